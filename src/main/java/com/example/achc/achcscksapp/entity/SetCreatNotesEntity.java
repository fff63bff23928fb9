/*
 * Gathers the fields for one checklist submission, a header of strings and an int rowcount plus a
 * list of nested CheckitemsBean items, in a mutable bean. Setters store each value as given and
 * getters return it unchanged, so null Strings, a null list and a 0 rowcount all pass through
 * untouched. Its header fields are a subset of those in CheckListEntity, so filling one from the
 * other is a field-by-field copy.
 */
package com.example.achc.achcscksapp.entity;

import java.util.List;

public class SetCreatNotesEntity {

    private String checkdept;
    private String checkname;
    private String checkpl;
    /**
     * An int, matching CheckListEntity.rowcount, so copying between the two needs no conversion;
     * it reads 0 when never set.
     */
    private int rowcount;
    private String yhfrom;
    private String server;
    private String key;
    private String db_vw;
    private String winks;
    private String weather;
    private String db;
    /**
     * Null until setCheckitems runs; the list reference is stored and returned as is, so edits
     * through either side change the same list.
     */
    private List<CheckitemsBean> checkitems;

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

    public String getCheckpl() {
        return checkpl;
    }

    public void setCheckpl(String checkpl) {
        this.checkpl = checkpl;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public String getYhfrom() {
        return yhfrom;
    }

    public void setYhfrom(String yhfrom) {
        this.yhfrom = yhfrom;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDb_vw() {
        return db_vw;
    }

    public void setDb_vw(String db_vw) {
        this.db_vw = db_vw;
    }

    public String getWinks() {
        return winks;
    }

    public void setWinks(String winks) {
        this.winks = winks;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public List<CheckitemsBean> getCheckitems() {
        return checkitems;
    }

    public void setCheckitems(List<CheckitemsBean> checkitems) {
        this.checkitems = checkitems;
    }

    /**
     * A static nested type separate from CheckListEntity.CheckitemsBean, although both share these
     * six field names. One cannot be assigned to the other, so values are copied field by field.
     */
    public static class CheckitemsBean {

        private String id;
        private String projectitem;
        private String yhlevel;
        private String yhtype;
        /**
         * Held as a String, so any text the caller supplies is kept without checking, and readers
         * must compare against the exact text used when it was set.
         */
        private String isapprove;
        private String imageurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectitem() {
            return projectitem;
        }

        public void setProjectitem(String projectitem) {
            this.projectitem = projectitem;
        }

        public String getYhlevel() {
            return yhlevel;
        }

        public void setYhlevel(String yhlevel) {
            this.yhlevel = yhlevel;
        }

        public String getYhtype() {
            return yhtype;
        }

        public void setYhtype(String yhtype) {
            this.yhtype = yhtype;
        }

        public String getIsapprove() {
            return isapprove;
        }

        public void setIsapprove(String isapprove) {
            this.isapprove = isapprove;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }
}
