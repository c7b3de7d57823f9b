/*
 * Upload outcome callback: the URL, a result object and the image's width and height on success,
 * or a message and exception on failure.
 */
package com.android.base.updownfile;

import com.android.base.INoObscure;

import unnamed.BaseResult;

/* 压缩、上传的结果回调 */
public interface IUploadCallback extends INoObscure {
    void onSuccess(String url, BaseResult result, int[] imageSize);

    void onFailure(String info, Exception ex);
}
