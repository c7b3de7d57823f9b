/*
 * Opens the system dialer with the number filled in; ACTION_DIAL does not place the call itself. A
 * null activity is ignored, and an empty number shows a short toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class PhoneUtil {
    // 拨打电话
    public static void dialPhone(Activity context, String phone) {
        if(context == null) return;
        if (StringUtil.isEmpty(phone)) {
            Toast.makeText(context, "对不起，电话不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
