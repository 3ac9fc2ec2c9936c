package com.pelmelin.entumano.util;

import java.util.List;

import retrofit2.Response;

public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * Returns the first Set-Cookie header of the response up to (not including) its first ';',
     * e.g. "session=abc" for "session=abc; Path=/", or null when the response sets no cookie.
     */
    public static String getCookieString(Response<?> response) {
        List<String> cookies = response.headers().values("Set-Cookie");
        if (cookies.isEmpty()) {
            return null;
        }
        String cookie = cookies.get(0);
        int end = cookie.indexOf(';');
        return end >= 0 ? cookie.substring(0, end) : cookie;
    }
}
