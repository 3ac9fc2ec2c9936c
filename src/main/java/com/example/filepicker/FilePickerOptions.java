package com.example.filepicker;

import java.util.HashSet;

/**
 * Builds the picker's type string from the enabled features; each enable method returns this so
 * calls can be chained.
 */
public class FilePickerOptions {

  static final String TYPE0 = "";
  static final String TYPE1 = "PDF";
  static final String TYPE2 = "CAMERA";
  static final String TYPE3 = "IMAGES";
  static final String TYPE4 = "PDF_CAMERA";
  static final String TYPE5 = "PDF_IMAGES";
  static final String TYPE6 = "CAMERA_IMAGES";
  static final String TYPE7 = "PDF_CAMERA_IMAGES";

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
    this.type = TYPE0;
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
      case TYPE0:
        setType(TYPE1);
        break;
      // CAMERA, IMAGES and PDF hold the same strings as TYPE2, TYPE3 and TYPE1, so these cases
      // match the single-feature types.
      case CAMERA:
        setType(TYPE4);
        break;
      case IMAGES:
        setType(TYPE5);
        break;
      // Every other current type becomes TYPE7, the type with all three features.
      default:
        setType(TYPE7);
    }
    return this;
  }

  public FilePickerOptions enableCameraPhotos() {
    if (!options.add(CAMERA)) {
      return this;
    }
    String actualType = getOptionsType();
    switch (actualType) {
      case TYPE0:
        setType(TYPE2);
        break;
      case PDF:
        setType(TYPE4);
        break;
      case IMAGES:
        setType(TYPE6);
        break;
      default:
        setType(TYPE7);
    }
    return this;
  }

  public FilePickerOptions enableGalleryImages() {
    if (!options.add(IMAGES)) {
      return this;
    }
    String actualType = getOptionsType();
    switch (actualType) {
      case TYPE0:
        setType(TYPE3);
        break;
      case CAMERA:
        setType(TYPE6);
        break;
      case PDF:
        setType(TYPE5);
        break;
      default:
        setType(TYPE7);
    }
    return this;
  }
}
