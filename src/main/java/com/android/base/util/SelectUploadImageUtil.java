/*
 * Coordinates choosing and uploading images for caller-supplied items. pickImage remembers the
 * target item and opens the picker, and onActivityResult stores the picked path on that item.
 * uploadAll drops pathless items, compresses the rest on a background AsyncTask, then posts the
 * array to a main-looper UiHandler, which starts one upload per image through OssProxy. Upload
 * callbacks count completions in finishedCount and record failures in uploadFailed; the last
 * callback posts a success or failure message that UiHandler turns into a listener call. An empty
 * list yields onEmpty instead.
 */
package com.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.base.INoObscure;
import com.android.base.photo_pick.IPhotoPickUtil;
import com.android.base.photo_pick.PhotoPickProxy;
import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IUploadCallback;
import com.android.base.updownfile.UploadType;
import com.android.base.upload.OssProxy;

import java.util.ArrayList;

import unnamed.BaseResult;
import unnamed.StringUtil;

/**
 * 用来指定 传图的流程控制 ，用到指定图片的地方。
 */
public class SelectUploadImageUtil implements INoObscure {
    /**
     * May be null; pickImage checks for that.
     */
    IPhotoPickUtil photoPickUtil = PhotoPickProxy.createPickUtil();

    UiHandler uiHandler;
    ArrayList<UploadItem> items = new ArrayList<UploadItem>();
    private UploadItem pendingItem; //选择某个item 作为 图片的目标
    UploadListener listener;
    private Activity activity;
    /**
     * Both are reset by each uploadAll and changed only in upload callbacks. ZimgUploadTask
     * delivers those callbacks on the main thread, so the counters are not touched concurrently.
     */
    private int finishedCount;
    private boolean uploadFailed;

    public SelectUploadImageUtil(Activity activity, UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The picked path arrives later through onActivityResult, which writes it into this item.
     */
    public void pickImage(UploadItem item) {
        pendingItem = item;
        if (null != photoPickUtil) {
            photoPickUtil.pickPhoto(activity, 1, true);
        }
    }

    public void addItem(UploadItem item) {
        items.add(item);
    }

    public void uploadAll() {
        // Iterating backwards lets removals happen without skipping the element that would shift
        // into the removed slot.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (StringUtil.isEmpty(items.get(i).getPath())) {
                items.remove(i);
            }
        }

        final int count = items.size();
        // With nothing to upload, onEmpty is posted rather than called directly, so it arrives
        // after uploadAll returns. onUploadStart is not called in this case.
        if (count <= 0) {

            if (null != uiHandler) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            // A fresh handler bound to the main looper delivers messages on the main thread. The
            // previous handler's queued messages are dropped first so an earlier run's result
            // cannot reach the listener.
            uiHandler = new UiHandler(Looper.getMainLooper());
            uiHandler.removeMessages(UiHandler.EMPTY);
            uiHandler.sendEmptyMessage(UiHandler.EMPTY);

            return;
        }

        finishedCount = 0;
        uploadFailed = false;

        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = new UiHandler(Looper.getMainLooper());
        // Compression runs off the main thread on the shared pool. count is captured here and
        // fixes the array length and the total that the callbacks wait for.
        new AsyncTask<String, Void, BitmapInfo[]>() {

            @Override
            protected void onPreExecute() {
                if (null != listener) {
                    listener.onUploadStart();
                }
            }

            @Override
            protected BitmapInfo[] doInBackground(String... nothing) {
                return compressAll(nothing);
            }

            @Override
            protected void onPostExecute(BitmapInfo[] result) {
                sendResult(result);
            }

            protected void sendResult(BitmapInfo[] result) {
                // A null result means at least one image failed to decode or compress; the whole
                // batch is reported as failed and no upload starts.
                if (result == null) {
                    if (null != listener) {
                        listener.onFailure();
                    }
                    return;
                }
                uiHandler.removeMessages(UiHandler.MSG_UPLOAD);
                Message message = uiHandler.obtainMessage(UiHandler.MSG_UPLOAD);
                message.arg1 = count;
                message.obj = result;
                uiHandler.sendMessage(message);
            }

            protected BitmapInfo[] compressAll(String... images) {
                BitmapInfo[] bitmaps = new BitmapInfo[count];
                for (int t = 0; t < count; ++t) {
                    BitmapInfo crtBitmap = new BitmapInfo();
                    // Caps each image at 500 KB, with 150 KB as the subsampling floor, and writes
                    // the width and height into crtBitmap.size. Items are read on the worker
                    // thread, so the list must not change while this runs.
                    byte[] bytes = BitmapUtil.compressPathWithSize(items.get(t).getPath(), 500, 150, crtBitmap.size);
                    if (bytes == null) {
                        return null;
                    }
                    crtBitmap.data = bytes;

                    bitmaps[t] = crtBitmap;
                }

                return bitmaps;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * index is the item's position after the empty entries were removed, and total is count.
     * Changing items before the callbacks arrive would send results to the wrong item.
     */
    private void uploadImage(BitmapInfo info, final int index, final int total) {
        OssProxy.createUploader(activity).upload(info, UploadType.IMAGE, new IUploadCallback() {
            @Override
            public void onSuccess(String imageUrl, BaseResult baseResult, int[] imageSize) {
                items.get(index).setUploadResult(imageUrl, imageSize);
                finishedCount++;

                // Only the last callback reports, and any earlier failure turns that report into
                // MSG_FAIL. With three uploads finishing as success, failure, success, the third
                // sees finishedCount 3 and uploadFailed true.
                if (finishedCount == total) {
                    int msg = uploadFailed ? UiHandler.MSG_FAIL : UiHandler.MSG_SUCC;
                    uiHandler.removeMessages(msg);
                    uiHandler.sendEmptyMessage(msg);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                uploadFailed = true;
                finishedCount++;

                if (finishedCount == total) {
                    uiHandler.removeMessages(UiHandler.MSG_FAIL);
                    uiHandler.sendEmptyMessage(UiHandler.MSG_FAIL);
                }
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for an accepted pick. pickImage must have been called first, because
        // pendingItem is dereferenced and then cleared, so each pick fills exactly one item.
        if (resultCode == Activity.RESULT_OK && photoPickUtil.handlePickResult(requestCode, resultCode, data)) {
            String path = photoPickUtil.getPickedPath(requestCode, resultCode, data);

            pendingItem.setPath(path);
            pendingItem = null;

            return true;
        }
        return false;
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onUploadSuccess();
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    private void notifyEmpty() {
        if (listener != null) {
            listener.onEmpty();
        }
    }


    public interface UploadListener {
        void onUploadStart();
        void onUploadSuccess();

        void onFailure();

        void onEmpty();


    }

    public interface UploadItem {
        String getPath();

        void setPath(String path);

        void setUploadResult(String imageUrl, int[] imageSize);
    }

    /**
     * Runs on the main looper and, as an inner class, calls the outer notify methods and
     * uploadImage. The four message codes only need to be distinct.
     */
    public class UiHandler extends Handler {

        static final int MSG_UPLOAD = 200;
        static final int MSG_SUCC = 100;
        static final int EMPTY = 400;
        static final int MSG_FAIL = 300;


        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCC:
                    notifySuccess();
                    break;
                case MSG_UPLOAD:
                    BitmapInfo[] pendingBitmap = (BitmapInfo[]) msg.obj;
                    int count = msg.arg1;
                    int len = pendingBitmap.length;
                    for (int i = 0; i < len; ++i) {
                        // Each non-empty image is uploaded with its array index, which matches its
                        // position in items.
                        if (pendingBitmap[i] != null && pendingBitmap[i].data != null) {
                            uploadImage(pendingBitmap[i], i, count);
                        }
                    }
                    break;
                case MSG_FAIL:
                    notifyFailure();
                    break;
                case EMPTY:
                    notifyEmpty();
                    break;
            }
        }
    }

}
