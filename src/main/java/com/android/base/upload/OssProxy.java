/*
 * Factory for uploaders: each call builds a new ZimgUploadUtil aimed at Constants.ZIMG_SERVERS, so
 * uploads requested through it run as ZimgUploadTask instances.
 */
package com.android.base.upload;

import android.content.Context;

import com.android.base.INoObscure;
import com.android.base.updownfile.IOssFileUtil;
import com.ralderia.android.Constants;

public class OssProxy implements INoObscure {
    public static IOssFileUtil createUploader(Context context) {
        return  new  ZimgUploadUtil(Constants.ZIMG_SERVERS);
    }
}
