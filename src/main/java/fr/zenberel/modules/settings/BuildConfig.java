package fr.zenberel.modules.settings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final Integer APP_ID = Integer.parseInt("5347");

  public static final boolean FULL_DEBUG = Boolean.parseBoolean("false");

  public static final Integer PARENT_APP_ID = Integer.parseInt("0");

  public static final String CMS_ROOT_URL = "https://appli.cms-platform.example/";

  public static final String ZENBEREL_ROOT_URL = CMS_ROOT_URL + "zenberel/api";

  public static final String PROMOTION_PAGE = "/passerelles/urlscheme/index.html?appId=" + APP_ID;

  public static final String API = "/api";

  public static final String CUSTOMER_TYPE = "CITY";

  public static final String CMS_BUILD = "LIVE";

  public static final String SEASON_SUMMER_START = "10-02";

  public static final String SEASON_SUMMER_END = "10-02";

  public static final String SKI_PLUS_ROOT_URL_US = "http://apps.snow-us.example:8080/snow-ws/ws";

  public static final String SKI_PLUS_ROOT_URL_FR = "http://apps.snow-fr.example:8080/snow-ws/ws";

  public static final Integer SKIPLUS_RESORT_ID = Integer.parseInt("0");

  public static final String SKIPLUS_RESORT_AREA = "EU";

  public static final boolean KIOSK = Boolean.parseBoolean("false");

  public static final boolean SELECT_LANGUAGE_ENABLED = Boolean.parseBoolean("false");

  public static final Integer UNIT_TEMPERATURE = Integer.parseInt("1");

  public static final Integer UNIT_MEASUREMENT = Integer.parseInt("1");

  @Deprecated
  public static final String APPLICATION_ID = "fr.zenberel.modules.settings";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 2020100216;

  public static final String VERSION_NAME = "4.0";
}
