package com.example.achc.achcscksapp.entity;

/**
 * Reply of the registration calls: code 1 is success, msg is shown either way.
 */
public class CreateCountEntity {

    /**
     * An absent code stays 0, which reads as failure.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
