package com.dranevo.gifdazzle;

public final class BuildConfig {
  public static final String APPLICATION_ID = "example.app";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 203;
  public static final String VERSION_NAME = "2.0.3";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
