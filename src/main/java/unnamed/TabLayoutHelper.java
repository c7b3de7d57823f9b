/*
 * Shrinks each tab of a TabLayout to the width of its text and adds margins between tabs,
 * deferring the work until the tabs have been laid out. The text view of each tab is read through
 * reflection on its private "mTextView" field. If that field is missing or not accessible, the
 * exception is printed and the remaining tabs are left as they are.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 让tab宽度与文字宽度一致并设置tab间距
 *
 */

public class TabLayoutHelper {

    public static void spaceTabs(final Context context, final TabLayout tabLayout) {
        // 此处post一个任务到队列中执行
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 以下代码是把tab的宽度改为其文字的宽度
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    final int spacing = dpToPx(context, 17);// 17dp转px作为tab之间的间距
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View child = mTabStrip.getChildAt(i);
                        Field mTextViewField = child.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(child);
                        //清除tab原有的padding
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out; measure(0,0) uses
                        // unspecified specs and gives its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        // Outer edges get no margin; e.g. with three tabs the margins are
                        // (0,17dp), (17dp,17dp) and (17dp,0), so neighbouring tabs sit 34dp apart.
                        params.setMargins(i == 0 ? 0 : spacing, 0, i == mTabStrip.getChildCount() - 1 ? 0 : spacing, 0);
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; e.g. density 2.75 and 17dp give 46.75 + 0.5 =
        // 47.25, which becomes 47.
        return (int) (dp * scale + 0.5f);
    }
}
