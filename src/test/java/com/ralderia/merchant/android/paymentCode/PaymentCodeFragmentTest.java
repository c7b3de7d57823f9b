/*
 * Opens the payment-code screen for a freshly opened store, turns the service on through its
 * popup, and triggers saving the code image. The saved PNG is then read from external storage and
 * decoded with ZXing's QR reader, and its content must be the store id in a small JSON object.
 * External storage is marked mounted first so the image can be written.
 */
package com.ralderia.merchant.android.paymentCode;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The payment QR code, opened from the my-business hub (收钱码) with the store's id and logo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentCodeFragmentTest extends BackendTestCase {

    @Test
    public void enablingTheServiceShowsACodeThatIsSavedAsAPng() throws Exception {
        // A phone with its storage card in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // openStore returns the new store's id, and its logo is read from the server's store form
        // so the screen gets both.
        long storeId = AppTestSupport.openStore(server, "13900000100");
        String logo = server.stores.storeForm("13900000100").get("storePhoto").getAsString();
        Activity activity = AppTestSupport.open(PaymentCodeFragment.class, PaymentCodeFragment.buildArguments(storeId, logo));
        waitFor(() -> shows(activity, "开通服务"));
        click(activity, "开通服务");
        ((EditText) popup().getChildAt(1)).setText("5");
        ((EditText) popup().getChildAt(2)).setText("3");
        // "开通" submits the popup's second and third children, filled with "5" and "3" just above.
        inPopup("开通").performClick();
        // The scan-to-pay text only appears once the service is on.
        waitFor(() -> shows(activity, "使用优免扫码支付"));

        // Every id-less view whose view_tag is 10249 gets clicked, not just the first.
        for (View view : withId(activity, View.NO_ID)) {
            if (Integer.valueOf(10249).equals(view.getTag(R.id.view_tag))) {
                view.performClick();
            }
        }
        waitForToast("下载主扫台卡成功");
        // The name is a fixed prefix ending in "1" with the store id appended: store 42 gives
        // youmianMerchantPaymentCode142.png.
        File png = new File(Environment.getExternalStorageDirectory(),
                "MotieReader/data/youmianMerchantPaymentCode1" + storeId + ".png");
        BufferedImage image = ImageIO.read(png);
        // Reads the ARGB pixels row by row, with the width as scan size, as RGBLuminanceSource
        // expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // decode throws if it finds no QR code, which fails the test.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("{\"ralderia_merchant_storeId\":" + storeId + "}", content);
    }
}
