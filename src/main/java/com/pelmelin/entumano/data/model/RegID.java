/*
 * Carries one registration_id string, set once in the constructor, with no getter.
 */
package com.pelmelin.entumano.data.model;

public class RegID {

    private String registration_id;

    public RegID(String id) {
        this.registration_id = id;
    }

}
