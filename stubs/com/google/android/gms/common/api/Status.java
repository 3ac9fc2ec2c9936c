// Stand-in for Google Play services: the outcome of a call, a status code.
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }
}
