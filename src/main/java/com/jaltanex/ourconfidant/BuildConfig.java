package com.jaltanex.ourconfidant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltanex.ourconfidant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.23";
  public static final String CHANNEL_ID = "WAP";
  public static final String GENERAL_URl = "http://203.0.113.10/MyConfidantAPI/GeneralInfo.html";
  public static final String INDUSTRY_TYPE_ID = "Retail109";
  public static final String MID = "YOUR_PAYTM_MID";
  public static final String PAYTM_CALLBACK_URl = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
  public static final String PRIVACY_POLICY_URl = "http://203.0.113.10/MyConfidantAPI/PrivacyPolicy.html";
  public static final String ProductFAQs = "http://203.0.113.10/MyConfidantAPI/ProductFAQs.html";
  public static final String ProductTC = "http://203.0.113.10/MyConfidantAPI/ProductTnC.html";
  public static final String TERMS_OF_SERVICE_URl = "http://203.0.113.10/MyConfidantAPI/TermsandConditions.html";
  public static final String WEBSITE = "YOUR_PAYTM_WEBSITE";
  public static final String YOGA_URl = "http://203.0.113.10/MyConfidantAPI/Yoga.html";
}
