/*
 * Bundles a row count with the four string settings db, db_vw, key and server, behind accessors
 * that store and return values unchanged.
 */
package com.example.achc.achcscksapp.entity;

public class GetRecodeEntity {

    /**
     * Kept as a String, unlike CheckListEntity's int rowcount, so numeric use needs parsing, and
     * null or non-numeric values must be handled.
     */
    private String rowCount;
    private String db;
    private String db_vw;
    private String key;
    private String server;

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDb_vw() {
        return db_vw;
    }

    public void setDb_vw(String db_vw) {
        this.db_vw = db_vw;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
