/*
 * Compresses a batch of local images off the main thread, uploads each one through an OSS uploader
 * and reports start, empty, error and completion through PickerCallback. Callers add ImageItem
 * entries and then call prepareImages, which drops entries with empty paths, compresses the rest
 * in an AsyncTask and hands the results to UiHandler on the main looper. UiHandler starts one
 * upload per image, and each upload result writes back to the item at the same index and counts
 * toward the shared finishedCount. The last result posts MSG_COMPLETE, or MSG_ERROR if any upload
 * failed, and the items list must keep its order and size while a batch runs.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.base.photo_pick.IPhotoPickUtil;
import com.android.base.photo_pick.PhotoPickProxy;
import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IOssFileUtil;
import com.android.base.updownfile.IUploadCallback;
import com.android.base.updownfile.UploadType;
import com.android.base.upload.OssProxy;
import com.android.base.util.BitmapUtil;

import java.util.ArrayList;

public class ImagePickerHelper {
    /**
     * Images in submission order; the position of each entry is the index its upload writes the
     * result back to.
     */
    ArrayList<ImageItem> items = new ArrayList<>();


    /**
     * Upload results received in the current batch, successes and failures alike; prepareImages
     * resets it to 0.
     */
    private int finishedCount;

    /**
     * Set by any failed upload, so the last result of the batch reports MSG_ERROR instead of
     * MSG_COMPLETE.
     */
    private boolean uploadFailed;

    /**
     * 上传完成后的回调
     */
    public interface ImageItem{
        /**
         * Receives the uploaded object name and the image size handed to the upload callback's
         * onSuccess.
         */
        void setUploadResult(String url,int[] size);
        String getPath();
    }

    /**
     * onImagesUploadError arrives when compressing any image fails or when at least one upload
     * fails; onImagesUploadEmpty arrives when no item has a path.
     */
    public interface PickerCallback{

        void onImagesUploadStart();
        /**
         * 出现错误
         */
        void onImagesUploadError();
        void onComplete();

        void onImagesUploadEmpty();
    }

    private Activity activity;
    PickerCallback callback ;

    /**
     * Recreated on the main looper at each prepareImages call; all completion, error and empty
     * messages are delivered through it.
     */
    UiHandler uiHandler;
    /**
     * 上传完成的消息
     */
    private static final int MSG_COMPLETE = 100;

    /**
     * 图片准备完成,开始上传的消息
     */
    private static final int MSG_START_UPLOAD = 200;
    /***
     *没有照片可提交的消息
     */
    private static final int MSG_NO_PICS = 400;

    /**
     * 发生错误的消息
     */
    private static final int MSG_ERROR = 300;

    /**
     * 图片选择工具的实例
     */
    IPhotoPickUtil photoPickUtil = PhotoPickProxy.createPickUtil();
    public ImagePickerHelper(Activity activity,PickerCallback callback){
        this.activity=activity;
        this.callback=callback;
    }

    public void addItem(ImageItem item){
        items.add(item);
    }

    public class UiHandler extends Handler{

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_COMPLETE:
                    notifyComplete();
                    break;
                case MSG_START_UPLOAD:
                    BitmapInfo[] bitmapInfos = (BitmapInfo[]) msg.obj;
                    int len = msg.arg1;
                    // arg1 carries the item count, which each upload compares finishedCount
                    // against to detect the last result.
                    for (int i=0,size=bitmapInfos.length;i<size;i++){
                        if(bitmapInfos[i]!=null&&bitmapInfos[i].data!=null){
                            uploadImage(bitmapInfos[i],i,len);
                        }
                    }
                    break;
                case MSG_ERROR:
                    notifyError();
                    break;
                case MSG_NO_PICS:
                    notifyEmpty();
                    break;
            }
        }
    }
    /**
     * Must be called after the items are added; calling it again drops queued messages of the
     * previous handler and resets the counters.
     */
    public void prepareImages(){
        //删除空路径
        for(int size=items.size()-1;size>=0;size--){
            if(StringUtil.isEmpty(items.get(size).getPath())){
                items.remove(size);
            }
        }

        // Fixed before the task starts; the background loop and the finish check in uploadImage
        // both rely on this count.
        final int count = items.size();
        if(count>0){
            finishedCount=0;
            uploadFailed=false;
            if(uiHandler!=null){
                uiHandler.removeCallbacksAndMessages(null);
            }
            uiHandler= new UiHandler(Looper.getMainLooper());
            AsyncTask<String,Void,BitmapInfo[]> task = new AsyncTask<String, Void, BitmapInfo[]>() {
                @Override
                protected void onPreExecute() {
                    if(callback!=null){
                        callback.onImagesUploadStart();
                    }
                }

                @Override
                protected BitmapInfo[] doInBackground(String... params) {
                    // One compression failure returns null for the whole batch, which is reported
                    // through onImagesUploadError.
                    BitmapInfo[] bitmapInfos=new BitmapInfo[count];
                    for(int i=0;i<count;i++){
                        BitmapInfo bitmapInfo=new BitmapInfo();
                        byte[] data = BitmapUtil.compressPathWithSize(items.get(i).getPath(),500,150,bitmapInfo.size);
                        if(data==null){
                            return null;
                        }
                        bitmapInfo.data=data;
                        bitmapInfos[i]=bitmapInfo;
                    }
                    return bitmapInfos;
                }

                @Override
                protected void onPostExecute(BitmapInfo[] bitmapInfos) {
                    //把准备好的异步数据传递到主线程
                    if(bitmapInfos==null){
                        if(callback!=null){
                            callback.onImagesUploadError();
                        }
                    }else{
                        // Drops any start message still queued on this handler so one batch is not
                        // uploaded twice.
                        uiHandler.removeMessages(MSG_START_UPLOAD);
                        Message message=uiHandler.obtainMessage(MSG_START_UPLOAD);
                        message.arg1=count;
                        message.obj=bitmapInfos;
                        uiHandler.sendMessage(message);
                    }
                }
            };
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            //没有可提交的照片
            if(uiHandler!=null){
                uiHandler.removeCallbacksAndMessages(null);
            }
            uiHandler= new UiHandler(Looper.getMainLooper());
            // Goes through the handler, so onImagesUploadEmpty arrives after prepareImages has
            // returned.
            uiHandler.removeMessages(MSG_NO_PICS);
            uiHandler.sendEmptyMessage(MSG_NO_PICS);
        }
    }

    /**
     *
     * @param bitmapInfo
     * @param index 图片的位置
     * @param len 是要上传的数量
     */
    private void uploadImage(BitmapInfo bitmapInfo, final int index, final int len){
        // A new uploader is created for each image, each with its own callback bound to that
        // image's index.
        IOssFileUtil ossProxy = OssProxy.createUploader(activity);
        ossProxy.upload(bitmapInfo, UploadType.IMAGE, new IUploadCallback() {
            @Override
            public void onSuccess(String object, BaseResult result, int[] imageSize) {
                // Writes the result into the item at the position it had when the batch was
                // prepared.
                items.get(index).setUploadResult(object,imageSize);
                finishedCount++;
                if(finishedCount==len){
                    // Example: with three images where the second upload fails, finishedCount goes
                    // 1, 2, 3, and at 3 uploadFailed is true, so MSG_ERROR is sent even though the
                    // other two items already received their results.
                    int msg=uploadFailed?MSG_ERROR:MSG_COMPLETE;
                    uiHandler.removeMessages(msg);
                    uiHandler.sendEmptyMessage(msg);
                }
            }
            @Override
            public void onFailure(String status, Exception ex) {
                uploadFailed=true;
                finishedCount++;
                if(finishedCount==len){
                    // When a failure is the last result, the batch always ends with MSG_ERROR.
                    uiHandler.removeMessages(MSG_ERROR);
                    uiHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });
    }

    /**
     * The notify methods run on the main looper through UiHandler and do nothing when no callback
     * was given.
     */
    private void notifyComplete(){
        if(callback!=null){
            callback.onComplete();
        }
    }

    private void notifyError(){
        if(callback!=null){
            callback.onImagesUploadError();
        }
    }

    private void notifyEmpty() {
        if(callback!=null){
            callback.onImagesUploadEmpty();
        }
    }
}
