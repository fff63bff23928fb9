package com.example.achc.achcscksapp.entity;

/**
 * Reply of the file upload: httpUrl is host:port/path without a scheme.
 */
public class ImageResultEntity {

    /**
     * Null when the reply has no httpUrl key.
     */
    private String httpUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
