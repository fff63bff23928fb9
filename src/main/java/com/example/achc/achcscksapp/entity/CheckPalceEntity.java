/*
 * Holds a place lookup reply as Gson fills it: a result code, a message and a list of place
 * entries.
 */
package com.example.achc.achcscksapp.entity;

import java.util.List;

/**
 * Reply of the place lookups: one entry per place.
 */
public class CheckPalceEntity {

    private int code;
    private String msg;
    /**
     * A reply without the checkitems key leaves this null rather than empty.
     */
    private List<CheckitemsBean> checkitems;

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

    public List<CheckitemsBean> getCheckitems() {
        return checkitems;
    }

    public void setCheckitems(List<CheckitemsBean> checkitems) {
        this.checkitems = checkitems;
    }

    /**
     * One entry of the list; only the place name is read from it.
     */
    public static class CheckitemsBean {

        private String place;

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }
    }
}
