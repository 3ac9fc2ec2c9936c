package com.example.filepicker;

import java.util.HashSet;

/**
 * Builds the picker's type string from the enabled features; each enable method returns this so
 * calls can be chained.
 */
public class FilePickerOptions {

  static final String TYPE_NONE = "";
  static final String TYPE_PDF = "PDF";
  static final String TYPE_CAMERA = "CAMERA";
  static final String TYPE_IMAGES = "IMAGES";
  static final String TYPE_PDF_CAMERA = "PDF_CAMERA";
  static final String TYPE_PDF_IMAGES = "PDF_IMAGES";
  static final String TYPE_CAMERA_IMAGES = "CAMERA_IMAGES";
  static final String TYPE_PDF_CAMERA_IMAGES = "PDF_CAMERA_IMAGES";

  private static final String IMAGES = "IMAGES";
  private static final String CAMERA = "CAMERA";
  private static final String PDF = "PDF";

  /**
   * A set, so enabling the same feature twice adds it only once and leaves the type as it is.
   */
  private HashSet<String> options;
  private String type;

  public FilePickerOptions() {
    this.options = new HashSet<>();
    this.type = TYPE_NONE;
  }

  /**
   * Returns the live set, not a copy.
   */
  public HashSet<String> getOptions() {
    return options;
  }

  public void setType(String type) {
    this.type = type;
  }

  String getOptionsType() {
    return type;
  }

  public FilePickerOptions enablePDFFiles() {
    if (!options.add(PDF)) {
      return this;
    }
    String actualType = getOptionsType();
    switch (actualType) {
      case TYPE_NONE:
        setType(TYPE_PDF);
        break;
      // CAMERA, IMAGES and PDF hold the same strings as TYPE_CAMERA, TYPE_IMAGES and TYPE_PDF, so
      // these cases match the single-feature types.
      case CAMERA:
        setType(TYPE_PDF_CAMERA);
        break;
      case IMAGES:
        setType(TYPE_PDF_IMAGES);
        break;
      // Every other current type becomes TYPE_PDF_CAMERA_IMAGES, the type with all three features.
      default:
        setType(TYPE_PDF_CAMERA_IMAGES);
    }
    return this;
  }

  public FilePickerOptions enableCameraPhotos() {
    if (!options.add(CAMERA)) {
      return this;
    }
    String actualType = getOptionsType();
    switch (actualType) {
      case TYPE_NONE:
        setType(TYPE_CAMERA);
        break;
      case PDF:
        setType(TYPE_PDF_CAMERA);
        break;
      case IMAGES:
        setType(TYPE_CAMERA_IMAGES);
        break;
      default:
        setType(TYPE_PDF_CAMERA_IMAGES);
    }
    return this;
  }

  public FilePickerOptions enableGalleryImages() {
    if (!options.add(IMAGES)) {
      return this;
    }
    String actualType = getOptionsType();
    switch (actualType) {
      case TYPE_NONE:
        setType(TYPE_IMAGES);
        break;
      case CAMERA:
        setType(TYPE_CAMERA_IMAGES);
        break;
      case PDF:
        setType(TYPE_PDF_IMAGES);
        break;
      default:
        setType(TYPE_PDF_CAMERA_IMAGES);
    }
    return this;
  }
}
