/*
 * Single-method upload contract taking a compressed image, its upload type and a result callback.
 */
package com.android.base.updownfile;

import com.android.base.INoObscure;

public interface IOssFileUtil extends INoObscure {
    void upload(BitmapInfo data, UploadType type, IUploadCallback callback);
}
