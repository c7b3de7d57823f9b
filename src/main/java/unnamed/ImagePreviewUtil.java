/*
 * Opens a full-screen preview for a list of image URLs. Each URL becomes an ImageInfo that uses
 * the same URL as thumbnail and large image. Every entry is given the on-screen size and position
 * of one source view. The list and the starting index are passed to ImagePreviewActivity, and the
 * default activity transition is turned off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewUtil {
    /**
     * Fixed set of remote image URLs exposed as a public array.
     */
    public static String[] sampleUrls = {
            "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=853593480,343287053&fm=200&gp=0.jpg",
            "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=2771248131,4289973381&fm=26&gp=0.jpg",
            "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=585127220,599339430&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4058364504,1507358452&fm=200&gp=0.jpg",
            "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=3134714704,3469723670&fm=11&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2135400302,124997608&fm=11&gp=0.jpg",
            "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=667159352,1464497207&fm=200&gp=0.jpg",
            "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2253142399,2243245028&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=43373687,2385123293&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4229256785,2592581465&fm=200&gp=0.jpg",
            "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=33138975,3799057343&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4271500320,30694372&fm=200&gp=0.jpg",
            "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3467170169,1132186902&fm=200&gp=0.jpg",
            "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2094249153,1745285124&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1865688087,2272407403&fm=200&gp=0.jpg",
            "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3641094601,794649063&fm=200&gp=0.jpg",
    };

    /**
     * Copies the array into a list and delegates; index selects the first image shown, counting
     * from zero.
     */
    public static void previewImages(Context context, String[] images, View imageView, int index) {
        List<String> list = new ArrayList<>();
        for (String s : images) {
            list.add(s);
        }
        previewImageList(context, list, imageView, index);
    }

    public static void previewImageList(Context context, List<String> list, View imageView, int index) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        for (String s : list) {
            ImageInfo imgInfo = new ImageInfo();
            // The same URL serves as thumbnail and large image, so no separate small version is
            // loaded.
            imgInfo.setThumbnailUrl(s);
            imgInfo.setBigImageUrl(s);
            imageInfo.add(imgInfo);
        }

        // Every entry gets the geometry of the single imageView, so whichever image is swiped to,
        // its position refers back to that one view.
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo info = imageInfo.get(i);
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            info.imageViewX = points[0];
            // The window y is shifted up by the status bar height; e.g. a window y of 400 with a
            // 60 px bar gives 340.
            info.imageViewY = points[1] - DensityUtil3.getStatusBarHeight(context);
        }


        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, which makes the cast hold; the list and start index travel
        // under the keys IMAGE_INFO and CURRENT_ITEM.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        // context must be an Activity, because after starting the preview it is cast to one to
        // turn off the transition animation with 0, 0.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
