/*
 * Carries one public string field, err, and has no accessors.
 */
package com.pelmelin.entumano.data.model;

public class ErrorResponse {
    public String err;
}
