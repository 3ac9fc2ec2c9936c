package com.pelmelin.entumano.data.model;

import java.io.Serializable;

/**
 * A file attached to a report or comment: its MIME type and where it is (a local path before
 * upload, a URL after).
 */
public class InnerFile implements Serializable {

    private String contentType;
    private String url;

    public InnerFile(String contentType, String url) {
        this.contentType = contentType;
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
