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
  // Fields from build type: release. The system property app.server (http://HOST:PORT/) points them at another server.
  public static final String BaseAdUrl = System.getProperty("app.server", "https://api.reader-service.example");
  public static final String BaseUpdateUrl = System.getProperty("app.server", "https://update.reader-service.example/");
  public static final String BaseUrl = System.getProperty("app.server", "https://api.reader-service.example/");
  public static final String BasetxtUrl = System.getProperty("app.server", "https://files.reader-share.example/") + "uploads/config.txt";
}
