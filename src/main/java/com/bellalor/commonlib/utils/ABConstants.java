/*
 * Keeps the SDK's fixed strings: an API version, a download file name, the server address and the
 * keys under which values are stored. The address is a mutable static field, so any code can read
 * it, and it changes when setBaseUrl is called.
 */
package com.bellalor.commonlib.utils;

/**
 * Constants of the ad SDK: the server address set at init, and the preference keys.
 */
public class ABConstants {
    /**
     * Kept as text so it can be sent as is.
     */
    public static final String API_VERSION = "1";
    public static final String DOWNLOAD_FILE_NAME = "ABDownload";

    // Set by ABAdSDKManager.init from the address the app passes
    public static String BASE_URL = "";

    /**
     * No check is made: the given value, null or empty included, replaces the address seen by
     * every later reader of BASE_URL.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    /**
     * Each constant's string is the stored key itself, so values saved under an old string are no
     * longer found if the string is changed.
     */
    public static class AB_SP_KEY {
        public static final String APP_ID_S = "app_id_s";
        public static final String APP_VERSION = "app_version";
        public static final String APP_INIT_JSON = "app_init_json";
        public static final String UUID_S = "uuid_s";
        public static final String IMEI = "imei";
        public static final String USER_AGENT = "user_agent";
        public static final String AUTO_ECPM = "auto_ecpm";
        public static final String CACHE_AD_MAP = "cache_ad_map";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String LAST_CLEAR_VIDEO_TIME = "last_clear_video_time";
        public static final String REJECT_RULE = "reject_rule";
        public static final String REVIEW_REJECT_UNION = "review_reject_union";
        public static final String REPORT_DOMAIN = "report_domain";
        public static final String AB_SCHEME_URL = "ab_scheme_url";
        /**
         * Keys starting with ab_ form their own group, apart from the shorter keys above.
         */
        public static final String AB_FLOW_UNIQUE_ID = "ab_flow_unique_id";
        public static final String AB_IMEI = "ab_imei";
        public static final String AB_HARD_DISK_SIZE = "ab_hard_disk_size";
        public static final String AB_BOOT_TIME = "ab_boot_time";
        public static final String AB_DEVICE_USER_NAME = "ab_device_user_name";
        public static final String AB_USER_NAME = "ab_user_name";
        public static final String AB_MEMORY_SIZE = "ab_memory_size";
        public static final String AB_LOCATION_COUNTRY = "ab_location_country";
        public static final String AB_LOCATION_STATE = "ab_location_state";
        public static final String AB_LOCATION_CITY = "ab_location_city";
        public static final String AB_LOCATION_SUBLOCALITY = "ab_location_sublocality";
        public static final String AB_LOCATION_STREET = "ab_location_street";
        /**
         * Latitude and longitude have separate keys, so each is stored and read on its own.
         */
        public static final String AB_LOCATION_LATITUDE = "ab_location_latitude";
        public static final String AB_LOCATION_LONGITUDE = "ab_location_longitude";
        public static final String AB_LOCATION_COODINATETIME = "ab_location_coodinatetime";
        public static final String AB_LOCATION_LOCATIONACCURACY = "ab_location_locationaccuracy";
    }
}
