package com.android.base.upload;

import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IOssFileUtil;
import com.android.base.updownfile.IUploadCallback;
import com.android.base.updownfile.UploadType;

public class ZimgUploadUtil implements IOssFileUtil {
    String serverUrl;

    public ZimgUploadUtil(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void upload(BitmapInfo uploadBitmapInfo, UploadType uploadType, IUploadCallback uploadCallback) {
        String extendName;
        if (uploadType == UploadType.AVATAR || uploadType == UploadType.IMAGE || uploadType == UploadType.FEED_BACK) {
            extendName = "jpg";
        } else if (uploadType == UploadType.VIDEO) {
            extendName = "";
        } else {
            extendName = "other";
        }
        new ZimgUploadTask().startUpload(uploadCallback, serverUrl, uploadBitmapInfo, extendName);
    }

}
