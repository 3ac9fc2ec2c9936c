/*
 * Immutable pairing of a MIME type and a file. Both fields are final, set once in the constructor
 * and never checked for null.
 */
package com.example.filepicker.util;

import java.io.File;

/**
 * A picked file and its MIME type.
 */
public class PickerFile {

  private final String contentType;
  private final File file;

  public PickerFile(String contentType, File file) {
    this.contentType = contentType;
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public String getContentType() {
    return contentType;
  }
}
