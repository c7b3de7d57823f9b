/*
 * Uploads one image's bytes by HTTP POST on AsyncTask's thread pool and reports back on the main
 * thread. startUpload passes the callback, server URL, image and a content-type string as task
 * parameters. On the worker thread, doUpload stores them in fields, streams the bytes, reads the
 * reply as UTF-8 and parses it with Gson into ZimgResult. It returns null on success, after saving
 * the image URL, or an Exception describing the failure. onPostExecute hands that value to
 * notifyResult, which calls onSuccess or onFailure.
 */
package com.android.base.upload;

import android.os.AsyncTask;
import android.util.Log;

import com.android.base.INoObscure;
import com.android.base.updownfile.BitmapInfo;
import com.android.base.updownfile.IUploadCallback;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.StringUtil;

public class ZimgUploadTask extends AsyncTask<Object, Integer, Exception> implements INoObscure {
    /**
     * These fields are written by doUpload on the worker thread and read by notifyResult on the
     * main thread, and AsyncTask makes those writes visible there. An AsyncTask instance runs
     * once, so this state belongs to a single upload.
     */
    IUploadCallback callback;
    String serverUrl;
    BitmapInfo info;
    String contentType;
    String resultUrl;

    public ZimgUploadTask() {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Exception doInBackground(Object[] objects) {
        return doUpload(objects);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(Exception e) {
        notifyResult(e);
    }

    @Override
    protected void onCancelled(Exception e) {
        notifyCancelled(e);
    }

    /**
     * The argument order must match the casts in doUpload: callback, URL, image, then the string
     * stored as contentType. On the shared thread pool, several uploads can run at the same time.
     */
    public void startUpload(IUploadCallback callback, String serverUrl, BitmapInfo info, String extendName) {
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callback, serverUrl, info, extendName);
    }

    /**
     * 上传主块
     */
    protected Exception doUpload(Object... objects) {
        callback = (IUploadCallback) objects[0];
        serverUrl = (String) objects[1];
        info = (BitmapInfo) objects[2];
        // The fourth argument is the extension string from ZimgUploadUtil. It is lowercased and
        // sent as the Content-Type header, so it must not be null.
        contentType = (String) objects[3];

        HttpURLConnection urlConnection;
        try {
            URL url = new URL(serverUrl);
            Log.e("xxx", "  serverUrl:" + serverUrl);
            URLConnection connection = url.openConnection();
            Log.e("xxx", "  URLConnection:" + connection);
            // Reads time out after 50 s and connects after 25 s. Either timeout raises an
            // exception that is caught below and returned as the failure.
            connection.setReadTimeout(50 * 1000);
            connection.setConnectTimeout(25 * 1000);
            urlConnection = (HttpURLConnection) connection;

            Log.e("xxx", "  HttpURLConnection:" + urlConnection);

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type", contentType.toLowerCase());
            urlConnection.setRequestProperty("COOKIE", "guest");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            Log.e("xxx", "    begint to  upload  :");

            //设置传送的方法时Post，上传文件必须Post
            OutputStream out = urlConnection.getOutputStream();
            // The whole image is already in memory and is written in 8192-byte chunks, so a
            // 20,000-byte image takes three writes (8192, 8192, 3616). A null data array throws
            // here and becomes the returned failure.
            InputStream in = new ByteArrayInputStream(info.data);

            //上传
            int bytes = 0;
            byte[] bufferOut = new byte[8192];
            while ((bytes = in.read(bufferOut)) > 0) {
                out.write(bufferOut, 0, bytes);
            }
            Log.e("xxx", "  OutputStream:" + out.toString());

            // 读取反馈信息
            StringBuffer stringBuffer = new StringBuffer();
            // Asking for the input stream completes the request and waits for the reply. For an
            // HTTP error status, HttpURLConnection throws here instead, and that exception is
            // returned as the failure.
            InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");

            char[] charBuffer = new char[8192];
            while ((bytes = reader.read(charBuffer)) != -1) {
                // Only the chars actually read are copied, because the last read usually fills
                // just part of the 8192-char buffer.
                char[] newResult = new char[bytes];
                for (int i = 0; i < bytes; i++) {
                    newResult[i] = charBuffer[i];
                }
                String cresult = new String(newResult);

                stringBuffer.append(cresult);
            }
            Log.e("xxx", "  StringBuffer:" + stringBuffer.toString());

            // 关闭流、断开连接
            out.close();
            in.close();
            reader.close();
            urlConnection.disconnect();

            Log.e("xxx", "    disconnect    :");
            Log.e("uploader", "  success: " + stringBuffer.toString());
            String jsonstr = stringBuffer.toString();


            {
                Log.e("xxx", "" + jsonstr);
                Gson gson = new Gson();
                // If parsing yields null, or isRet is false with no error object, the failure
                // carries an empty message. On success the saved URL is the server URL, a slash
                // and the md5: server S and md5 M give "S/M".
                ZimgResult result = gson.fromJson(jsonstr, ZimgResult.class);
                if (result == null) {
                    Log.e("xxx", "");
                    return new Exception("");
                }
                if (!result.isRet()) {
                    ZimgError error = result.getError();
                    if (error == null) {
                        Log.e("xxx", "");
                        return new Exception("");
                    }
                    Log.e("xxx", "");
                    return new Exception("code:" + error.getCode() + " message:" + error.getMessage());
                } else {
                    Log.e("xxx", "");
                    this.resultUrl = serverUrl + '/' + result.getInfo().getMd5();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are returned rather than thrown, so onPostExecute receives them and
            // routes them to onFailure.
            return e;
        }
        // Null tells notifyResult that the upload succeeded and resultUrl is set.
        return null;
    }

    /**
     * Runs on the main thread. With a null callback the result is dropped. On success the URL is
     * passed both as a string and wrapped in ZimgFileTag, along with info.size. On failure a null
     * or empty message becomes "".
     */
    protected void notifyResult(Exception e) {
        if (e == null) {
            if (callback != null) {
                callback.onSuccess(resultUrl, new ZimgFileTag(resultUrl), info.size);
            }
        } else {
            if (callback != null) {
                callback.onFailure(StringUtil.isEmpty(e.getMessage()) ? "" : e.getMessage(), e);
            }
        }
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Cancellation only goes to the base class, so the callback hears nothing about a cancelled
     * upload.
     */
    protected void notifyCancelled(Exception e) {
        super.onCancelled(e);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
