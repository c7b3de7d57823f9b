/*
 * Uploads image bytes through FastDfsClient on AsyncTask's thread pool and reports the outcome to
 * an IUploadCallback on the main thread. startUpload passes the callback, file name, URL prefix,
 * image info and extension in a fixed order. uploadInBackground unpacks them by index into fields,
 * stores the remote id and returns null, or returns the exception it caught. onPostExecute passes
 * that result to onUploadFinished, which calls onSuccess or onFailure. Like any AsyncTask, an
 * instance can be started only once.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IUploadCallback;
import com.ralderia.android.Constants;

/**
 * 上传图片封装
 */
public class UploadTask extends AsyncTask {
    IUploadCallback callback;
    String fileName;
    String urlPrefix;
    BitmapInfo bitmapInfo;
    String fileExt;
    String remoteId;


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgressValues((Integer[]) values);
    }

    @Override
    protected void onCancelled(Object result) {
        onCancelledError((Exception) result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void startUpload(IUploadCallback callback, String fileName,
                            String urlPrefix, BitmapInfo bitmapInfo, String fileExt) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callback, fileName,
                urlPrefix, bitmapInfo, fileExt);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return uploadInBackground(objects);
    }


    @Override
    protected void onPostExecute(Object result) {
        onUploadFinished((Exception) result);

    }


    protected Exception uploadInBackground(Object... objects) {
        // The index order must match the argument order in startUpload; a different order fails
        // here with ClassCastException.
        callback = (IUploadCallback) objects[0];
        fileName = (String) objects[1];
        urlPrefix = (String) objects[2];
        bitmapInfo = (BitmapInfo) objects[3];
        fileExt = (String) objects[4];
        try {
            //读取Tracker服务器配置
            String[] configArray = {Constants.FASTDFS_TRACKER_SERVERS};
            FastDfsClient client = new FastDfsClient(configArray);

            FastDfsInitializer initializer = new FastDfsInitializer();
            String[] configInitArray = {fileName};
            initializer.init(configInitArray);

            remoteId = client.upload(bitmapInfo.data , fileExt);
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception becomes the task result, which onPostExecute casts back to
            // Exception; null means success.
            return e;
        }

        return null;

    }


    protected void onUploadFinished(Exception e) {
        if (e == null) {
            if (callback != null) {
                // The reported URL is urlPrefix followed directly by the remote id, with no
                // separator added.
                callback.onSuccess(urlPrefix + remoteId,
                        new UploadResult(remoteId), bitmapInfo.size);
            }
        } else {
            if (callback != null) {
                // A failure without a message is reported with an empty string.
                String msg = "";
                if (!StringUtil.isEmpty(e.getMessage())) {
                    msg = e.getMessage();
                }
                callback.onFailure(msg, e);
            }
        }
    }


    protected void onProgressValues(Integer... values) {
        super.onProgressUpdate(values);
    }


    protected void onCancelledError(Exception result) {
        super.onCancelled(result);
    }
}
