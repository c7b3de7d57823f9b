/*
 * Builds a fragment's view tree around a subclass view, and gives it shared toolbar, progress,
 * error, popup-menu and lifecycle helpers. `onCreate` reads the subclass switches (`isNeedStat`,
 * `isSupportProgress`, `isSupportEventBus`) once. `onCreateView` then uses them with
 * `createToolBarInfo()` to choose between the bare content view, a `FrameLayout` wrapper, and a
 * vertical `LinearLayout` with a toolbar above. Toolbar, center-title and popup item views carry
 * their `ActionItem` data in view tags. The two inner click listeners read those tags back and
 * route clicks to popups or to the `onToolBarMenuClick` callbacks. The progress and error-layer
 * methods all work on `myContainer` and expect it to be a `FrameLayout`.
 */
package com.android.base.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.R;
import com.android.base.stat.IStatUtil;
import com.android.base.widget.CommonImageView;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityClickAction;
import unnamed.ClickListener;
import unnamed.DensityUtil3;
import unnamed.ActionPopupWindow;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Base fragment for host pages. It can wrap the subclass view under a toolbar, put it in a
 * FrameLayout that holds progress and error layers, report page start and end to statUtil in
 * onResume and onPause, and register with EventBus.getDefault() for the fragment's lifetime.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ClickListener{
    /**
     * Fetched once per instance when the fragment is constructed. `onResume` and `onPause` skip
     * tracking while it is null.
     */
    IStatUtil statUtil = StatManager.getStatUtil();

     /**
      * Set in `onCreate` to the runtime subclass's simple name, so each subclass is tracked under
      * its own class name.
      */
     String mTagname;                   // 自动统计页面的时，统计的名称
    /**
     * Overwritten in `onCreate` with the result of `isNeedStat()`. Subclasses should override that
     * method rather than assign this field.
     */
    boolean isNeedStat = true;          // 是否需要自动统计，仅仅在 这个基类生效

    /**
     * Set only when `createToolBarInfo()` returns non-null. Otherwise it stays null and
     * `getToolBarView()` returns null.
     */
    private RelativeLayout toolBar;              //
    /**
     * Created only when `rightItems` is non-empty. `changeToolBarMenuRight` and
     * `setToolBarRightVTextColor` return early while it is null.
     */
    private ViewGroup toolBarRightV;             // 右边菜单节点
    /**
     * Created only in the non-centered title layout when `centerItems` is non-empty.
     * `changeTitleMenu` returns early while it is null.
     */
    private ViewGroup toolBarCenterTitleMenuV;   // 中间菜单节点

    /**
     * Has id `R.id.container` in every layout path. When progress is supported it is the wrapping
     * `FrameLayout` instead of the subclass view.
     */
    protected View myContainer;         // 不包含toolbar 的 Container
    /**
     * Cached in `onCreate` before `onCreateView` runs. Changing what `isSupportProgress()` returns
     * afterwards does not change the layout already built.
     */
    boolean isSupportProgress = false;
    /**
     * Created on each right-menu popup open, then dismissed and nulled by `ToolBarClickListener`
     * after a plain item click.
     */
    ActionPopupWindow popupToolBarViewWindow;   // 右边菜单的 popupwindow

    /**
     * Holds the popup opened from a center title item. `TitleMenuClickListener` dismisses and
     * nulls it after a plain item is handled.
     */
    ActionPopupWindow titleMenoPopupWindow;   // 标题菜单的 popupwindow

    /**
     * Bundle key under which `onSaveInstanceState` stores `isHidden()`. `onCreate` reads it back
     * to restore visibility.
     */
    private static final String IS_HIDDEN = "is_hidden";

    /**
     * Shared by every `BaseFragment` instance in the process, so one `setProgressBarTemplate` call
     * changes the progress view of all fragments created later.
     */
    private static Class<? extends View> sBpbClass;

    /**
     *
     * 是否标题居中
     * @return
     */

    public boolean isTitleCenter(){
        // When true, `initToolBar` adds the title directly to the `RelativeLayout` toolbar. When
        // false, back and title are placed in a left-aligned horizontal row, and only that row
        // supports center items.
        return false;
    }

    /**
     *  toolbar 返回按钮的回调，默认结束当前 Activity。
     *
     * @return  true
     *
     */
    public boolean onBackPressed(){
        // Without an attached activity there is nothing to finish, but the method still reports
        // the event as handled.
        Activity atActivity = getActivity();
        if(null != atActivity) {
            atActivity.finish();
        }

        return true;
    }


    /**
     * The order matters. The stat, progress and EventBus switches must be cached here before
     * `onCreateView`, `onResume` and `onDestroy` read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the field's initializer value with the subclass's answer, so
        // `onResume`/`onPause` see the override.
        isNeedStat = isNeedStat();
        mTagname = getClass().getSimpleName();

        isSupportProgress = isSupportProgress();
        // Registers only if `isSupportEventBus()` returns true; the outcome is remembered so
        // `onDestroy` unregisters exactly when registration happened.
        registerEventbus();

        // Only on re-creation from saved state. It commits a hide or show transaction, so a
        // restored fragment comes back with the visibility it had when saved.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(IS_HIDDEN);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    /**
     *   子类若返回true ，则自动在toolbar 下添加水平线。
     *
     * @return
     */
    protected boolean isSupportTopLine() {
        return false;
    }

    /**
     *  添加水平分割线
     * @param layoutInflater
     * @param parentV
     */
    protected void addContentLine(LayoutInflater layoutInflater, ViewGroup parentV) {
        // Passing `true` attaches the inflated line straight into `parentV`. In the toolbar path
        // it therefore lands between the toolbar and the content.
        layoutInflater.inflate(R.layout.common_h_line, parentV, true);
    }

    /**
     * Returns one of four shapes. Without a toolbar it returns the subclass view, or a
     * `FrameLayout` around it. With a toolbar it returns a vertical `LinearLayout` holding the
     * toolbar, an optional line, and the content or its `FrameLayout`.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // top Bar 配置
        ToolBarInfo toolBarInfo = createToolBarInfo();
        // A null `ToolBarInfo` from `createToolBarInfo()` is the default and means no toolbar at
        // all.
        if (toolBarInfo == null) {
            View  myContainerView = onCreateMyView(inflater,container,savedInstanceState);

            // Wrapping the subclass view in a full-size `FrameLayout` leaves room to stack
            // progress and error layers over it later.
            if (isSupportProgress) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setId(R.id.container);
                frameLayout.addView(myContainerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myContainer = frameLayout;
                myContainerView = frameLayout;

            } else {
                // Without progress support the subclass view itself becomes the container and its
                // own id is replaced with `R.id.container`.
                myContainer = myContainerView;
                myContainer.setId(R.id.container);
            }


            // Applied to whichever view ended up as `myContainer`, so in the wrapped case the
            // frame gets the background and the subclass view keeps its own.
            myContainer.setBackgroundResource(getDefaultContainerBackground());

            // uniform padding style
            if (isSupportContainerPadding()) {
                // Both dimensions come from resources and are converted to pixels by
                // `getDimensionPixelSize`.
                Resources resources = getActivity().getResources();
                int padding_leftAndRight =  resources.getDimensionPixelSize(R.dimen.common_content_padding_left_right);
                int padding_top =  resources.getDimensionPixelSize(R.dimen.common_content_padding_top);
                // Bottom padding is fixed at 0, so only left, right and top get the shared
                // spacing.
                myContainer.setPadding(padding_leftAndRight, padding_top, padding_leftAndRight, 0);
            }
            return  myContainerView;

        } else {
            // This column is the view returned to the framework; the toolbar always sits at its
            // top.
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // Inflated with `attachToRoot` false so it gets layout params but is added manually
            // below, after `initToolBar` has filled it.
            toolBar =  (RelativeLayout)inflater.inflate(R.layout.common_toolbar, container,false);
            initToolBar(inflater,toolBar,toolBarInfo);
            linearLayout.addView(toolBar);
            //
            if(isSupportTopLine() || toolBarInfo.hasUnderline){
                // Either the subclass switch or the per-toolbar flag adds the line, so setting
                // both still adds just one line.
                this.addContentLine(inflater,linearLayout);
            }
            //

            View myContentView = onCreateMyView(inflater, container, savedInstanceState);
            // Height 0 with weight 1 makes the content fill whatever vertical space remains below
            // the toolbar and optional line.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);


            // Same wrapping as the toolbar-less path, but the frame takes the weighted params so
            // it, not the inner view, fills the remaining space.
            if (isSupportProgress) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setId(R.id.container);
                myContainer = frameLayout;
                frameLayout.addView(myContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                linearLayout.addView(frameLayout,layoutParams);
            } else {
                myContainer = myContentView;
                myContainer.setId(R.id.container);
                linearLayout.addView(myContentView, layoutParams);
            }
            myContainer.setBackgroundResource(getDefaultContainerBackground());

            // uniform padding style
            if (isSupportContainerPadding()) {
                Resources resources = getActivity().getResources();
                int padding_leftAndRight =  resources.getDimensionPixelSize(R.dimen.common_content_padding_left_right);
                int padding_top =  resources.getDimensionPixelSize(R.dimen.common_content_padding_top);
                myContainer.setPadding(padding_leftAndRight, padding_top, padding_leftAndRight, 0);
            }

            // `myContainer` and `toolBar` are both set by now, so the other helpers can find the
            // content and toolbar through these fields.
            return linearLayout;
        }

    }

     /**
      * Null when no toolbar was configured or before `onCreateView` has run.
      */
     protected  View getToolBarView(){
           return toolBar;
     }

    /**
     *   toolbar right part 的节点。
     * @return
     */
    protected  View getToolBarRightView(){
        // Returns the container of the right-side action views, or null when `rightItems` was
        // empty or absent.
        return toolBarRightV;
    }

    /**
     *  宿主业务提供 ProgressBar 模板，或者自定义view 模板。
     *
     * @param bpbClass 需要带context 参数的构造函数 ，例如  public ViewClass(Context c)  ，这个Constructor 可以是public的也可以是private的
     */
    public static void setProgressBarTemplate(Class<? extends View> bpbClass){
        // Static, so the template applies to every later `createBpb` call in any fragment until it
        // is replaced.
        sBpbClass = bpbClass;
    }

    /**
     *    创建ProgressBar View ，如果有提供模板，则使用它
     *
     *     不然使用默认的ProgressBar View
     *
     * @return
     */

    protected View createBpb() {

        // Tries the static template first, then falls back to a plain platform `ProgressBar`
        // whenever no template is set or its instantiation throws.
        View bpbView = null;
        Class<? extends View> bpbClass = null;

        if(null != sBpbClass){
            // 使用模板的ProgressBar View

            bpbClass = sBpbClass;
            Constructor<? extends View> constructor;
            try {
                // Only a constructor taking exactly one `Context` is looked up.
                // `getDeclaredConstructor` also finds a private one, and `setAccessible` then
                // allows calling it.
                constructor = bpbClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                bpbView = constructor.newInstance(getActivity());
            } catch (Exception e) {
                bpbView = null;   // 创建失败
            }
        }

        // 若创建 ProgressBar View 失败，使用默认的提供的ProgressBar View
        if(null == bpbView) {
            // The fallback also covers reflection failures such as no matching constructor, an
            // exception inside the constructor, or an abstract class.
            bpbView = new ProgressBar(getActivity());
        }

        return bpbView;
    }

    /**
     * 显示 progress bar
     */
    @Override
    public void showProgressView(boolean clearAloneView,boolean alertHide) {
        // Throws when progress support is off, because only then is `myContainer` guaranteed to be
        // a `FrameLayout` that can hold the extra layer.
        if (!isSupportProgress) {
            throw new RuntimeException(" this fragment do not support progressView ");
        }

        // The progress view is looked up under `R.id.progress`, so at most one is created per
        // container. Repeated calls reuse the existing one.
        FrameLayout frameLayout = (FrameLayout) myContainer;

        View bpbView =  frameLayout.findViewById(R.id.progress);
        if(null == bpbView){
            bpbView = createBpb();
            bpbView.setId(R.id.progress);
            // Full width but wrapped height, centered in the frame, so the indicator sits in the
            // middle of the content area.
            FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fLayoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(bpbView, fLayoutParams);
        }

        // `clearAloneView` wins over `alertHide`. When it is true, every non-progress child,
        // including the wrapped subclass view, is removed rather than hidden.
        if(clearAloneView){
            int count = frameLayout.getChildCount();
            // Walking from the last index down lets `removeViewAt` run without shifting the
            // indexes still to be visited.
            for (int i = count - 1; i >= 0; i--) {
                View subview = frameLayout.getChildAt(i);
                if (R.id.progress == subview.getId()) {
                    continue;
                }
                frameLayout.removeViewAt(i);
            }

        } else if(alertHide){
            // When nothing is removed, each child except the progress view is set `GONE` and the
            // progress view is forced `VISIBLE`.
            int count = frameLayout.getChildCount();
            int progId = R.id.progress;
            for (int i = count - 1; i >= 0; i--) {
                View subview = frameLayout.getChildAt(i);
                subview.setVisibility(subview.getId() == progId ? View.VISIBLE : View.GONE);
            }
        }

        // Moves the indicator to the end of the child list, which in a `FrameLayout` draws it on
        // top of any views left visible.
        frameLayout.bringChildToFront(bpbView);
    }

    /**
     * 隐藏 progress bar
     */
    public void hiddenProgressView(boolean clearAloneView) {
        // Shortcut that always makes the other children visible again after hiding or removing the
        // progress view.
        hiddenProgressView(clearAloneView,true);
    }

    @Override
    public void hiddenProgressView(boolean clearAloneView,boolean showOtherViews) {
        // Same precondition as `showProgressView`; without progress support `myContainer` may not
        // be a container that holds the progress layer.
        if (!isSupportProgress) {
            throw new RuntimeException("");
        }

        ViewGroup frameLayout = (ViewGroup) myContainer;
        int count = frameLayout.getChildCount();
        // Every child is visited. The progress view is removed or set `GONE`, and every other
        // child is set `VISIBLE` only when `showOtherViews` is true.
        for (int i = count - 1; i >= 0; i--) {
             View subview = frameLayout.getChildAt(i);
             if(R.id.progress == subview.getId()){
                 if(clearAloneView){
                     // 彻底隐藏
                     frameLayout.removeViewAt(i);
                 } else {
                     // 这里只隐藏 progress
                     subview.setVisibility(View.GONE);
                 }
             } else {
                 if (showOtherViews) {
                     subview.setVisibility(View.VISIBLE);
                 }

             }

        }
    }


    /**
     * 更新标题
     * @param title
     */
    public void updateToobatTitle(String title){
        // Requires `getView()` to be non-null, so it can only be called between `onCreateView` and
        // `onDestroyView`. A layout without the toolbar id returns quietly.
        View  toolBar =  getView().findViewById(R.id.common_toolbar);
        if(toolBar == null){
            return;
        }

        TextView title_center_txt =  (TextView) (toolBar.findViewById(R.id.toolbar_center_title));
        title_center_txt.setText(title);
    }
    /**
     * 初始化Toolbar
     */
    private void initToolBar( LayoutInflater inflater,RelativeLayout toolBar,ToolBarInfo toolBarInfo) {
         // Fills the inflated toolbar in a fixed order: background, then title and back either
         // centered or in a left row, then optional center items, then the right-side actions.
         Resources resources = getResources();
        //

        toolBar.setBackgroundColor(resources.getColor(setToolBarBgColor()));

        // Centered mode adds the title view straight to the `RelativeLayout`. Center items are
        // ignored in this branch.
        if(isTitleCenter()) {
            View titleV;
            // A title image takes priority over text. When `titleImage` is set, `title`,
            // `titleSize` and `titleIcon` are not used.
            if(toolBarInfo.titleImage != null){
                titleV =inflater.inflate(R.layout.common_title_image, toolBar, false);
                 ((ImageView) titleV).setImageDrawable(toolBarInfo.titleImage);
            } else {
                titleV =inflater.inflate(R.layout.common_title_text, toolBar, false);
                ((TextView) titleV).setText(toolBarInfo.title);
                // 设置标题有效
                ((TextView) titleV).setTextSize(toolBarInfo.titleSize);
                ((TextView) titleV).setTextColor(resources.getColor(setTitleColor()));
                if(toolBarInfo.titleIcon != null){
                    ((TextView) titleV).setCompoundDrawablesWithIntrinsicBounds(null, null, null, toolBarInfo.titleIcon);
                }
            }
            toolBar.addView(titleV);

            View backV;
            // The back control is only built when `showBack` is true, and it is anchored left and
            // vertically centered through its `RelativeLayout` params.
            if (toolBarInfo.showBack) {
                // Non-empty `backText` gives a text back button with an optional left icon.
                // Otherwise an image back button is used, with its default image unless
                // `backIconRes` is positive.
                if (!StringUtil.isEmpty(toolBarInfo.backText)) {
                    backV = inflater.inflate(R.layout.common_back, toolBar, false);
                    ((TextView) backV).setText(toolBarInfo.backText);
                    // Resource ids are positive, so a value of 0 or below means "no icon" here and
                    // in the other `> 0` checks.
                    if(toolBarInfo.backIconRes > 0) {
                        ((TextView) backV).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(toolBarInfo.backIconRes), null, null, null);
                    }
                    ((TextView) backV).setCompoundDrawablePadding(10);

                    // The back text takes its color from `ToolBarInfo.titleColor`; the title text
                    // instead uses `setTitleColor()`.
                    if(toolBarInfo.titleColor >0) {
                        ((TextView) backV).setTextColor(getResources().getColor(toolBarInfo.titleColor));
                    }
                } else {
                    backV =inflater.inflate(R.layout.common_image_back, toolBar, false);
                    if(toolBarInfo.backIconRes > 0){
                        ((ImageView) backV).setImageResource(toolBarInfo.backIconRes);
                    }
                }
                backV.setOnClickListener(new ToolBarClickListener());
                toolBar.addView(backV);


                // The params only exist after `addView`, because the view was inflated without
                // attaching; that is why the rules are added after adding it.
                RelativeLayout.LayoutParams titleRParams = (RelativeLayout.LayoutParams) backV.getLayoutParams();
                titleRParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleRParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        } else {
            // In left-aligned mode back and title share one horizontal row pinned to the left edge
            // and centered vertically.
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            toolBar.addView(linearLayout);

            // The row is added without params, so the default ones created by `addView` are cast
            // and adjusted to wrap content.
            RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            rLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rLp.addRule(RelativeLayout.CENTER_VERTICAL);

            //

            // 设计默认隐藏返回按钮
            if(toolBarInfo.showBack){
                // Same back-button choice as the centered branch, but added to the row, so the
                // title follows it to the right.
                View backV;
                if (!StringUtil.isEmpty(toolBarInfo.backText)) {
                    backV = inflater.inflate(R.layout.common_back, toolBar, false);
                    ((TextView) backV).setText(toolBarInfo.backText);

                    if(toolBarInfo.backIconRes > 0) {
                        ((TextView) backV).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(toolBarInfo.backIconRes), null, null, null);
                    }
                    ((TextView) backV).setCompoundDrawablePadding(10);

                    if(toolBarInfo.titleColor >0) {
                        ((TextView) backV).setTextColor(getResources().getColor(toolBarInfo.titleColor));
                    }
                } else {
                    backV =inflater.inflate(R.layout.common_image_back, toolBar, false);
                    if(toolBarInfo.backIconRes > 0){
                        ((ImageView) backV).setImageResource(toolBarInfo.backIconRes);
                    }
                }
                backV.setOnClickListener(new ToolBarClickListener());
                linearLayout.addView(backV);
            }

            //
            View titleV;
            // Title selection matches the centered branch: an image first, otherwise text with
            // size, color and an optional icon underneath.
            if(toolBarInfo.titleImage != null){
                titleV =inflater.inflate(R.layout.common_title_image, toolBar, false); //
                ((ImageView) titleV).setImageDrawable(toolBarInfo.titleImage);
            } else {
                titleV =inflater.inflate(R.layout.common_title_text, toolBar, false);
                ((TextView) titleV).setText(toolBarInfo.title);
                // 设置标题有效
                ((TextView) titleV).setTextSize(toolBarInfo.titleSize);
                ((TextView) titleV).setTextColor(resources.getColor(setTitleColor()));
                if(toolBarInfo.titleIcon != null){
                    ((TextView) titleV).setCompoundDrawablesWithIntrinsicBounds(null, null, null, toolBarInfo.titleIcon);
                }
            }

            linearLayout.addView(titleV);
            // Vertical centering keeps the title aligned with the back button when their heights
            // differ.
            LinearLayout.LayoutParams linearLayoutLp = (LinearLayout.LayoutParams) titleV.getLayoutParams();
            linearLayoutLp.gravity = Gravity.CENTER_VERTICAL;


            // titlecenter - item

            if(toolBarInfo.centerItems != null && !toolBarInfo.centerItems.isEmpty()){
                // Center items get their own horizontal row centered in the toolbar, and the field
                // keeps it for `changeTitleMenu`.
                LinearLayout titleCenterItemsLinearLayout = new LinearLayout(getActivity());
                titleCenterItemsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                toolBar.addView(titleCenterItemsLinearLayout);
                toolBarCenterTitleMenuV = titleCenterItemsLinearLayout;

                RelativeLayout.LayoutParams rLpCenterItems = (RelativeLayout.LayoutParams) titleCenterItemsLinearLayout.getLayoutParams();
                rLpCenterItems.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rLpCenterItems.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rLpCenterItems.addRule(RelativeLayout.CENTER_VERTICAL);
                // `CENTER_IN_PARENT` already includes vertical centering. Together the rules put
                // the row in the middle of the toolbar.
                rLpCenterItems.addRule(RelativeLayout.CENTER_IN_PARENT);

                // 10 design px horizontal and 5 design px vertical padding, with a 5 design px margin on each side of
                // every center item.
                final int PADDING_L_R = DensityUtil3.dpToPx(getActivity(), 10F); // fragment 统一显示效果
                final int PADDING_T_B = DensityUtil3.dpToPx(getActivity(), 5F);
                //
                final int margin_left_right = DensityUtil3.dpToPx(getActivity(), 5F);

                // Each center item becomes a `TextView` with four tags, so
                // `TitleMenuClickListener` can recover the id, extra, item and anchor without any
                // other lookup.
                int sizeCenterItem = toolBarInfo.centerItems.size();
                for (int i = 0; i < sizeCenterItem; i++) {

                    ActionItem actionItem =  toolBarInfo.centerItems.get(i);
                    TextView textView = (TextView)inflater.inflate(R.layout.common_right, titleCenterItemsLinearLayout, false);
                    textView.setText(actionItem.text);

                    // A positive `textColor` is read as a color resource id. Otherwise the text
                    // gets a fixed parsed hex color, so center items never keep the layout's
                    // default color.
                    if (actionItem.textColor > 0) {
                        textView.setTextColor(getResources().getColor(actionItem.textColor));
                    }else{
                        textView.setTextColor(Color.parseColor("#333333"));
                    }

                    if (actionItem.iconRes > 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(actionItem.iconRes));
                    }

                    // `view_tag3` points at the item's own view. A click handled directly here
                    // thus reports the item itself as the anchor to the four-argument callback.
                    textView.setTag(R.id.view_tag, actionItem.actionId);
                    textView.setTag(R.id.view_tag1, actionItem.extra);
                    textView.setTag(R.id.view_tag2, actionItem); // for popup window item
                    textView.setTag(R.id.view_tag3, textView);
                    textView.setOnClickListener(new TitleMenuClickListener());
                    titleCenterItemsLinearLayout.addView(textView);

                    // 使用框架统一效果
                    ViewGroup.MarginLayoutParams parma_tv = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                    // Horizontal margins on both sides of every item. With n items, neighbours end
                    // up separated by twice the converted margin.
                    parma_tv.setMargins(margin_left_right, 0, margin_left_right, 0);

                    //
                    textView.setPadding(PADDING_L_R, PADDING_T_B, PADDING_L_R, PADDING_T_B);

                }
            }
        }

        // Right actions are added in both title modes. A null or empty list leaves `toolBarRightV`
        // null.
        if (toolBarInfo.rightItems != null && !toolBarInfo.rightItems.isEmpty()) {
            // The container is inflated without attaching, filled below, and then added to the
            // toolbar at the end of the method.
            toolBarRightV = (ViewGroup)inflater.inflate(R.layout.common_right_bf, toolBar, false);

            final int PADDING_L_R = DensityUtil3.dpToPx(getActivity(), 10F); // fragment 统一显示效果
            final int PADDING_T_B = DensityUtil3.dpToPx(getActivity(), 5F);
            //
            final int margin_left_right = DensityUtil3.dpToPx(getActivity(), 10F);

            // Items keep list order from left to right inside the inflated container.
            int rightItemsSize = toolBarInfo.rightItems.size();
            for (int i = 0; i < rightItemsSize; i++) {
                ActionItem actionItem =  toolBarInfo.rightItems.get(i);

                View rigthItemV;

                // Text wins over an icon. When both are set the icon is drawn at the right end of
                // the text. An icon alone makes a bare `ImageView`.
                if (!StringUtil.isEmpty(actionItem.text)) {
                    rigthItemV = inflater.inflate(R.layout.common_right, toolBar, false);
                    ((TextView) rigthItemV).setText(actionItem.text);

                    if (actionItem.textColor > 0) {
                        ((TextView) rigthItemV).setTextColor(getResources().getColor(actionItem.textColor));
                    }

                    // 图标显示在文字右边
                    if (actionItem.iconRes > 0) {
                        ((TextView) rigthItemV).setCompoundDrawablesWithIntrinsicBounds(0, 0, actionItem.iconRes, 0);
                    }
                } else  if( actionItem.iconRes > 0) {
                    // This `ImageView` is created without layout params; `addView` into
                    // `toolBarRightV` supplies the container's defaults, which the margin cast
                    // below relies on.
                    rigthItemV = new ImageView(getActivity());
                    ((ImageView) rigthItemV).setImageResource(actionItem.iconRes);
                }else {
                    // 都没有的情况
                    throw new RuntimeException(" ");

                }

                // These tags are what `ToolBarClickListener`, `changeToolBarMenuRight` and
                // `setToolBarRightVTextColor` read back, so every right item must carry its action
                // id here.
                rigthItemV.setTag(R.id.view_tag, actionItem.actionId);
                rigthItemV.setTag(R.id.view_tag1, actionItem.extra);
                rigthItemV.setTag(R.id.view_tag2, toolBarInfo.rightItems.get(i)); // for popup window item
                rigthItemV.setOnClickListener(new ToolBarClickListener());
                toolBarRightV.addView(rigthItemV);

                // 使用框架统一效果

                ViewGroup.MarginLayoutParams parma_tv = (ViewGroup.MarginLayoutParams) rigthItemV.getLayoutParams();
                // Only a right margin is set, so each item is spaced from the one after it and the
                // last one from the toolbar's right edge.
                parma_tv.setMargins(0, 0, margin_left_right, 0);

                //
                rigthItemV.setPadding(PADDING_L_R, PADDING_T_B, PADDING_L_R, PADDING_T_B);

            }

            // Params are adjusted after adding for the same reason as the back button: they are
            // created by `addView`.
            toolBar.addView(toolBarRightV);
            RelativeLayout.LayoutParams titleRParams = (RelativeLayout.LayoutParams) toolBarRightV.getLayoutParams();
            titleRParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleRParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        //

    }


    /**
     * Shared by the back button, right-side items and right-popup items. The back id is checked
     * first, and every other view must carry an `ActionItem` in `view_tag2` and an Integer in
     * `view_tag`.
     */
    class ToolBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int viewId = v.getId();
            // The back layouts are recognized by id, so renaming that id in the back layouts sends
            // back clicks into the menu branch.
            if (R.id.toolbar_back == viewId) {
                onToobarBack();
            }else {

                // A `SubMenuItem` opens the dropdown instead of firing the callback. Any other
                // item goes straight to `onToolBarMenuClick`.
                ActionItem subMenu = (ActionItem) v.getTag(R.id.view_tag2);
                if(subMenu instanceof  SubMenuItem){
                    // 显示右边 pop window
                    showPopMenu((Integer)v.getTag(R.id.view_tag),v.getTag(R.id.view_tag1),v);

                } else {
                    // Clicks on popup entries also arrive here, because `setPopupWindows` attaches
                    // this same listener to them.
                    onToolBarMenuClick((Integer)v.getTag(R.id.view_tag),v.getTag(R.id.view_tag1),v);

                    // Any open right popup is closed after a plain action, whether the click came
                    // from the toolbar or from inside the popup.
                    if(popupToolBarViewWindow!=null){
                        popupToolBarViewWindow.dismiss();
                        popupToolBarViewWindow = null;
                    }

                }


            }

        }
    }

    /**
     * 显示菜单下拉框
     */
    private void showPopMenu(int actionId, Object tagInfo, View anchor) {

        // Reads the submenu back from the anchor's tag rather than the arguments. An empty or null
        // item list opens nothing.
        SubMenuItem subMenuItem = (SubMenuItem) anchor.getTag(R.id.view_tag2);
        if(subMenuItem.isEmpty()){
            return;
        }
        // A new popup is created on every open, and the field then points at the newest one.
        popupToolBarViewWindow = new ActionPopupWindow(getActivity());

        // set popupWindow views
        View popupViewRoot = setPopupWindows( subMenuItem);

        // 设计焦点
        anchor.setFocusableInTouchMode(true);

        popupToolBarViewWindow.setContentView(popupViewRoot);

        // Content views are measured with no size limit so `getMeasuredWidth` gives the popup's
        // natural width before it is shown.
        anchor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupToolBarViewWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Right-aligns popup and anchor. For example, an anchor 120 wide and content measuring 300
        // give an offset of -180, so the popup extends left from the anchor's right edge.
        int x_offset = anchor.getWidth() - popupToolBarViewWindow.getContentView().getMeasuredWidth();
        PopupWindowCompat.showAsDropDown(popupToolBarViewWindow ,anchor,x_offset,0,Gravity.START);
    }


    /**
     * Builds the right-menu popup content. Each entry is tagged like a toolbar item and uses
     * `ToolBarClickListener`, so entry clicks run the normal action path and close the popup.
     */
    private View setPopupWindows(SubMenuItem subMenuItem) {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ViewGroup subMenu = (ViewGroup) layoutInflater.inflate(R.layout.common_popup_window,null,false);
        // Minimum width is a third of the display width; for example, a 1080-pixel display gives
        // 360.
        subMenu.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 );

        Resources resources = getResources();

        int subMenuItemCount = subMenuItem.getItems().size();
        for (int i = 0; i < subMenuItemCount; i++) {
            ActionItem actionItem = subMenuItem.getItems().get(i);

            View itemView;

            // Icon and text gives a `TextView` with the icon on the left. Icon alone gives an
            // `ImageView`. Otherwise a text-only `TextView` is made.
            if(actionItem.iconRes > 0 && !StringUtil.isEmpty(actionItem.text)){
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.common_right, subMenu, false);
                ((TextView)itemView).setText(actionItem.text);
                ((TextView)itemView).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(actionItem.iconRes), null,null, null);

                // 框架统一规划
                ((TextView)itemView).setPadding(20,10,20,10);
                ((TextView)itemView).setCompoundDrawablePadding(20);

                if (actionItem.textColor > 0) {
                    ((TextView)itemView).setTextColor(getResources().getColor(actionItem.textColor));
                }

                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else   if (actionItem.iconRes > 0) {
                // No params are set here; the `LinearLayout.LayoutParams` cast below relies on
                // `addView` creating them from the popup container.
                itemView = new ImageView(getActivity());
                ((ImageView)itemView).setImageResource(actionItem.iconRes);
                 ((ImageView)itemView).setPadding(20,20,20,20);

            } else {
                // Reached when there is no icon, so the text is used as given; the padding is raw
                // pixels, not converted.
                itemView =LayoutInflater.from(getActivity()).inflate(R.layout.common_right, subMenu, false);
                ((TextView)itemView).setText(actionItem.text);
                ((TextView)itemView).setPadding(20,20,20,20);
                if (actionItem.textColor > 0) {
                    ((TextView)itemView).setTextColor(getResources().getColor(actionItem.textColor));
                }
            }

            // Same tag set as right toolbar items, which lets `ToolBarClickListener` handle an
            // entry exactly like a top-level action.
            itemView.setTag(R.id.view_tag, actionItem.actionId);
            itemView.setTag(R.id.view_tag1, actionItem.extra);
            itemView.setTag(R.id.view_tag2, actionItem); // for popup window item
            itemView.setOnClickListener(new ToolBarClickListener());

            subMenu.addView(itemView);

            LinearLayout.LayoutParams linearLayoutLp = (LinearLayout.LayoutParams) itemView.getLayoutParams();

            // Every entry's height is replaced with the scaled value of 167, overriding the
            // wrap-content height set in the icon-and-text case.
            linearLayoutLp.height = DensityUtil3.scaleSize(subMenu.getContext(), 167);
            linearLayoutLp.gravity =  Gravity.CENTER_VERTICAL ;

            // The divider is inflated into the popup after the item, so it sits between this entry
            // and the next.
            if(actionItem.hasDivider){
                // add divider line
                ( layoutInflater).inflate(R.layout.common_h_line, subMenu, true);

            }
        }
        return subMenu;
    }

    /**
     * toolbar 左返回键
     */
    public void onToobarBack(){
        // Routes the toolbar back button through `onBackPressed`, so overriding that method
        // changes both paths.
        onBackPressed();
    }


    /**
     * Shows every right-side view whose `view_tag` equals `actionId`; several items sharing an id
     * change together.
     */
    public void showToolBarMenu(int actionId){
        changeToolBarMenuRight(true,actionId);

    }

    public void hiddenToolBarMenu(int actionId){
        changeToolBarMenuRight(false,actionId);
     }

    /**
     *  设置Title 右边按钮的状态。
     *
     * @param show
     * @param actionId
     */
    public void changeToolBarMenuRight(boolean show,int actionId){
        // No-op before the toolbar is built or when no right items were configured.
        if(toolBarRightV == null){
            return;
        }

        int count = toolBarRightV.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = toolBarRightV.getChildAt(i);
            if(childView == null){
                continue;
            }

            // Unboxes the tag, which is safe for views built by `initToolBar` since each gets its
            // action id as a tag.
            if( (Integer)childView.getTag(R.id.view_tag) == actionId){
                childView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }



    /**
     * `color` is a color resource id, resolved through `getResources().getColor`.
     */
    public void setToolBarRightVTextColor(int actionId,int color){
        if(toolBarRightV == null){
            return;
        }

        int count = toolBarRightV.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = toolBarRightV.getChildAt(i);
            if(childView == null){
                continue;
            }

            // `ImageView` items are skipped, so only text actions can change color.
            if(childView instanceof TextView ){
                if( (Integer)childView.getTag(R.id.view_tag) == actionId){
                    ((TextView) childView).setTextColor(getResources().getColor(color));
                }
            }
        }
    }



    //  show
    public void showTitleMenu(int actionId){
        // Pair with `hiddenTitleMenu`; both delegate to `changeTitleMenu`, which matches center
        // items by action id.
        changeTitleMenu(true,actionId);

    }
    public void hiddenTitleMenu(int actionId){
        changeTitleMenu(false,actionId);

    }

    /**
     *  设置标题菜单项的显示状态。
     *
     * @param show
     * @param actionId
     */
    public void changeTitleMenu(boolean show,int actionId){
        // No-op in centered-title mode or when no center items were configured, since the row is
        // only created then.
        if(toolBarCenterTitleMenuV == null){
            return;
        }

        int count = toolBarCenterTitleMenuV.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = toolBarCenterTitleMenuV.getChildAt(i);
            if(childView == null){
                continue;
            }

            if( (Integer)childView.getTag(R.id.view_tag) == actionId){
                childView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }



    /**
     * 移除 error layer view ，可同时显示其余的view
     *
     * @param showOtherViews
     */
    public void removeErrorLayer(boolean showOtherViews) {
        // Assumes `myContainer` is a `FrameLayout`. This holds when progress is supported, or when
        // the subclass view itself is a `FrameLayout`.
        FrameLayout frameLayout = (FrameLayout) myContainer;
        // Finds the layer by `common_error_layer`, the root id of the inflated error layout, and
        // removes only the first match.
        frameLayout.removeView(frameLayout.findViewById(R.id.common_error_layer));

        // top 容器中，移除之后，显示其余的所有view
        if (showOtherViews) {
            int count = frameLayout.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View subview = frameLayout.getChildAt(i);
                // Restoring visibility skips the progress view, which stays `GONE` so a finished
                // load indicator does not reappear.
                subview.setVisibility(subview.getId() != R.id.progress ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 显示异常情况view，同时隐藏容器中其余的view
     *
     * 1.  imageSrcId 不大于0 则不显示图片
     * 2.  文字为空则不显示对应的文字
     *
     * @param actionId
     * @param imageSrcId
     * @param desc_img
     * @param desc
     * @param desc_btn
     */
    public void showErrorLayer(int actionId, int imageSrcId, String desc_img, String desc, String desc_btn) {
        // Adds a new layer on each call without removing an earlier one. Call `removeErrorLayer`
        // before showing a second layer.
        FrameLayout frameLayout = (FrameLayout) myContainer;
        int count = frameLayout.getChildCount();
        // Hides every existing child, including content and any progress view, before the error
        // layer goes on top.
        for (int i = count - 1; i >= 0; i--) {
            View subview = frameLayout.getChildAt(i);
            subview.setVisibility(View.GONE);
        }

        // Inflated with the frame as parent so it gets `FrameLayout` params, then attached
        // explicitly. The action id is kept in its tag for the click callback.
        ViewGroup rivateLayerView =(ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.common_error, frameLayout, false);
        rivateLayerView.setTag(R.id.view_tag, actionId);
        // 必须加到top Container 中
        frameLayout.addView(rivateLayerView);

        // image
        CommonImageView error_image = (CommonImageView) rivateLayerView.findViewById(R.id.common_error_image);
        // A positive resource id shows the image at a scaled 640 by 455 size. Otherwise the image
        // view is removed from the layer.
        if(imageSrcId > 0){
            LinearLayout.LayoutParams linearLayoutP = (LinearLayout.LayoutParams)error_image.getLayoutParams();
            // 默认 宽640 高 455
            linearLayoutP.width = DensityUtil3.scaleSize(rivateLayerView.getContext(), 640);
            // Both sizes go through the same scaling call, so the 640:455 aspect ratio is kept on
            // every screen.
            linearLayoutP.height = DensityUtil3.scaleSize(rivateLayerView.getContext(), 455);

            error_image.setImageResource(imageSrcId);
        }    else {
            // remove
            rivateLayerView.removeView(error_image);
        }

        //
        TextView desc_img_tv = (TextView) rivateLayerView.findViewById(R.id.common_error_desc1);
        // Each text part is removed from the layer when empty, so the layout collapses to only the
        // parts that were provided.
        if (StringUtil.isEmpty(desc_img)) {
            rivateLayerView.removeView(desc_img_tv);
        } else {
            desc_img_tv.setText(desc_img);
        }

        //
        TextView desc_tv = (TextView) rivateLayerView.findViewById(R.id.common_error_desc2);
        if (StringUtil.isEmpty(desc)) {
            rivateLayerView.removeView(desc_tv);
        } else {
            desc_tv.setText(desc);
        }

        //
        TextView btn_tv = (TextView) rivateLayerView.findViewById(R.id.common_error_btn);
        if (StringUtil.isEmpty(desc_btn)) {
            rivateLayerView.removeView(btn_tv);
        } else {
            btn_tv.setText(desc_btn);
        }

        // The listener is on the layer root, so a tap anywhere on the layer triggers the callback,
        // not just the button text.
        rivateLayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check passes only because the layer root is the clicked view and carries
                // `common_error_layer`, the id `removeErrorLayer` also uses.
                if (R.id.common_error_layer == v.getId()) {
                    onErrorBtnClick((Integer) v.getTag(R.id.view_tag));
                }
            }
        });
    }


    /**
     * 点击异常提示框
     *
     * @param missionId
     */
    public void onErrorBtnClick(int missionId) {

    }

    /**
     * Page start is reported on resume with the simple class name chosen in `onCreate`, and only
     * when stats are enabled and a tracker exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isNeedStat && statUtil != null){
            statUtil.trackPageStart(getActivity(),mTagname);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors `onResume` under the same condition, so each tracked start gets a matching end.
        if(isNeedStat && statUtil != null) {
            statUtil.trackPageEnd(getActivity(),mTagname);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels OkGo requests tagged with this fragment before the view goes away, so their
        // callbacks no longer arrive for a destroyed view.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the hidden flag is written here; `onCreate` reads it to re-hide or re-show the
        // restored fragment.
        outState.putBoolean(IS_HIDDEN, isHidden());
    }

    /**
     * 检查 activity 状态的方法
     */
    public boolean isStateOk() {
        // False when there is no activity, or when the fragment is being removed or detached, or
        // the activity is finishing.
        Activity activity = getActivity();

        if (activity == null || isRemoving() || activity.isFinishing() || isDetached()) {
            return false;
        }

        // `Activity.isDestroyed` exists only from API 17 on. Older devices skip that check and
        // count as valid once the earlier checks pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        } else {
            return true;
        }
    }


    /**
     * 显示提示toast
     */
    public void showToast(String toastStr) {
        // Uses the current activity as context, so it must be called while the fragment is
        // attached.
        ToastUtil.show(getActivity(),toastStr,1);
    }

    /**
     * 显示提示toast
     */
    public void showToastAndFinish(String toastStr) {
        ToastUtil.show(getActivity(),toastStr,1);
        delayFinish();
    }

    /**
     * 延迟结束 Activity
     */
    public void delayFinish(long delayMillis) {
        // Posts to the main looper, so it works from any thread. `getActivity()` is read when the
        // runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have detached during the delay; a null activity means nothing
                // is finished.
                Activity act=getActivity();

                if(act!=null){
                    try {
                        act.finish();
                    } catch (Throwable e) {
                    }
                }
            }
        }, delayMillis);
    }
    /**
     * Default delay of 300 ms, used by `showToastAndFinish` so the toast appears before the
     * activity closes.
     */
    public void delayFinish() {
        delayFinish(300);
    }

    @Override
    public void onDestroy() {
        // Unregistering before `super.onDestroy()` stops events from reaching a fragment that is
        // being torn down.
        unregisterEventbus();
        super.onDestroy();
    }

    /**
     * Remembers whether registration happened, so unregister runs only for an actual registration.
     */
    private  boolean isSupportEventbus = false;

    private void unregisterEventbus() {
        if(isSupportEventbus){
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventbus() {
        // The subclass answer is read once here; changing the override later does not affect
        // unregistering.
        isSupportEventbus = isSupportEventBus();
        if(isSupportEventbus){
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 接收事件
     */
    protected boolean isSupportEventBus() {
        return false;
    }

    public int setToolBarBgColor() {
        return R.color.commmon_write;
    }

    public int setTitleColor() {
        return R.color.black;
    }



    /**
     *  是否在 onResume / onPause 中自动统计页面
     */
    protected boolean isNeedStat(){
        // Called once from `onCreate`. Return false to stop `onResume`/`onPause` from reporting
        // this page.
        return true;
    }

    /**
     *  可以带数据回退
     *
     * @param bundle
     */
    protected void backWithResult(Bundle bundle) {
        // The bundle is nested under the extra key "data", and the result is always `RESULT_OK`.
        // With no activity attached nothing happens.
        Activity activity = getActivity();
        if(activity!=null){
            Intent intent = new Intent();
            intent.putExtra("data", bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Views can carry an `ActivityClickAction` under `view_tag_model`; clicking runs it with
        // the current activity, and other views are ignored.
        Object obj=v.getTag(R.id.view_tag_model);
        if(obj!=null&&obj instanceof ActivityClickAction){
            Activity act = getActivity();
            if(act != null) {
                ((ActivityClickAction)obj).run(act);
            }
        }
    }


    /**
     * toolbar 菜单点击回调
     *
     * @param actionId
     * @param tagInfo
     * @param v
     */
    public void onToolBarMenuClick(int actionId, Object tagInfo, View v) {

    }


    /**
     * Opens the center-title dropdown. Like `showPopMenu` it reads the submenu from the anchor tag
     * and opens nothing when the item list is empty or null.
     */
    private void showTitleMenu(int actionId, Object tagInfo, View anchor) {
        SubMenuItem subMenuItem = (SubMenuItem) anchor.getTag(R.id.view_tag2);
        if(subMenuItem.isEmpty()){
            return;
        }

        titleMenoPopupWindow = new ActionPopupWindow(getActivity());

        // set popupWindow views
        View popupViewRoot = setTitleWindows( subMenuItem, anchor);

        // 设计焦点
        anchor.setFocusableInTouchMode(true);

        titleMenoPopupWindow.setContentView(popupViewRoot);

        // Both dimensions are unspecified, so the anchor and content report natural sizes for the
        // offset below.
        int  widthMeasureSpec =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int  heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        anchor.measure(widthMeasureSpec, heightMeasureSpec);
        titleMenoPopupWindow.getContentView().measure(widthMeasureSpec, heightMeasureSpec);

        // 使菜单与 anchor 居中对齐
        int x_offset =  anchor.getWidth() / 2 - titleMenoPopupWindow.getContentView().getMeasuredWidth() / 2;
        // Centers popup and anchor. For example, an anchor 200 wide and content 600 wide give 100
        // - 300 = -200, so the popup extends equally on both sides.
        PopupWindowCompat.showAsDropDown(titleMenoPopupWindow,anchor,x_offset,0,Gravity.START);
    }

    /**
     * Handles both center title items and entries in their popup. `view_tag3` carries the anchor,
     * which is the item itself at the top level or the center item for popup entries.
     */
    class TitleMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View anchor) {
            // first show popup window , other onToolBarMenuClick()
            ActionItem subMenu = (ActionItem) anchor.getTag(R.id.view_tag2);
            // A `SubMenuItem` opens the dropdown below the clicked view; any other item goes to
            // the four-argument `onToolBarMenuClick`.
            if(subMenu instanceof  SubMenuItem){
                showTitleMenu((Integer)anchor.getTag(R.id.view_tag),anchor.getTag(R.id.view_tag1),anchor);

            } else {

                try {
                    // Exceptions from the cast, unboxing or the subclass callback are caught and
                    // dropped, and a failing callback also skips closing the popup.
                    View titleMenoPopupWindowAnchorV = (View) anchor.getTag(R.id.view_tag3);

                    onToolBarMenuClick((Integer)anchor.getTag(R.id.view_tag),anchor.getTag(R.id.view_tag1),anchor, titleMenoPopupWindowAnchorV);

                    //  停掉
                    if(titleMenoPopupWindow != null) {
                        titleMenoPopupWindow.dismiss();
                        titleMenoPopupWindow = null;
                    }

                } catch (Throwable e){

                }

            }


        }
    }


    /**
     *
     *   在popupwindow中添加menu
     *
     * @param subMenuItem
     * @param anchor
     */

    private View setTitleWindows(SubMenuItem subMenuItem, View  anchor) {

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; the params set just below are the only ones it has until the
        // popup window takes it as content.
        ViewGroup subMenu = (ViewGroup) layoutInflater.inflate(R.layout.common_popup_window,null,false);   //
        // 标题下popupwindow 要体现不是底部对齐而是居中对齐
        LinearLayout.LayoutParams l_layoutParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) ;
        l_layoutParams.gravity = Gravity.CENTER;
        subMenu.setLayoutParams(l_layoutParams);
         // Minimum width is the full display width, so the title popup spans the screen and the
         // centered offset gives it the room it needs.
         subMenu.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
         Resources resources = getResources();

        int subMenuItemCount = subMenuItem.getItems().size();
         for (int i = 0; i < subMenuItemCount; i++) {
            ActionItem actionItem = subMenuItem.getItems().get(i);

            View itemView;

            // Same three entry shapes as the right popup, but the text-only entry is centered and
            // given its own scaled height of 60.
            if(actionItem.iconRes > 0 && !StringUtil.isEmpty(actionItem.text)){
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.common_right, subMenu, false);

                ((TextView)itemView).setText(actionItem.text);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(actionItem.iconRes), null, null, null);
                // 框架统一规划
                ((TextView)itemView).setPadding(20,10,20,10);

                ((TextView)itemView).setCompoundDrawablePadding(20);


                if (actionItem.textColor > 0) {
                    ((TextView)itemView).setTextColor(getResources().getColor(actionItem.textColor));
                }

                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else   if (actionItem.iconRes > 0) {
                itemView = new ImageView(getActivity());
                ((ImageView)itemView).setImageResource(actionItem.iconRes);
                ((ImageView)itemView).setPadding(20,20,20,20);

            } else {

                // This scaled height of 60 is temporary; the params built after the branches
                // replace it with the shared height.
                itemView =  LayoutInflater.from(getActivity()).inflate(R.layout.common_right, subMenu, false);
                ((TextView)itemView).setText(actionItem.text);
                ((TextView)itemView).setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams l_itemViewL_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                l_itemViewL_Params.height = DensityUtil3.scaleSize( subMenu.getContext(), 60);
                itemView.setLayoutParams(l_itemViewL_Params);
                // 框架统一规划
                ((TextView)itemView).setPadding(20,20,20,20);

                if (actionItem.textColor > 0) {
                    ((TextView)itemView).setTextColor(getResources().getColor(actionItem.textColor));
                }
            }

            itemView.setTag(R.id.view_tag, actionItem.actionId);
            itemView.setTag(R.id.view_tag1, actionItem.extra);
            itemView.setTag(R.id.view_tag2, actionItem); // for popup window item
            itemView.setTag(R.id.view_tag3, anchor); // 为了在 onToolBarMenuClick（）中保留 普通Action 点击显示的 view
            itemView.setOnClickListener(new TitleMenuClickListener());

            // New params are applied to every entry, discarding the ones set inside the branches;
            // each entry ends up full width with a scaled height of 167.
            LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutLp.height = DensityUtil3.scaleSize(subMenu.getContext(), 167);
            // Gravity here positions the entry inside a vertical `LinearLayout`, while the
            // text-only branch centers text within the entry itself.
            linearLayoutLp.gravity = Gravity.RIGHT;
            itemView.setLayoutParams(linearLayoutLp);
            subMenu.addView(itemView);

            if(actionItem.hasDivider){
                // add divider line
                layoutInflater.inflate(R.layout.common_h_line, subMenu, true);
            }
        }

        return subMenu;
    }


    /**
     * 标题菜单点击回调
     *
     * @param actionId
     * @param tagInfo
     * @param v
     * @param anchor
     */
    public void onToolBarMenuClick(int actionId, Object tagInfo, View v, View anchor) {

    }

    /**
     *  子类需要自己实现一个视图出来
     *
     * @return
     */
    public abstract View onCreateMyView( LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);

    /**
     * Default true, so `onCreateView` applies the shared left, right and top padding unless a
     * subclass opts out.
     */
    protected boolean isSupportContainerPadding(){
        return true;
    }

    /**
     * Return true to get the `FrameLayout` wrapper that the progress helpers, and by default the
     * error-layer helpers, require.
     */
    protected boolean isSupportProgress(){
        return false;
    }


    /**
     * Returns a color resource id that `onCreateView` applies to `myContainer` with
     * `setBackgroundResource`.
     */
    protected int getDefaultContainerBackground(){
        return R.color.commmon_write;
    }

    /**
     *  是否显示 Toolbar,返回为null 则不显示Toolbar.否则显示
     *
     * @return
     */
    protected  ToolBarInfo createToolBarInfo(){
        // Override and return a `ToolBarInfo` to get the toolbar column; the value is read once
        // per `onCreateView`.
        return  null;   // 不显示Toolbar
    }

    /**
     * Plain data read once by `initToolBar`; changing it after the view is built has no effect on
     * the toolbar.
     */
    public static class ToolBarInfo{
        public String title;

        public Drawable titleImage;  // 优先级高

        public Drawable titleIcon;   // 只显示在标题下边

        /**
         * A color resource id; `initToolBar` uses it for the text back button only, when positive.
         */
        public int titleColor = R.color.black;

        /**
         * Passed to `TextView.setTextSize(float)`, which treats the value as scaled pixels.
         */
        public int titleSize = 16;
        /**
         * 显示left 文本
         */
        public String backText;
        /**
         * 资源id,用作left 图标
         *
         */
        public int backIconRes;
        /**
         *   是否显示返回按钮
         */
        public boolean showBack=false;
        /**
         *   是否在 toolbar 下添加水平线，与 isSupportTopLine() 效果相同
         */
        public boolean hasUnderline=false;

        /**
         * Created lazily by `addCenterAction`; used only when `isTitleCenter()` is false.
         */
        public  ArrayList<ActionItem> centerItems;

        /**
         * Created lazily by the `addAction...` methods. Each item must have text or a positive
         * icon, or `initToolBar` throws.
         */
        public  ArrayList<ActionItem> rightItems;

        public ToolBarInfo( String title){
           this.title = title;

        }
        //

        public ActionItem addActionById(int actionId,int iconRes) {
            // Each add method creates the list on first use and appends, so toolbar items keep the
            // order of the calls.
            if(rightItems == null) {
                rightItems = new ArrayList<ActionItem>();
            }
            ActionItem actionItem = new ActionItem(actionId,iconRes);
            rightItems.add(actionItem);
            return actionItem;
        }

        public ActionItem addActionWithText(int actionId, String text) {
            if(rightItems == null) {
                rightItems = new ArrayList<ActionItem>();
            }
            ActionItem actionItem = new ActionItem(actionId,text);
            rightItems.add(actionItem);
            return actionItem;
        }

        /**
         * Adds a text item colored by `textColor`, a color resource id. No icon is set by this
         * method.
         */
        public ActionItem addActionWithTextAndIcon(int actionId, String text, int textColor) {
            if(rightItems == null) {
                rightItems = new ArrayList<ActionItem>();
            }
            ActionItem actionItem = new ActionItem(actionId,text).withTextColor(textColor);
            rightItems.add(actionItem);
            return actionItem;
        }

        /**
         * The color is a resource id; a value of 0 or below makes `initToolBar` fall back to its
         * fixed center-item color.
         */
        public ActionItem addCenterAction(int actionId, String text,int color) {
            if(centerItems == null) {
                centerItems = new ArrayList<ActionItem>();
            }
            ActionItem actionItem = new ActionItem(actionId,text).withTextColor(color);
            centerItems.add(actionItem);
            return actionItem;
        }
    }

    /**
     * One toolbar or popup action. `actionId` is what the click callbacks and the show/hide
     * lookups match on, and `extra` is passed through to the callbacks as `tagInfo`.
     */
    public static class ActionItem {
        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int actionId;
        public int iconRes;
        public String text;
        public boolean hasDivider = false;
        /**
         * -1 means no color. Readers only apply it when positive, because it is used as a color
         * resource id.
         */
        public int textColor = -1;    // 字体 颜色
        public Object extra;


        public ActionItem(int actionId, int iconRes){
            this.actionId = actionId;
            this.iconRes = iconRes;
            // Negative ids throw; zero is accepted, which `SubMenuItem` uses through `super(0,
            // 0)`.
            if(actionId < 0){
                throw new RuntimeException("  actionId:" + actionId + "  must be bigger than 0 ");
            }
        }

        public ActionItem(int actionId, String text, boolean hasDivider){
            this.actionId = actionId;
            this.text = text;
            this.hasDivider = hasDivider;
            if(actionId < 0){
                throw new RuntimeException("  actionId:" + actionId + "  must be bigger than 0 ");
            }
        }

        /**
         * Text item without divider and without icon, since `iconRes` keeps its default of 0.
         */
        public ActionItem(int actionId, String text){
            this(actionId,text,false);
        }

        /**
         * Returns the same instance so the add methods can chain color setting onto construction.
         */
        public ActionItem withTextColor(int textColor){
            this.textColor = textColor;
            return this;
        }

    }

    /**
     * An `ActionItem` whose click opens a popup instead of calling back. The listeners detect it
     * with `instanceof` and render its `items` list as popup entries.
     */
    public static class SubMenuItem  extends ActionItem {
        private  List<ActionItem> items;

        public List<ActionItem> getItems() {
            return items;
        }

        /**
         *
         * @return 是否 items 集合是空的
         */
        public boolean isEmpty() {
            // Treats a null list the same as an empty one, so the popup methods return before
            // building anything.
            return items == null || items.isEmpty();
        }

        /**
         * Protected, so only subclasses or classes in this package can create one; it starts with
         * action id 0 and no icon.
         */
        protected SubMenuItem() {
            super(0, 0);
        }
    }
}
