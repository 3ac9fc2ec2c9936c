/*
 * Shows an attachment dialog and turns the chosen camera photo, gallery image or PDF into a file
 * or bitmap. attachFiles builds and shows the dialog; each button listener dismisses it, checks a
 * runtime permission, and then either starts an activity for result with request code 1000
 * (camera), 2000 (gallery) or 3000 (PDF) or asks Helper for the permission. The host activity
 * passes the code and result Intent on to getFileFromResult or getOriginalBitmapFromResult. The
 * camera path shares photoUri between its listener and the later result call, so both must run on
 * the same instance.
 */
package com.example.filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.filepicker.util.BitmapUtil;
import com.example.filepicker.util.Helper;
import com.example.filepicker.util.PickerFile;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilePickerApiClient {

  private static final String TAG = FilePickerApiClient.class.getSimpleName();

  /**
   * Must be an Activity: the listeners and result methods cast it without checking.
   */
  private Context context;
  /**
   * Set by attachFiles; each button listener dismisses it before doing its own work.
   */
  private MaterialDialog materialDialog;
  private Uri photoUri;
  private File photo;
  private FilePickerOptions filePickerOptions;

  public FilePickerApiClient(Context context, FilePickerOptions filePickerOptions) {
    this.context = context;
    this.filePickerOptions = filePickerOptions;
  }

  private Context getContext() {
    return context;
  }

  private FilePickerOptions getFilePickerOptions() {
    return filePickerOptions;
  }

  private MaterialDialog getMaterialDialog() {
    return materialDialog;
  }

  private void setMaterialDialog(MaterialDialog materialDialog) {
    this.materialDialog = materialDialog;
  }

  /**
   * The context must be an Activity: every button listener casts it and starts activities for a
   * result. Only TYPE_CAMERA_IMAGES leaves out the PDF button; every other type, including an
   * empty or PDF-only one, shows all three buttons.
   */
  public void attachFiles() {

    final Context context = getContext();
    final String optionsType = getFilePickerOptions().getOptionsType();
    MaterialDialog.Builder builder;
    View attachmentView;
    // Loaded from assets on every call and set on each button shown.
    final Typeface iconsFont = Typeface.createFromAsset(context.getAssets(), "fonts/attachment.otf");

    if (optionsType.equals(FilePickerOptions.TYPE_CAMERA_IMAGES)) {
      builder = new MaterialDialog.Builder(context)
        .customView(R.layout.attachment_camera_image, false);
      // The buttons are looked up in the built dialog's custom view and given listeners before the
      // dialog is shown.
      MaterialDialog materialDialog = builder.build();
      attachmentView = materialDialog.getCustomView();
      setTakePictureButton(attachmentView, iconsFont);
      setAttachPictureButton(attachmentView, iconsFont);
      setMaterialDialog(materialDialog);
    } else {
      builder = new MaterialDialog.Builder(context)
        .customView(R.layout.attachment_camera_image_pdf, false);
      MaterialDialog materialDialog = builder.build();
      attachmentView = materialDialog.getCustomView();
      setTakePictureButton(attachmentView, iconsFont);
      setAttachPictureButton(attachmentView, iconsFont);
      setAttachPDFButton(attachmentView, iconsFont);
      setMaterialDialog(materialDialog);
    }

    getMaterialDialog().show();
  }

  /**
   * Camera button: creates an empty .jpg in the app's external pictures directory, shares it
   * through FileProvider and asks the camera app to write there, using request code 1000.
   */
  private View.OnClickListener takePicButtonListenner = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MaterialDialog materialDialog = getMaterialDialog();
      Context context = getContext();
      Activity activity = (Activity) context;
      materialDialog.dismiss();
      final int selfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
      if (selfPermission == PackageManager.PERMISSION_GRANTED) {
        // createTempFile puts a unique number between this prefix and .jpg, so two photos taken in
        // the same second still get different files.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HH-mm-ss").format(new Date()) + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
          photo = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
          );
          // getUriForFile needs a FileProvider declared with the package name as its authority;
          // its IllegalArgumentException is not caught by the IOException handler below.
          photoUri = FileProvider.getUriForFile(context, activity.getPackageName(), photo);
          Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          intentCamera.putExtra("return-data", true);
          intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
          // getFileFromResult has no case for 1000 and handles it in its default branch.
          activity.startActivityForResult(intentCamera, 1000);
        } catch (IOException ex) {
          ex.printStackTrace();
          Toast.makeText(context, "No hemos podido cargar la imagen", Toast.LENGTH_SHORT).show();
        }
      } else {
        // No photo is taken on this path; only the permission request is made.
        Helper.requestCameraPermission(activity);
      }
    }
  };

  /**
   * Gallery button: gated on WRITE_EXTERNAL_STORAGE, it opens a picker over external images with
   * request code 2000.
   */
  private View.OnClickListener attachPictureButtonListenner = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MaterialDialog materialDialog = getMaterialDialog();
      Context context = getContext();
      Activity activity = (Activity) context;
      materialDialog.dismiss();
      final int selfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (selfPermission == PackageManager.PERMISSION_GRANTED) {
        Intent intentAttachPicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intentAttachPicture, 2000);
      } else {
        Helper.requestSPickStoragePermission(activity);
      }
    }
  };

  /**
   * PDF button: gated on the same storage permission, it opens a content picker for
   * application/pdf with request code 3000.
   */
  private View.OnClickListener attachPDFButtonListenner = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      MaterialDialog materialDialog = getMaterialDialog();
      Context context = getContext();
      Activity activity = (Activity) context;
      materialDialog.dismiss();
      int selfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (selfPermission == PackageManager.PERMISSION_GRANTED) {
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 3000);
      } else {
        Helper.requestPdfStoragePermission(activity);
      }
    }
  };


  private void setTakePictureButton(View attachmentView, Typeface iconsFont) {
    Button takePictureButton = attachmentView.findViewById(R.id.takepicture_button);
    takePictureButton.setTypeface(iconsFont);
    takePictureButton.setOnClickListener(takePicButtonListenner);
  }

  private void setAttachPDFButton(View attachmentView, Typeface iconsFont) {
    Button attachPDFButton = attachmentView.findViewById(R.id.attachpdf_button);
    attachPDFButton.setTypeface(iconsFont);
    attachPDFButton.setOnClickListener(attachPDFButtonListenner);
  }

  private void setAttachPictureButton(View attachmentView, Typeface iconsFont) {
    Button attachPictureButton = attachmentView.findViewById(R.id.attachpicture_button);
    attachPictureButton.setTypeface(iconsFont);
    attachPictureButton.setOnClickListener(attachPictureButtonListenner);
  }

  /**
   * Maps a request code and result Intent to a PickerFile in the cache directory. It returns null
   * when data is null for codes 2000 or 3000, or when any step throws, and in the latter case it
   * also shows a toast.
   */
  public PickerFile getFileFromResult(int requestId, Intent data) {

    Context context = getContext();
    Activity activity = (Activity) getContext();

    try {
      PickerFile result;
      switch (requestId) {
        case 3000:
          if (data != null) {
            Uri uri = data.getData();
            // createTempFile adds a unique number between prefix and suffix; with no dot in the
            // suffix, the name ends in the literal text extension.
            File file = File.createTempFile("prefix", "extension", context.getCacheDir());
            // The whole document is read into memory before it is written out, so memory use grows
            // with the PDF size; try-with-resources closes the descriptor afterwards.
            try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
              FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
              FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
              byte[] buffer = ByteStreams.toByteArray(fileInputStream);
              Files.write(buffer, file);
            }
            result = new PickerFile("application/pdf", file);
          } else {
            result = null;
          }
          break;
        case 2000:
          if (data != null) {
            result = Helper.getCompressFileFromCamera(data.getData(), context);
          } else {
            result = null;
          }
          break;
        default:
          // Any other request is handled as the camera result
          Thread.sleep(500);
          // The thread first sleeps half a second; the image is then read back from photoUri,
          // which only the camera listener on this same instance sets.
          Bitmap thumbnail = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), photoUri);
          File file = File.createTempFile("prefix", "extension", context.getCacheDir());
          try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
          }
          result = new PickerFile("image/jpeg", file);
      }
      return result;
    } catch (Exception e) {
      Toast.makeText(context, "No hemos podido cargar la imagen", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Returns a bitmap read and rotated by BitmapUtil for a gallery or camera result. A PDF code, a
   * null gallery Intent and every failure give null.
   */
  public Bitmap getOriginalBitmapFromResult(int requestId, Intent data) {
    Bitmap result = null;
    try {
      Context context = getContext();
      Uri uriImage;
      switch (requestId) {
        case 3000:
          // This exception is caught below, so a PDF request returns null without reading
          // anything.
          throw new Exception();
        case 2000:
          if (data == null) return null;
          uriImage = data.getData();
          break;
        default:
          // The camera case reads the file given by Helper.getTempFile, not photoUri.
          uriImage = Uri.fromFile(Helper.getTempFile(context));
      }
      Bitmap bitmap = BitmapUtil.readBitmap(uriImage, context);
      result = BitmapUtil.rotateBitmap(uriImage.getPath(), bitmap);
    } catch (Exception e) {
    }
    // The empty catch leaves result null, so callers get null both for failures and for the PDF
    // code.
    return result;
  }
}
