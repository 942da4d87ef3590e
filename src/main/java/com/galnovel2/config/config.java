package com.galnovel2.config;

/**
 * App-wide settings read by the csj views. appname fills the "xxxxxx" placeholder in
 * PrivacyAgreementView's texts; it is the same name as R.string.app_name.
 */
public class config {

    public static String appname = "78动漫";

}
