// Stands in for the libzxing library's CaptureActivity (not served by a registry). The app's
// libzxing CaptureFragment only takes its class name for a log tag.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
