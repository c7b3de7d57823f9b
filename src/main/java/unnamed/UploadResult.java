/*
 * Result object carrying the remote id of an uploaded file.
 */
package unnamed;

/**
 * 上传图片类
 */
public class UploadResult extends BaseResult {

    String fileId;

    public UploadResult(String remoteId) {
        this.fileId = remoteId;

    }

}
