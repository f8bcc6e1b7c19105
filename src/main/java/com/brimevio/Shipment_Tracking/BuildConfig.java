package com.brimevio.Shipment_Tracking;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brimevio.Shipment_Tracking";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 532;
  public static final String VERSION_NAME = "14092020.3";
}
