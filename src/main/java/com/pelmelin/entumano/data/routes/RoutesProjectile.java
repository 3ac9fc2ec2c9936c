/*
 * Holds path strings for a users, devices and segments API. The subscribe routes contain {id} and
 * {segment} placeholders that must be filled before use, and READ_USER reuses CREATE_USER's path.
 */
package com.pelmelin.entumano.data.routes;

public class RoutesProjectile {

    //user
    public static final String CREATE_USER = "/users/";
    public static final String CREATE_DEVICE = "/devices";
    public static final String READ_USER = CREATE_USER;

    //segments
    public static final String READ_ALL_SEGMENTS = "/segments/";

    //subscribe unsubscribe to segment
    public static final String SUBSCRIBE_SEGMENT = "/users/{id}/segment/{segment}/subscribe";
    public static final String UNSUBSCRIBE_SEGMENT = "/users/{id}/segment/{segment}/unsubscribe";
}
