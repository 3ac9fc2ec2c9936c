/*
 * Serializable holder for a single string, secret_token, read and written through a plain getter
 * and setter.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

public class CheckEmail implements Serializable {

    private String secret_token;

    public String getSecret_token() {
        return secret_token;
    }

    public void setSecret_token(String secret_token) {
        this.secret_token = secret_token;
    }
}
