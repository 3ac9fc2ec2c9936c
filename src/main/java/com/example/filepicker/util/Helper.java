package com.example.filepicker.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Helper {

  /**
   * Permission request codes; they match the request codes of the actions they guard. Nobody
   * retries the action when the permission is granted.
   */
  public static final int CAMERA_PERMISSION_REQUEST = 1000;
  public static final int PICK_STORAGE_PERMISSION_REQUEST = 2000;
  public static final int PDF_STORAGE_PERMISSION_REQUEST = 3000;

  private static final String TEMP_FILE_NAME = "filepicker_temp.jpg";

  private Helper() {
  }

  public static void requestCameraPermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
      new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
  }

  public static void requestSPickStoragePermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PICK_STORAGE_PERMISSION_REQUEST);
  }

  public static void requestPdfStoragePermission(Activity activity) {
    ActivityCompat.requestPermissions(activity,
      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PDF_STORAGE_PERMISSION_REQUEST);
  }

  /**
   * Reads the image at uri and writes it, re-encoded as JPEG at quality 60, to a new file in the
   * cache directory. Throws IOException when the image cannot be read or written.
   */
  public static PickerFile getCompressFileFromCamera(Uri uri, Context context) throws IOException {
    Bitmap bitmap = BitmapUtil.readBitmap(uri, context);
    if (bitmap == null) {
      throw new IOException("Cannot read image " + uri);
    }
    File file = File.createTempFile("picked", ".jpg", context.getCacheDir());
    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
    }
    return new PickerFile("image/jpeg", file);
  }

  /**
   * The picker's fixed temporary image file in the cache directory (the same file on each call).
   */
  public static File getTempFile(Context context) {
    return new File(context.getCacheDir(), TEMP_FILE_NAME);
  }
}
