/*
 * IOssFileUtil that maps the upload type to an extension string ("jpg" for AVATAR, IMAGE and
 * FEED_BACK, empty for VIDEO, "other" for any other type). It then hands that string, the group
 * name, the server address, the image and the callback to a new UploadTask.
 */
package com.android.base.upload;

import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IOssFileUtil;
import com.android.base.updownfile.IUploadCallback;
import com.android.base.updownfile.UploadType;

import unnamed.UploadTask;

public class FastDFSUploadUtil implements IOssFileUtil {
    String groupName;
    String serverAddress;

    @Override
    public void upload(BitmapInfo info, UploadType uploadType, IUploadCallback uploadCallback) {
        String extendName;
        if (uploadType == UploadType.AVATAR || uploadType == UploadType.IMAGE || uploadType == UploadType.FEED_BACK) {
            extendName = "jpg";
        } else if (uploadType == UploadType.VIDEO) {
            extendName = "";
        } else {
            extendName = "other";
        }
        new UploadTask().startUpload(uploadCallback, groupName, serverAddress, info, extendName);
    }
}
