package com.tellalia.tv;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tellalia.tv";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";
    public static final String BRAND_NAME = "Northwind Vision";
    public static final String BRAND_OPERATOR = "Northwind Broadcast Co";
    public static final String TENANT_ID = "omcable";
    public static final String CAS_BASE_URL = "https://access.operator.example:8444";
    public static final String CAS_CERT_PIN = "";
    public static final String SMS_BASE_URL = "https://subscriber.operator.example:8443";
    public static final String SMS_HOST_HEADER = "subscriber.operator.example";
    public static final String SMS_CERT_PIN = "";
    public static final boolean ENFORCE_CERT_PINNING = true;
    public static final boolean ALLOW_SELF_SIGNED = false;
}
