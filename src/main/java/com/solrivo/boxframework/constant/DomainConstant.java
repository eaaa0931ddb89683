/*
 * Pieces for building device-check URLs: a scheme, host names per box type with a second host for
 * each, a port suffix, and two query paths ending in "device_sn=" so the serial number is appended
 * last.
 */
package com.solrivo.boxframework.constant;

public class DomainConstant {
    public static final String URL_HTTP = "http://";

    //sn 地址
    public static String CYP_SN_DOMAIN ="cyp-sn.example";
    public static String HTV_SN_DOMAIN ="htv-sn.example";//htv域名
    public static final String CYP_SN_DOMAIN2 ="cyp-sn2.example";
    public static final String A_SN_DOMAIN ="a-sn.example";
    public static final String A_SN_DOMAIN2 ="a-sn2.example";
    public static final String HTV_SN_DOMAIN2 ="htv-sn2.example";
    public static final String BR_SN_DOMAIN ="br-sn.example";
    public static final String BR_SN_DOMAIN2 ="br-sn2.example";

    public static final String URL_PART =":8080";
    public static final String HTV_SN_ACTION ="/DeviceManager/device/check.action?device_sn=";
    public static final String A_SN_ACTION ="/DeviceManager/device/check.status?device_sn=";
}
