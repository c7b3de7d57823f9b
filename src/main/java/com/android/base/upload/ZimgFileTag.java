/*
 * BaseResult carrying the uploaded image's URL, which ZimgUploadTask passes as the result object
 * to onSuccess.
 */
package com.android.base.upload;

import com.android.base.INoObscure;

import unnamed.BaseResult;

public class ZimgFileTag extends BaseResult implements INoObscure {
    String path;

    public ZimgFileTag(String path) {
        this.path = path;
    }
}
