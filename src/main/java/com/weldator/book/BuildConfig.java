package com.weldator.book;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weldator.book";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "1.0.41";
  // Fields from build type: release
  public static final String BaseAdUrl = "https://api.reader-service.example";
  public static final String BaseUpdateUrl = "https://update.reader-service.example/";
  public static final String BaseUrl = "https://api.reader-service.example/";
  public static final String BasetxtUrl = "https://files.reader-share.example/uploads/config.txt";
}
