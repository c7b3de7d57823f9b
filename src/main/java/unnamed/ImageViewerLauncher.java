/*
 * Opens an image viewer activity through an implicit intent action, passing the image list, the
 * start position and a flag that hides deletion in a bundle stored under extra_data. showImage
 * takes one comma-separated string of image URLs and starts at the first one. showImageList takes
 * a list and starts at the position of a given URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图工具类
 */
public class ImageViewerLauncher {
    /**
     * 调用显示图片的界面
     *
     * @param url
     */
    public static void showImage(Context context,String url) {
        if (!StringUtil.isEmpty(url)) {
            try {
                List<String> imageUrls = new ArrayList<String>();
                // Example: "a.jpg,b.jpg" becomes two entries and the viewer opens at a.jpg; any
                // exception, such as no activity handling the action, is swallowed.
                List<String> images = StringUtil.split(url, ",");
                imageUrls.addAll(images);
                Bundle bundle = new Bundle();
                bundle.putInt("default-position", 0);
                bundle.putStringArrayList("image-urls", (ArrayList) imageUrls);
                bundle.putBoolean("is_show_delete", false);
                Intent intent = new Intent("android.ralderia.intent.action.show.image");
                intent.putExtra("extra_data", bundle);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 调用显示图片的界面
     *
     */
    public static void showImageList(Context context,String url, List<String> images) {
        if (!StringUtil.isEmpty(url) && images != null && images.size() > 0) {
            // If url matches no non-empty entry, the viewer opens at position 0.
            int index = 0;
            for (int i = 0; i < images.size(); i++) {
                String objectName = images.get(i);
                if (!StringUtil.isEmpty(objectName)) {
                    if (url.equals(objectName)) {
                        index = i;
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("default-position", index);
            // images is cast to ArrayList, so callers must pass an ArrayList instance, or the cast
            // throws ClassCastException.
            bundle.putStringArrayList("image-urls", (ArrayList) images);
            bundle.putBoolean("is_show_delete", false);
            Intent intent = new Intent("android.ralderia.intent.action.show.image");
            intent.putExtra("extra_data", bundle);
            context.startActivity(intent);
        }
    }

}
