package com.pelmelin.entumano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the image at uri (file or content), or returns null when it cannot be read. The
     * picker that hands the app its images decodes them the same way.
     */
    public static Bitmap readBitmap(Uri uri, Context context) {
        return com.example.filepicker.util.BitmapUtil.readBitmap(uri, context);
    }
}
