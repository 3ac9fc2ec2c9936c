/*
 * Serializable wrapper for one string, userIdAppReference, read and written through a plain getter
 * and setter.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;

public class MicroUser implements Serializable {

    private String userIdAppReference;

    public String getUserIdAppReference() {
        return userIdAppReference;
    }

    public void setUserIdAppReference(String userIdAppReference) {
        this.userIdAppReference = userIdAppReference;
    }

}
