package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Holds the social platforms' app keys and shares images. WeChat sharing goes through the WeChat
 * open SDK; WeChat reports the outcome to the app's WXEntryActivity. The QQ and Weibo SDKs are
 * not part of this app, so the picture is handed to those apps with Android's share intent.
 */
public class SocialLoginHelper {

    private static final int THUMB_SIZE = 150;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private String qqAppId;
    private String wxAppId;
    private String wxAppSecret;
    private String wbAppId;
    private String wbAppSecret;

    private SocialLoginHelper() {
    }

    public void shareToWeChat(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        if (StringUtil.isEmpty(wxAppId)) {
            callback.onShareFailure("未配置微信AppId");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        api.registerApp(wxAppId);
        if (!api.isWXAppInstalled()) {
            callback.onShareFailure("您还没有安装微信");
            return;
        }
        Bitmap image = BitmapFactory.decodeFile(entity.getImagePath());
        if (image == null) {
            callback.onShareFailure("图片不存在");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        message.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = entity.timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            callback.onShareFailure("打开微信失败");
        }
    }

    public void shareToQQ(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        shareImage(activity, entity, QQ_PACKAGE, "您还没有安装QQ", callback);
    }

    public void shareToWeibo(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        shareImage(activity, entity, WEIBO_PACKAGE, "您还没有安装微博", callback);
    }

    /**
     * Hands the saved picture (and the entity's text) to the app with this package through
     * Android's share intent; the picture goes out through the app's FileProvider.
     */
    private void shareImage(Activity activity, ShareEntity entity, String appPackage, String notInstalled,
                            SocialShareCallback callback) {
        File image = new File(entity.getImagePath());
        if (!image.isFile()) {
            callback.onShareFailure("图片不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage(appPackage)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", image))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!StringUtil.isEmpty(entity.text)) {
            intent.putExtra(Intent.EXTRA_TEXT, entity.text);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onShareFailure(notInstalled);
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Results of the QQ and Weibo SDK screens would arrive here; neither SDK is present, and
     * WeChat answers through WXEntryActivity instead, so there is nothing to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static class Builder {
        private final SocialLoginHelper helper = new SocialLoginHelper();

        public Builder setQqAppId(String appId) {
            helper.qqAppId = appId;
            return this;
        }

        public Builder setWxAppId(String appId) {
            helper.wxAppId = appId;
            return this;
        }

        public Builder setWxAppSecret(String appSecret) {
            helper.wxAppSecret = appSecret;
            return this;
        }

        public Builder setWbAppId(String appId) {
            helper.wbAppId = appId;
            return this;
        }

        public Builder setWbAppSecret(String appSecret) {
            helper.wbAppSecret = appSecret;
            return this;
        }

        public SocialLoginHelper build() {
            return helper;
        }
    }
}
