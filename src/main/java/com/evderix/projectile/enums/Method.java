/*
 * Names HTTP verbs with the int codes used by Volley's Request.Method, where PATCH is 7.
 */
package com.evderix.projectile.enums;

public enum Method {

    GET(0),POST(1),PUT(2),DELETE(3),PATCH(7);

    private int mMethod;

    public int getValue(){
        return mMethod;
    }

    Method(int value) {
        mMethod = value;
    }
}
