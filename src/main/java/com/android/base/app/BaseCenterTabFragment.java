/*
 * Builds a row of tab cells from getTabs() inside tabBar and shows one child fragment at a time in
 * R.id.main_content. Each cell carries its CenterTabInfo as a view tag. A click, or the initial
 * default, goes through postTabSelect, which posts a TabSelectEvent and queues a TAB_SELECT
 * message. The handler then calls selectTab, which hides the old tab's fragment and shows or
 * creates the new one. onViewCreated runs createView before initTabs, so tabBar, contentContainer
 * and handler, including the handler's fragment field, must be set by then.
 */
package com.android.base.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.TabSelectEvent;

public abstract class BaseCenterTabFragment extends BaseFragment {

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    protected abstract CenterTabInfo[] getTabs();

    LinearLayout tabBar;
    LinearLayout contentContainer;
    CenterTabHandler handler;

    /**
     * The TabSelectEvent goes out at once, while the actual switch waits for the handler; removing
     * any pending TAB_SELECT first means only the latest click in a burst is applied.
     */
    private void postTabSelect(View v) {
        EventBus.getDefault().post(new TabSelectEvent());
        handler.removeMessages(TAB_SELECT);
        Message msg = handler.obtainMessage(TAB_SELECT);
        msg.obj = v;
        handler.sendMessage(msg);
    }

    private void initTabs() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout bar = tabBar;
        // Tag is the simple class name plus the tab index. For example, FeedFragment as the first
        // tab gives "FeedFragment_0". The index keeps tabs with the same class apart, and a
        // restored fragment keeps its tag.
        CenterTabInfo[] tabs = getTabs();
        int count = tabs.length;
        for (int i = 0; i < count; i++) {
            TextView tabCell = (TextView)inflater.inflate(R.layout.main_dockbar_item, bar, false);
            tabCell.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_top_tab));
            tabCell.setTextColor(getActivity().getResources().getColor(R.color.textcolor_top_tab));
            tabCell.setTextSize(12);
            // With fewer than four tabs every cell gets width 0 and weight 1, so three tabs each
            // take a third of the bar; with four or more, cells wrap their text with 50 px side
            // padding.
            if (count < 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                bar.addView(tabCell, params);
            } else {
                tabCell.setPadding(50, 6, 50, 6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bar.addView(tabCell, params);
            }
            CenterTabInfo tab = tabs[i];
            String tag = tab.fragmentClass.getSimpleName() + "_" + i;
            // bindView ends with setSelected(false), so the unselected drawable and colour it
            // applies replace the ones set a few lines above.
            tab.bindView(tabCell, String.valueOf(tag));
            tabCell.setTag(R.id.main_top_fragment_tag, tab);
            tabCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postTabSelect(v);
                }
            });
        }
        // If the bar has no cells this is null, and selectTab returns without doing anything.
        View defaultTab = bar.getChildAt(0);
        postTabSelect(defaultTab);
    }

    private void selectTab(TextView tabView) {
        if(tabView==null){
            return;
        }
        CenterTabInfo info = (CenterTabInfo)tabView.getTag(R.id.main_top_fragment_tag);
        // Tapping the tab that is already selected does nothing.
        if (info.selected) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        LinearLayout bar = tabBar;
        int count = bar.getChildCount();
        // Every other cell marked selected has its fragment hidden and its look reset; normally
        // that is only the previous tab.
        for (int i = 0; i < count; i++) {
            TextView current = (TextView)bar.getChildAt(i);
            if (current!=null && current != tabView) {
                CenterTabInfo temp = (CenterTabInfo)current.getTag(R.id.main_top_fragment_tag);
                if (temp.selected) {
                    Fragment fragment = fm.findFragmentByTag(temp.tag);
                    if (fragment != null) {
                        transaction.hide(fragment);
                    }
                    temp.setSelected(false);
                }
            }
        }
        // A tab's fragment is created and added on first selection only; after that it is found by
        // tag and shown, so it keeps its state while hidden.
        Fragment fragment = fm.findFragmentByTag(info.tag);
        if (fragment == null) {
            if (info.args == null) {
                fragment = Fragment.instantiate(getActivity(),
                        info.fragmentClass.getCanonicalName());
            } else {
                fragment = Fragment.instantiate(getActivity(),
                        info.fragmentClass.getCanonicalName(), info.args);
            }

            transaction.add(R.id.main_content, fragment, info.tag);

        } else {
            transaction.show(fragment);
        }
        info.setSelected(true);
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost that it may not survive a restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout();
        initTabs();
    }

    private void initLayout() {
        LinearLayout contentContainer = this.contentContainer;
        // The View returned by createView is dropped, so an implementation must attach its views
        // to the parent itself.
        createView(LayoutInflater.from(getActivity()), contentContainer);
    }

    private final static int TAB_SELECT = 9527;

    /**
     * Its fragment field must point at this fragment before the first message arrives, or
     * handleMessage throws a NullPointerException.
     */
    class CenterTabHandler extends Handler{

        BaseCenterTabFragment fragment;
        @Override
        public void handleMessage(Message message) {
            if (TAB_SELECT == message.what) {
                fragment.selectTab((TextView) message.obj);
            }
        }
    }

    /**
     * A subclass fills resources, title, fragmentClass and optionally args before initTabs;
     * bindView then sets tabView and tag, and selected tracks which cell is active.
     */
    public static class CenterTabInfo {

        public void bindView(TextView v, String tag) {
            this.tabView = v;
            this.tag = tag;
            tabView.setText(title);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tabView.setGravity(Gravity.CENTER);
            int colorLabel = Color.parseColor("#323232");
            tabView.setTextColor(colorLabel);
            setSelected(false);
        }

        /**
         * Needs bindView to have set tabView, and resources to be non-null, before it is called.
         */
        public void setSelected(boolean b) {
            tabView.setBackgroundDrawable(b ? resources
                    .getDrawable(R.drawable.top_tab_selected) : resources
                    .getDrawable(R.drawable.bg_forum_normal));
            tabView.setTextColor(b ? resources.getColor(R.color.common_background) : resources
                    .getColor(R.color.color_uncheck));
            selected = b;
        }

        Resources resources;
        TextView tabView;
        String title;
        String tag;
        Bundle args;
        boolean selected;
        Class fragmentClass;

    }


}
