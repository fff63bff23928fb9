/*
 * Maps the version reply for Gson: a code, and a nested version holding v_number, v_address and
 * v_meno, with field names matching the JSON keys.
 */
package com.example.achc.achcscksapp.entity;

/**
 * Reply of QueryVersion2: the server's current app version.
 */
public class GetServerVersion {

    /**
     * A primitive, so a reply without code reads as 0.
     */
    private int code;
    private VersionBean version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public static class VersionBean {

        /**
         * Boxed, so an absent v_number stays null rather than 0, and unboxing that null throws
         * NullPointerException.
         */
        private Integer v_number;
        private String v_address;
        private String v_meno;

        public Integer getV_number() {
            return v_number;
        }

        public void setV_number(Integer v_number) {
            this.v_number = v_number;
        }

        public String getV_address() {
            return v_address;
        }

        public void setV_address(String v_address) {
            this.v_address = v_address;
        }

        public String getV_meno() {
            return v_meno;
        }

        public void setV_meno(String v_meno) {
            this.v_meno = v_meno;
        }
    }
}
