/*
 * Colors the status bar, makes it translucent and switches its icons between dark and light across
 * Android versions and two vendor systems. Color requests go through applyWindowStatusBar, which
 * on Lollipop and later sets the window's status bar color, and on KitKat makes the bar
 * translucent and places a colored view beneath it. Both paths blend the requested alpha into the
 * color first. Dark icons use vendor reflection on Flyme or MIUI and the light-status-bar flag on
 * Marshmallow and later, and the static statusBarColor and statusBarAlpha serve as app-wide
 * defaults for the methods that take no color.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * function:设置沉浸式状态栏;
 */
public class StatusBarUtil {

    /**
     * Default color for applyDefaultStatusBar and applyTranslucentStatusBar; it must be set before
     * those methods are used.
     */
    public static int statusBarColor;
    /**
     * Multiplier for the color's alpha; left at 0 it makes the default bar fully transparent,
     * since blendColorAlpha multiplies by it.
     */
    public static float statusBarAlpha;

    /**
     * 设置全局默认状态栏颜色
     * @param activity
     */
    public static void applyDefaultStatusBar(Activity activity) {
        applyStatusBarColor(activity,statusBarColor,statusBarAlpha);
    }

    /**
     * 设置颜色值为colorId的状态栏
     * @param activity
     * @param color 颜色值
     * @param statusBarAlpha 透明度
     */
    public static void applyStatusBarColor(Activity activity, int color,float statusBarAlpha) {
        applyWindowStatusBar(activity.getWindow(), color, statusBarAlpha);
    }

    /**
     * 设置普通的不透明的状态栏颜色
     * @param activity
     * @param color
     */
    public static void applyOpaqueStatusBar(Activity activity, int color) {
        // An alpha of 1 keeps the color's own alpha, or 255 when the color has no alpha bits.
        applyWindowStatusBar(activity.getWindow(), color, 1);
    }

    /**
     * 设置颜色值为window的状态栏
     * @param window
     * @param color 颜色值
     * @param statusBarAlpha 透明度
     */
    public static void applyWindowStatusBar(Window window, int color, float statusBarAlpha) {
        // Below KitKat none of the branches applies and the window stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the system bar background flag added,
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(blendColorAlpha(color, statusBarAlpha));
            // Layout fullscreen and stable let the content extend under the status bar while
            // keeping the existing visibility bits.
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the bar itself cannot be colored, so it is made translucent and a colored
            // view of status bar height is added to the decor view instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            addStatusBarView(((ViewGroup)window.getDecorView()), color, statusBarAlpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
        }
    }

    /**
     * 给状态栏设置深色或浅色模式，用于对字体颜色的设置
     * 针对MIUI、Flyme等定制系统，其他系统需要6.0及以上
     * @param activity
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // Flyme is tested before MIUI, and on other systems below Marshmallow the icon color is
        // left as it is.
        if(isFlymeOs()){
            setFlymeDarkMode(activity.getWindow(), darkMode);
        }else if(isMiuiOs()){
            setMiuiDarkMode(activity.getWindow(), darkMode);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMarshmallowDarkMode(activity.getWindow(), darkMode);
            }
        }
    }

    /**
     * 设置全局默认透明状态栏
     * @param activity
     */
    public static void applyTranslucentStatusBar(Activity activity) {
        applyTranslucentWindow(activity.getWindow(), statusBarColor,statusBarAlpha);
    }

    /**
     * 设置颜色值为window的透明状态栏
     * @param window
     * @param color 颜色值
     * @param statusBarAlpha 透明度
     */
    public static void applyTranslucentWindow(Window window, int color,float statusBarAlpha) {
        //对于flyme，MIUI定制系统，杂兼容移植性
        if (isFlymeOs()) {
            // Every branch of this method asks for dark icons; only the color and alpha vary.
            setFlymeDarkMode(window, true);
            applyWindowStatusBar(window,color,statusBarAlpha);
        }else if(isMiuiOs()){
            setMiuiDarkMode(window, true);
            applyWindowStatusBar(window,color,statusBarAlpha);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMarshmallowDarkMode(window, true);
                applyWindowStatusBar(window,color,statusBarAlpha);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                addStatusBarView((ViewGroup) window.getDecorView(), color,statusBarAlpha);
            } else {
                //原生sdk<19一般都没有悬浮状态栏的说法了
                applyWindowStatusBar(window,color,statusBarAlpha);
            }
        }
    }

    /**
     * 设置状态栏字体图标为深色，需要Android 6.0及以上
     *
     * @param window   需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setMarshmallowDarkMode(Window window, boolean dark) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (dark) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons on a light bar; clearing it
            // restores light icons, and the other visibility bits are kept.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * 设置状态栏字体图标为深色，需要Flyme系统
     *
     * @param window   需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setFlymeDarkMode(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit is a static field, read with a null receiver, while meizuFlags
                // belongs to each window and is read from this window's LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is needed to apply the changed flags; a missing field or a failed
                // access is logged and gives false.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置状态栏字体图标为深色，需要MIUIV6以上
     *
     * @param window   需要设置的窗口
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        boolean result = false;
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: with the mask set to darkModeFlag only that
            // bit changes, set when dark and cleared to 0 otherwise.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 检测是否是Flyme系统
     */
    public static boolean isFlymeOs() {
        // Looks for a Flyme marker in the build fingerprint, the incremental version or the
        // display string, the last one case-insensitively.
        return Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
    }

    /**
     * 检测是否是小米系统
     */
    public static boolean isMiuiOs() {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure
            // counts as not MIUI.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String uiCode = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (uiCode != null) {
                // Example: "V12" becomes 12 and passes while "V5" fails; a name that is not a
                // plain number after removing v or V throws and returns false.
                return Integer.parseInt(uiCode.replaceAll("[vV]", "")) >= 6;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 为布局设置顶部内间距的办法实现伪沉浸式效果
     * @param context
     * @param v
     */
    public static void addStatusBarPadding( Context context,View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to the existing top padding, so calling it twice on one view adds the height
            // twice.
            v.setPadding(v.getPaddingLeft(),  v.getPaddingTop() + getStatusBarHeight(context),
                    v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    /**
     * 添加状态栏占位视图
     *
     * @param viewGroup 根布局
     * @param color     状态栏颜色
     */
    public static void addStatusBarView(ViewGroup viewGroup, int color,float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            color = blendColorAlpha(color,alpha);
            // The placeholder is found by the id android.R.id.custom, so repeated calls recolor
            // one view instead of adding more.
            View statusBarView = viewGroup.findViewById(android.R.id.custom);
            // A new view is created only for a non-zero blended color, while an existing one is
            // recolored even to 0.
            if (statusBarView == null && color != 0) {
                statusBarView = new View(viewGroup.getContext());
                statusBarView.setId(android.R.id.custom);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(viewGroup.getContext()));
                viewGroup.addView(statusBarView, layoutParams);
            }
            if(statusBarView!=null){
                statusBarView.setBackgroundColor(color);
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 最终的高度
     */
    public static int getStatusBarHeight(Context context) {
        //获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform dimen when present, otherwise 24dp converted with the system display
        // metrics, e.g. 72 px at density 3.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) :
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 计算状态栏颜色
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    public static int blendColorAlpha(int color, float alpha) {
        int alpha2 = 255;
        // A color with no alpha bits counts as fully opaque 255; otherwise its own alpha is used
        // before multiplying.
        int a = (color & 0xff000000) == 0 ? alpha2 : color >>> 24;
        // Example: 0x80FF0000 with alpha 0.5 gives 128 * 0.5 = 64, so 0x40FF0000; the compound
        // assignment truncates toward zero.
        a *= alpha;
        return (color & 0x00ffffff) | (a << 24);
    }
}
