package com.example.filepicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

  // Longest side of a decoded image; larger images are subsampled by powers of two.
  private static final int MAX_SIZE = 2048;

  private BitmapUtil() {
  }

  /**
   * Decodes the image at uri (file or content), or returns null when it cannot be read.
   */
  public static Bitmap readBitmap(Uri uri, Context context) {
    try {
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      try (InputStream in = context.getContentResolver().openInputStream(uri)) {
        BitmapFactory.decodeStream(in, null, bounds);
      }
      int sampleSize = 1;
      while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
        sampleSize *= 2;
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = sampleSize;
      try (InputStream in = context.getContentResolver().openInputStream(uri)) {
        return BitmapFactory.decodeStream(in, null, options);
      }
    } catch (IOException | SecurityException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Turns the bitmap upright according to the EXIF orientation of the image file at path. The
   * bitmap is returned unchanged when the file has no orientation or cannot be read.
   */
  public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
    if (bitmap == null || path == null) {
      return bitmap;
    }
    int orientation;
    try {
      orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      return bitmap;
    }
    Matrix matrix = new Matrix();
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        matrix.postRotate(90);
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        matrix.postRotate(180);
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        matrix.postRotate(270);
        break;
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        matrix.postScale(-1, 1);
        break;
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        matrix.postScale(1, -1);
        break;
      case ExifInterface.ORIENTATION_TRANSPOSE:
        matrix.postRotate(90);
        matrix.postScale(-1, 1);
        break;
      case ExifInterface.ORIENTATION_TRANSVERSE:
        matrix.postRotate(270);
        matrix.postScale(-1, 1);
        break;
      default:
        return bitmap;
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
