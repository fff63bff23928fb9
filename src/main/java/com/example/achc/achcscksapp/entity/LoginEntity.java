package com.example.achc.achcscksapp.entity;

/**
 * Reply of MobileLogin: on code 1 the staff member's name, units and a new token.
 */
public class LoginEntity {

    /**
     * No setters: Gson fills these private fields directly, so their names must match the reply's
     * keys.
     */
    private int code;
    private String msg;
    private String username;
    private String ou1;
    private String ou2;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUsername() {
        return username;
    }

    public String getOu1() {
        return ou1;
    }

    public String getOu2() {
        return ou2;
    }

    public String getToken() {
        return token;
    }
}
