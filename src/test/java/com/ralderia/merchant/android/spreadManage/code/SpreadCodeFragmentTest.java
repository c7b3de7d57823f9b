/*
 * Checks the promotion QR screen of a freshly opened store. It waits for the generated PNG under
 * external storage and decodes its QR code to find the store id. It then saves the image, and
 * tries to share it first with no QQ activity present and then with one registered for image
 * sends. The shared picture is read back through the content resolver and decoded again.
 */
package com.ralderia.merchant.android.spreadManage.code;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tagged;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** The promotion QR code, opened from the promoters screen's 推广码 action. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadCodeFragmentTest extends BackendTestCase {

    @Test
    public void theStoresCodeIsSavedAndHandedToQqOnceQqIsInstalled() throws Exception {
        // External storage is reported mounted so that the PNG under the external storage
        // directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long storeId = AppTestSupport.openStore(server, "13900000180");
        Activity activity = AppTestSupport.open(SpreadCodeFragment.class, null);
        waitFor(() -> shows(activity, "扫码绑定店铺"));
        assertTrue(shows(activity, "老街火锅"));
        // The file name carries the store id, so each store has its own image.
        File png = new File(Environment.getExternalStorageDirectory(), "MotieReader/data/sampleapp" + storeId + ".png");
        waitFor(png::isFile);
        assertTrue(qrContent(ImageIO.read(png)).contains("\"ralderia_merchant_storeId\":" + storeId));

        AppTestSupport.click(activity, "保存到手机");
        waitForToast("保存图片成功");

        // Tapping the view tagged 10001 while no QQ activity is installed ends in the 分享失败 toast.
        tagged(activity, 10001).performClick();
        waitForToast("分享失败");

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        ShadowToast.reset();
        tagged(activity, 10001).performClick();
        // Takes the intent the share started, which must go to QQ's package with the image URI as
        // EXTRA_STREAM.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            assertTrue(qrContent(ImageIO.read(in)).contains("\"ralderia_merchant_storeId\":" + storeId));
        }
    }

    private static String qrContent(BufferedImage image) throws Exception {
        // Reads the ARGB pixels row by row, binarizes them, and decodes a QR code; decode throws
        // if it finds none, which fails the test.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }
}
