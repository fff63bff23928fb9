/*
 * Holds a list of project entries under a header of an int code, a string msg and the string
 * values rowcount, db, db_vw and server. Each accessor passes its value straight through, and the
 * nested CheckitemsBean carries four strings per entry.
 */
package com.example.achc.achcscksapp.entity;

import java.util.List;

public class TodayCheckProjectEntity {

    private int code;
    private String msg;
    /**
     * Stored as a String rather than an int, so nothing checks it against the size of checkitems;
     * it may disagree with that size or be non-numeric.
     */
    private String rowcount;
    private String db;
    private String db_vw;
    private String server;
    private List<CheckitemsBean> checkitems;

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

    public String getDb_vw() {
        return db_vw;
    }

    public void setDb_vw(String db_vw) {
        this.db_vw = db_vw;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public List<CheckitemsBean> getCheckitems() {
        return checkitems;
    }

    public void setCheckitems(List<CheckitemsBean> checkitems) {
        this.checkitems = checkitems;
    }

    /**
     * A static nested type with its own key and id fields, distinct from the CheckitemsBean types
     * in other entities despite the shared name.
     */
    public static class CheckitemsBean {

        private String project;
        private String qzdept;
        private String key;
        private String id;

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getQzdept() {
            return qzdept;
        }

        public void setQzdept(String qzdept) {
            this.qzdept = qzdept;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
