package com.pelmelin.entumano.data.model;

/**
 * An access token from an outside sign-in provider, sent as {"access_token": ...}.
 */
public class Token {

    private String access_token;

    public Token() {
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }
}
