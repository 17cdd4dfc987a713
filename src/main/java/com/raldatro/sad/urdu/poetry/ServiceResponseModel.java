/*
 * Holds six string settings with the same names as the static ad fields in Utils: the package id
 * used for the store link, the ad image URL, and per-screen ad flags such as menu_ad, which
 * MenuActivity compares with "true".
 */
package com.raldatro.sad.urdu.poetry;

public class ServiceResponseModel {

    public String app_url;
    public String ad_img_link;
    public String menu_ad;
    public String grid_list_ad;
    public String main_activity_ad;
    public String main_adapter_ad;

    public ServiceResponseModel(final String app_url,
                                final String ad_img_link,
                                final String menu_ad,
                                final String grid_list_ad,
                                final String main_activity_ad,
                                final String main_adapter_ad)
    {
        this.app_url = app_url;
        this.ad_img_link = ad_img_link;
        this.menu_ad = menu_ad;
        this.grid_list_ad = grid_list_ad;
        this.main_activity_ad = main_activity_ad;
        this.main_adapter_ad = main_adapter_ad;
    }
}
