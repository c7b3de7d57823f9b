/*
 * Writes Bitmap objects to files on device storage. saveBitmapToGallery writes a timestamped JPEG
 * into a folder under external storage, then broadcasts a media-scanner intent so gallery apps
 * index it. saveBitmap picks external storage when isSdCardMounted reports it mounted and
 * otherwise uses the data directory. It makes sure a fixed data subfolder exists, then delegates
 * to writeBitmap. writeBitmap chooses PNG or JPEG from the file name's extension and returns the
 * written path, or an empty string when the file cannot be opened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveUtil {

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        FileOutputStream b = null;
        // mkdir creates just this one level and its result is not checked; if it fails, opening
        // the stream below throws FileNotFoundException, which the catch turns into false.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"acmeapp");
        if (!file.exists()) {
            file.mkdir();
        }

        // The current millisecond count keeps names distinct across calls, e.g. the prefix
        // followed by 1234567890123 and then .jpg.
        String str = "acmeappshop" + System.currentTimeMillis();

        File file1 = new File(file, str+".jpg");

        try {
            b = new FileOutputStream(file1);
            // JPEG quality 60 of 100; compress returns false when encoding fails, and that flag
            // becomes the method's return value below.
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, b);// 把数据写入文件
            // The stream is flushed and closed before the broadcast so the scanner reads a
            // complete file.
            b.flush();
            b.close();

            // 把文件插入到系统图库
            Uri localUri = Uri.fromFile(file1);
            // The media scanner broadcast with the file URI asks the system to index the new
            // image; it is sent whether or not compress succeeded.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",localUri);
            context.sendBroadcast(localIntent);
            if (compress){
                return true;
            }else {
                return false;
            }
        } catch (IOException e) {
            // Any IOException, including failure to open the file, returns false and no broadcast
            // is sent.
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The path argument is used as the file name inside the data subfolder, so its extension
     * decides the image format. Returns the full file path, or an empty string when no base
     * directory is available or the file cannot be opened.
     */
    public static String saveBitmap(Bitmap org, String path) {
        boolean sdCardExist = isSdCardMounted(); // check sd card
        File dir = null;
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory(); // get sdcard
            // path;
        } else {
            dir = Environment.getDataDirectory(); // get system path
        }
        if (dir == null) {
            return "";
        }else{
            dir=new File(dir.getPath()+"/MotieReader/data/");
            // A plain file occupying the folder's name is deleted first so mkdirs can create the
            // directory in its place.
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return writeBitmap(dir.getPath(),path,org);
        }

    }

    /**
     * Only the MEDIA_MOUNTED state counts; a read-only mount or any other state returns false.
     */
    public static boolean isSdCardMounted() {
        boolean sdCardExist = false;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // check sdcard status
            sdCardExist = true;
        }
        return sdCardExist;
    }

    //把图像写入指定的目录
    public static String writeBitmap(String path ,String bitmapName,Bitmap bm)
    {
        // Creates the folder when missing and replaces any file of the same name. Encoding follows
        // the lower-cased extension: photo.PNG is written as PNG, while a.jpg or a.jpeg is written
        // as JPEG at quality 75.
        File folder = new File(path);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        File bitmapFile = new File(folder, bitmapName);
        if (bitmapFile.exists()) {
            bitmapFile.delete();
        }

        FileOutputStream fOut = null;
        try {
                fOut = new FileOutputStream(bitmapFile);
                // A null or empty name, a name with no extension, a trailing dot such as a., or
                // any other extension writes nothing and leaves an empty file.
                if (bitmapName != null && !"".equals(bitmapName)){
                    int index = bitmapName.lastIndexOf(".");
                    // index + 1 < length excludes a trailing dot, so substring never yields an
                    // empty type.
                    if (index != -1 && index + 1 < bitmapName.length()){
                        String picType = bitmapName.substring(index + 1).toLowerCase();
                        if ("png".equals(picType)){
                            // PNG is lossless, so the quality value does not reduce it.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        }else if ("jpg".equals(picType) || "jpeg".equals(picType)){
                            bm.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                        }
                    }
                }
        } catch (FileNotFoundException e) {
            // Opening the stream failed, for example because the folder could not be created; the
            // caller gets an empty string.
            e.printStackTrace();
            return "";
        }finally{
            // finally closes the stream on every path; a failure to close is only logged.
            if (fOut != null){
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // The path is returned even when compression failed.
        return bitmapFile.getPath();
    }
}
