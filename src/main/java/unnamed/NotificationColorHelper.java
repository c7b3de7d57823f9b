/*
 * Works out whether notification text on this device is light or dark. It builds a throwaway
 * notification, turns its content RemoteViews into real views, and reads the color of a title-like
 * TextView. isDarkBackground is the entry point; getTextColor chooses between applying the
 * RemoteViews and inflating its layout id, and both paths fall back to a recursive walk through
 * forEachView. The helper also opens the app's system settings page.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used for detecting color of notification text to check if it is dark or light
 */
public class NotificationColorHelper {
    // 通道id和通道名称
    public static String channelId = "my_ralderia_channel_01";
    private static final String TAG = "bhc";
    /**
     * Shared static result of the placeholder search; it is overwritten only on a match, so a
     * search that finds nothing returns the color from an earlier call, or 0 the first time.
     */
    private static int detectedColor;
    String label = "示例";


    /**
     * Opens the system app-details screen for this package in a new task; on versions below
     * GINGERBREAD the intent carries neither an action nor data.
     */
    public static void openAppSettings(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(localIntent);
    }

    /**
     * Text far from black is read as light text on a dark background; a detection path that
     * returns 0 counts as black, which gives false.
     */
    public static boolean isDarkBackground(final Context context) {
        return !isColorSimilar(Color.BLACK, getTextColor(context));
    }

    private static int getTextColor(Context context) {
        if (context instanceof AppCompatActivity) {
            return getLayoutTextColor(context);
        } else {
            return getNotificationTextColor(context);
        }
    }

    /**
     * Two colors count as similar when their Euclidean distance in RGB space is below 180; alpha
     * is forced to opaque, and the channel reads ignore it anyway.
     */
    private static boolean isColorSimilar(int color1, int color2) {
        int similarThreshold = 180;
        final int col1 = 0xFF000000 | color1;
        final int col2 = 0xFF000000 | color2;
        int redDiff = Color.red(col1) - Color.red(col2);
        int greenDiff = Color.green(col1) - Color.green(col2);
        int blueDiff = Color.blue(col1) - Color.blue(col2);
        double distance = Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
        // Example: black against (128,128,128) gives about 221.7, which is not similar; black
        // against (100,100,100) gives about 173.2, which is similar.
        return distance < similarThreshold;
    }

    private static int getNotificationTextColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        final String titleText = "DUMMY_TITLE";
        // The placeholder goes in as content text, so the fallback search below looks for the view
        // that displays it.
        builder.setContentText(titleText);
        Notification notification = builder.build();
        RemoteViews contentView = notification.contentView;
        // A notification without a default content view yields 0, which isColorSimilar treats as
        // black.
        if (contentView == null) {
            return 0;
        }
        // Applying the RemoteViews inflates and populates the real views, so the placeholder text
        // is present for the match below.
        ViewGroup viewGroup = (ViewGroup) contentView.apply(context, new FrameLayout(context));
        //Find to title textview
        TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
        if (textView == null) {
            forEachView(viewGroup, new ViewVisitor() {
                // 在指定的父级view中向下遍历，查找文字为占位标题的TextView并记录其颜色
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        if (titleText.equals(textView.getText().toString())) {
                            detectedColor = textView.getCurrentTextColor();
                        }
                    }
                }
            });
            return detectedColor;
        } else {
            return textView.getCurrentTextColor();
        }
    }

    /**
     * 查询通知栏的参照文字颜色
     */
    private static int getLayoutTextColor(final Context context) {
        // Unlike the other path, this one inflates the layout from its id without applying the
        // RemoteViews, so no placeholder text exists and the fallback picks a view by text size
        // instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        // 注意，RemoteViews的实例化一定要在Build之后，才能通过
        // notification.contentView来获得
        Notification notification = builder.build();

        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return 0;
        }

        int layoutId = contentView.getLayoutId();

        // 通过获得LayoutId来将RemoteViews转换为布局View
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

        //Find to title textview
        TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
        // With no title view, every TextView in the tree is collected and the one with the largest
        // text size supplies the color.
        if (textView == null) {

            final List<TextView> textViews = new ArrayList<>();
            forEachView(viewGroup, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        textViews.add((TextView) view);
                    }
                }
            });

            // 取字号最大的TextView的颜色
            float textSize = Integer.MIN_VALUE;
            int size = textViews.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                TextView curTextView = textViews.get(i);
                if (curTextView.getTextSize() > textSize) {
                    index = i;
                    textSize = curTextView.getTextSize();
                }
            }
            // index stays 0 when the list is empty, so the layout must contain at least one
            // TextView for this get to succeed.
            return textViews.get(index).getCurrentTextColor();
        } else {
            return textView.getCurrentTextColor();
        }
    }

    /**
     * Pre-order depth-first walk: a view is visited before its children, and the children are
     * visited in index order; a null view or visitor does nothing.
     */
    private static void forEachView(View view, ViewVisitor visitor) {
        if (null == view || null == visitor) {
            return;
        }

        visitor.visit(view);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = viewGroup.getChildAt(i);
                forEachView(childView, visitor);
            }
        }
    }

    /**
     * Callback for forEachView, called once for each view in the walked tree.
     */
    interface ViewVisitor {
        /**
         * Visit View v.
         *
         * @param v View to be visited.
         */
        void visit(View v);
    }
}
