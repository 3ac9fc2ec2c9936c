package com.pelmelin.entumano.data.model;

/**
 * A plain server reply: an optional message, and the url of an uploaded file where there is one.
 */
public class Status {

    private String url;
    private String message;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
