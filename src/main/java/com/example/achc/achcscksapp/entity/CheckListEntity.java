/*
 * Carries one checklist record: a header of int code and rowcount plus string fields, and a list
 * of nested CheckitemsBean rows. Every accessor reads or writes its field directly, with no
 * validation, copying or defaulting, so unset Strings and the list stay null and the ints stay 0.
 * Callers fill it through setters and read it back through getters in any order, and no state is
 * shared beyond each instance.
 */
package com.example.achc.achcscksapp.entity;

import java.util.List;

public class CheckListEntity {

    /**
     * This is a primitive int, so a value that was never set reads as 0, and callers cannot tell
     * "never set" from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Held as an int here, while TodayCheckProjectEntity keeps rowcount and GetRecodeEntity keeps
     * rowCount as a String, so moving the value between them needs parsing or formatting, for
     * example "3" to 3.
     */
    private int rowcount;
    private String allapprove;
    private String checkdept;
    private String checkname;
    private String db;
    private String db_vw;
    private String key;
    private String server;
    private String winks;
    private String weather;
    private String checkpl;
    private String frmno;
    private String username;
    private String ou1;
    private String ou2;
    private String yhfrom;
    private String place;
    private String image;
    private String yhplaces;
    private String openimageurl;
    /**
     * Stays null until setCheckitems is called, so code that iterates it must check for null as
     * well as for an empty list.
     */
    private List<CheckitemsBean> checkitems;

    public String getYhplaces() {
        return yhplaces;
    }

    public void setYhplaces(String yhplaces) {
        this.yhplaces = yhplaces;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAllapprove() {
        return allapprove;
    }

    public void setAllapprove(String allapprove) {
        this.allapprove = allapprove;
    }

    public String getFrmno() {
        return frmno;
    }

    public void setFrmno(String frmno) {
        this.frmno = frmno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOu1() {
        return ou1;
    }

    public void setOu1(String ou1) {
        this.ou1 = ou1;
    }

    public String getOu2() {
        return ou2;
    }

    public void setOu2(String ou2) {
        this.ou2 = ou2;
    }

    public String getOpenimageurl() {
        return openimageurl;
    }

    public void setOpenimageurl(String openimageurl) {
        this.openimageurl = openimageurl;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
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

    /**
     * Returns the stored list reference itself, so adding or removing items through the result
     * changes this entity's contents.
     */
    public List<CheckitemsBean> getCheckitems() {
        return checkitems;
    }

    /**
     * Keeps the caller's list by reference without copying, so later changes the caller makes to
     * that list show through getCheckitems.
     */
    public void setCheckitems(List<CheckitemsBean> checkitems) {
        this.checkitems = checkitems;
    }

    /**
     * Static, so instances can be built without an enclosing CheckListEntity. It has the same six
     * fields as SetCreatNotesEntity.CheckitemsBean plus yhtypes and distription, but the two are
     * unrelated types, so converting between them means copying each field by hand.
     */
    public static class CheckitemsBean {

        private String id;
        private String projectitem;
        private String yhlevel;
        /**
         * Stored as a String rather than a boolean, so whatever text the caller sets is kept
         * unchecked, and comparisons must match that text exactly.
         */
        private String isapprove;
        private String yhtype;
        private String imageurl;
        private String yhtypes;
        /**
         * Spelled distription in the field, getter and setter alike, so any code that maps by
         * property name must use this exact spelling.
         */
        private String distription;

        public String getDistription() {
            return distription;
        }

        public void setDistription(String distription) {
            this.distription = distription;
        }

        public String getYhtypes() {
            return yhtypes;
        }

        public void setYhtypes(String yhtypes) {
            this.yhtypes = yhtypes;
        }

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

        public String getIsapprove() {
            return isapprove;
        }

        public void setIsapprove(String isapprove) {
            this.isapprove = isapprove;
        }

        public String getYhtype() {
            return yhtype;
        }

        public void setYhtype(String yhtype) {
            this.yhtype = yhtype;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }
}
