package com.zenrelio.mycity.common;

/**
 * Server addresses. URL_ROOT comes from the system property "mycity.url_root" and defaults to
 * this machine; every API address is URL_ROOT + "api/index.php?type=...".
 */
public class config {
    public static final String URL_ROOT = System.getProperty("mycity.url_root", "http://127.0.0.1:8080/");
    public static final String ListingAPI = URL_ROOT + "api/index.php?type=Get_All_Listing";
    public static final String LatestAPI = URL_ROOT + "api/index.php?type=Get_Latest_Bhav";
    public static final String NewsAPI = URL_ROOT + "api/index.php?type=Get_All_News";
    public static final String CATOGORY_API = URL_ROOT + "api/index.php?type=Get_All_Category";
    public static final String CATOGORY_ITEMS_DETAILS = URL_ROOT + "api/index.php?type=Get_Item_Details&id=";
    public static final String save_device_detail = URL_ROOT + "api/index.php?type=Save_Device_Detail";
}
