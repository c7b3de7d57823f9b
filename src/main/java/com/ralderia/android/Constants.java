/*
 * Holds app-wide settings as mutable static fields; all but PHONE start null and are filled at
 * runtime, as MyApp.onCreate does with MAIN_PACKAGE_NAME.
 */
package com.ralderia.android;

import com.android.base.INoObscure;

public class Constants implements INoObscure{
    //密钥
    public static String PWD_KEY;
    //客户电话
    public static String PHONE="400-000-0000";
    //fastdfs
    public static String FASTDFS_TRACKER_SERVERS;
    public static String ZIMG_SERVERS;
    //微信
    public static String WX_APP_ID;
    public static String WEIXIN_APP_SECRET;

    public static String MAIN_PACKAGE_NAME;
}
