// Stand-in for the LeanCloud SDK (com.avos.avoscloud) AVException: the error a cloud call reports.
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int EMAIL_TAKEN = 203;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
