package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * Opens the system dialer with the number filled in.
 */
public class PhoneUtil {
    // 拨打电话
    public static void dialPhone(Activity context, String phone) {
        if(context == null) return;
        // A null activity is ignored; an empty number shows a toast instead.
        if (StringUtil.isEmpty(phone)) {
            Toast.makeText(context, "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ActivityCompat.checkSelfPermission(context
                , Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;//权限不够，不拨打电话，不影响后面执行
        }
        // ACTION_DIAL only shows the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
