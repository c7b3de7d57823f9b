package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Holds the social platforms' app keys and shares images. WeChat sharing goes through the WeChat
 * open SDK; WeChat reports the outcome to the app's WXEntryActivity. The QQ and Weibo SDKs are
 * not part of this app, so sharing there reports a failure.
 */
public class SocialLoginHelper {

    private static final int THUMB_SIZE = 150;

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
        callback.onShareFailure("暂不支持分享到QQ");
    }

    public void shareToWeibo(Activity activity, ShareEntity entity, SocialShareCallback callback) {
        callback.onShareFailure("暂不支持分享到微博");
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
