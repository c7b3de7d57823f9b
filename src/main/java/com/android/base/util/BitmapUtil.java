/*
 * Turns image files or bitmaps into JPEG bytes under a size cap. compressPathWithSize first reads
 * only the image bounds, picks a subsampling factor with calcSampleSize and decodes a reduced
 * RGB_565 bitmap. compressToSize then lowers the JPEG quality until the bytes fit. compressPath,
 * compressFile and decodeFile are wrappers over that path, and null means the input was missing or
 * could not be decoded. getDrawableForLauncher is separate: it loads a resource at the launcher's
 * large-icon density.
 */
package com.android.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.android.base.INoObscure;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.StringUtil;

/**
 * 图片压缩工具
 */
public class BitmapUtil implements INoObscure {
    private BitmapUtil() {
    }

    /**
     * 从 Bitmap 对象 压缩出图片
     */
    public static byte[] compressToSize(Bitmap bitmp, int maxKBytes) {
        if (null == bitmp) {
            return null;
        }

        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();

        // Quality 100 is tried first; while the result is over the cap, it retries at 90, 80 … 10
        // and then stops, so the result can still exceed maxKBytes. The check uses whole
        // kilobytes: with maxKBytes 500, up to 513,023 bytes pass.
        bitmp.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
        byte[] imageBytes = bitmapStream.toByteArray();
        int quality = 90;
        while (imageBytes.length / 1024 > maxKBytes) {
            bitmapStream.reset();
            bitmp.compress(Bitmap.CompressFormat.JPEG, quality, bitmapStream);
            imageBytes = bitmapStream.toByteArray();

            quality -= 10;
            // Starting at 90 and stepping by 10, quality drops from 10 to 0 after the pass at 10,
            // which triggers this break.
            if (quality < 3) {
                break;
            } else if (quality < 10) {
                quality -= 3;
            }
        }

        // 手机中bitmapStream close是没有任何效果的
        byte[] result = bitmapStream.toByteArray();
        try {
            bitmapStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static Drawable getDrawableForLauncher(Context context, int resId) {
        Resources res = context.getResources();
        // Up to ICE_CREAM_SANDWICH the default density is used. Later versions use the launcher's
        // large-icon density when the system reports a positive one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //noinspection deprecation
            return res.getDrawable(resId);
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int density = manager.getLauncherLargeIconDensity();
            if (density <= 0) {
                //noinspection deprecation
                return res.getDrawable(resId);
            } else {
                return res.getDrawableForDensity(resId, density);
            }
        }
    }

    /**
     * Estimates the decoded size in KB at 2 bytes per pixel, matching the RGB_565 config set by
     * compressPathWithSize. While the estimate is above maxSize it raises the sample, dividing the
     * running estimate by the sample squared each step, and it backs off one step if the estimate
     * falls below targetSize. Example: a 2000x1500 image gives 5859 KB; with max 500 and target
     * 150, sample 2 gives 1464, sample 3 gives 162, so it returns 3. An estimate of 590 drops to
     * 147 at sample 2, below 150, so it returns 1.
     */
    public static int calcSampleSize(BitmapFactory.Options options, int maxSize, int targetSize) {
        int sample = 1;
        int bitmapSize = options.outHeight * options.outWidth * 2 / 1024;

        while (bitmapSize > maxSize) {
            sample++;
            bitmapSize /= sample * sample;

            if (bitmapSize < targetSize) {
                sample--;
                break;
            }
        }

        return sample;
    }

    /**
     * 压缩路径到容许的大小
     */
    public static byte[] compressFile(File file, int maxKBytes, int targetKBytes) {
        if (null == file) {
            return null;
        }

        return compressPath(file.getAbsolutePath(), maxKBytes, targetKBytes);
    }

    public static Bitmap decodeFile(File file, int maxKBytes, int targetKBytes) {
        byte[] bytes = compressFile(file, maxKBytes, targetKBytes);
        if (bytes == null) {
            return null;
        }
        // Decodes the compressed JPEG bytes, so the returned bitmap reflects both the subsampling
        // and the quality loss.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 压缩路径到容许的大小
     */
    public static byte[] compressPath(String path, int maxKBytes, int targetKBytes) {
        return compressPathWithSize(path, maxKBytes, targetKBytes, null);
    }

    /**
     * 压缩路径到容许的大小 , 同时返回大小到长宽中
     */
    public static byte[] compressPathWithSize(String path, int maxKBytes, int targetKBytes, int[] size) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap;
        BitmapFactory.Options mOpts = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight without allocating pixels. If the file
        // cannot be decoded the bounds are -1, the estimate becomes 0 and the sample is 1, and the
        // second decode then returns null.
        mOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, mOpts);
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inSampleSize = calcSampleSize(mOpts, maxKBytes, targetKBytes);

        try {
            mOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, mOpts);
            if (bitmap == null) {
                return null;
            }
            // The size array receives the dimensions of the decoded, subsampled bitmap, not those
            // of the original file.
            if (size != null) {
                size[0] = bitmap.getWidth();
                size[1] = bitmap.getHeight();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return compressToSize(bitmap, maxKBytes);
    }

}
