/*
 * Opens navigation to a place in a map app, and falls back to a web map when no app handles the
 * view intent. With both coordinates it builds a coordinate URL, otherwise a URL from the name
 * alone. It does nothing only when all three inputs are empty.
 */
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
     * @param lng 经度
     * @param lat 纬度
     * @param name 目的地名称
     * @param context 上下文
     */
    public static void openMapNavigation(String lng, String lat, String name, Context context) {
        if (StringUtil.isEmpty(lng) && StringUtil.isEmpty(lat) && StringUtil.isEmpty(name)) {
            return;
        }

        try {
            Uri uri;
            // 经纬度都有时使用完整导航地址
            if (!StringUtil.isEmpty(lng) && !StringUtil.isEmpty(lat)) {
                // The URL builders take latitude before longitude, the reverse of this method's
                // parameter order.
                uri = Uri.parse(StringUtil.buildAmapUrl(lat, lng, name));
            } else {
                uri = Uri.parse(StringUtil.buildFallbackUrl(name));
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context, "", 1);
            openWebMap(lng, lat, name, context);
        } catch (Exception e) {
            ToastUtil.show(context, "", 1);
        }
    }

    /**
     * 打开网页版地图
     */
    private static void openWebMap(String lng, String lat, String name, Context context) {
        try {
            Uri uri;
            if (!StringUtil.isEmpty(lng) && !StringUtil.isEmpty(lat)) {
                uri = Uri.parse(StringUtil.buildWebMapUrl(lat, lng, name));
            } else {
                uri = Uri.parse(StringUtil.buildWebFallbackUrl(name));
            }
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            ToastUtil.show(context, "打开网页版地图异常", 1);
        }
    }
}
