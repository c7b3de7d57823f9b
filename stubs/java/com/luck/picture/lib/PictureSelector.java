// Stand-in for com.luck.picture.lib.PictureSelector. The versions Maven Central serves
// (io.github.lucksiege:pictureselector v2.7.3-rc05 to rc10 and v3.11.1) start their own gallery
// from forResult, where the app takes the picker's Intent from it.
// Files are picked with the system document picker and copied into the app's cache, so every
// picked item has a file path; images are previewed with the nine-grid preview screen.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static final String TAG = "PictureSelector";

    /** Settings of the picker opened last; its result is read against them. */
    static PictureSelectionModel pending;
    private static Context appContext;

    private final Activity activity;
    private int themeStyle;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Starts picker settings for a media kind from PictureMimeType. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mimeType);
    }

    /** Theme of the preview screen. */
    public PictureSelector themeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    /** Shows the images of medias, starting at position. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (LocalMedia media : medias) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(media.getPath());
            info.setBigImageUrl(media.getPath());
            images.add(info);
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ImagePreviewActivity.IMAGE_INFO, images);
        extras.putInt(ImagePreviewActivity.CURRENT_ITEM, position);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /** Video preview: the stand-in has no player (the app only picks images). */
    public void externalPictureVideo(String videoPath) {
        Log.w(TAG, "no video player in this build: " + videoPath);
    }

    /** Audio preview: the stand-in has no player (the app only picks images). */
    public void externalPictureAudio(String audioPath) {
        Log.w(TAG, "no audio player in this build: " + audioPath);
    }

    /**
     * The whole selection after a picker result: the files picked before, then the new ones, up
     * to the picker's maximum.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        int max = Integer.MAX_VALUE;
        if (pending != null) {
            result.addAll(pending.getSelection());
            max = pending.getMaxCount();
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = toLocalFile(uri, result.size());
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    /** A file path for the picked uri; content is copied into the cache. Null if it cannot be read. */
    private static LocalMedia toLocalFile(Uri uri, int index) {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            type = "image/jpeg";
        }
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath(), type);
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(dir, System.currentTimeMillis() + "_" + index + (extension != null ? "." + extension : ""));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
        return new LocalMedia(file.getPath(), type);
    }
}
