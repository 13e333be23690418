/*
 * Public name and reason-for-thanks pair, plus a static helper that turns full-width characters
 * into half-width ones.
 */
package com.obreno.itodo.aboutpage;

public class ThanksPersonData {
    public String name;
    public String thanksFor;

    public ThanksPersonData(String name, String thanksFor) {
        this.name = name;
        this.thanksFor = thanksFor;
    }

    /**
     * 全角转半角的函数(DBC case)
     *
     * @param input 任意字符串
     * @return 半角字符串
     * <p>
     * 全角空格为12288，半角空格为32
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Example: full-width 'Ａ' (65313) minus 65248 gives 65, the ASCII 'A'; the strict
                // bounds cover only 65281 to 65374.
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);
        return returnString;
    }
}
