package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图导航启动器
 */
public class MapLauncher {

    /**
     * 打开地图导航
     * @param name 目的地名称
     * @param lat 纬度
     * @param lng 经度
     * @param context 上下文
     */
    public static void openMapNavigation(String name, String lat, String lng, Context context) {
        if (StringUtil.isEmpty(name) && StringUtil.isEmpty(lat) && StringUtil.isEmpty(lng)) {
            return;
        }

        try {
            Uri uri;
            // 名称和纬度都有时使用完整导航地址
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(lat)) {
                uri = Uri.parse(StringUtil.buildAmapUrl(lat, name, lng));
            } else {
                uri = Uri.parse(StringUtil.buildFallbackUrl(lng));
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "", 1);
            openWebMap(name, lat, lng, context);
        } catch (Exception e) {
            ToastUtil.show(context, "", 1);
        }
    }

    /**
     * 打开网页版地图
     */
    private static void openWebMap(String name, String lat, String lng, Context context) {
        try {
            Uri uri;
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(lat)) {
                uri = Uri.parse(StringUtil.buildWebMapUrl(lat, name, lng));
            } else {
                uri = Uri.parse(StringUtil.buildWebFallbackUrl(lng));
            }
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            ToastUtil.show(context, "打开网页版地图异常", 1);
        }
    }
}
