/*
 * Standalone console demo: prints 0 through 9 with a for loop and again with a do-while, then
 * shows that a method given an array changes the caller's array, printing [10, 2, 3, 4].
 */
package com.obreno.itodo;

import java.util.Arrays;

public class Test {
    public static void main(String[] argv) {
        for (int i = 0; i < 10; i++)
            System.out.println(i + "");
        int i = 0;
        do {
            System.out.println(i + "");
            i++;
        }while (i < 10);
        byte[] ByteExchgParam = new byte[]{1, 2, 3, 4};
        test(ByteExchgParam);
        System.out.println(Arrays.toString(ByteExchgParam));
    }

    static void test(byte[] param) {
        param[0] = 10;
    }
}
