/*
 * Holds the result of one checklist operation: an int code, a message and string identifiers such
 * as docid and frmno, each read and written by a plain getter and setter with no checks. Unset
 * Strings stay null and code stays 0.
 */
package com.example.achc.achcscksapp.entity;

public class CheckListResultEntity {

    /**
     * This is a primitive int, so when it is never set it reads 0 and cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String msg;
    private String checkdept;
    private String checkname;
    private String db;
    private String server;
    private String docid;
    private String frmno;

    public String getCheckdept() {
        return checkdept;
    }

    public void setCheckdept(String checkdept) {
        this.checkdept = checkdept;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getFrmno() {
        return frmno;
    }

    public void setFrmno(String frmno) {
        this.frmno = frmno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
