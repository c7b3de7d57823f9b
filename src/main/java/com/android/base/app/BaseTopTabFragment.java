/*
 * Builds the tab row from getTabs() in tabBar and shows one child fragment at a time in
 * R.id.main_content. Cells carry their TopTabInfo as a view tag. Every selection, including the
 * initial one, goes through postTabSelect and the handler to selectTab, which hides the previously
 * selected fragment and shows or creates the chosen one. isFixedWidth decides the cell layout, and
 * getDefaultTag picks the first tab to open. tabBar and handler, with the handler's fragment
 * field, must be set before onViewCreated calls initTabs.
 */
package com.android.base.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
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


import unnamed.StringUtil;

public abstract class BaseTopTabFragment extends BaseFragment {

    protected abstract TopTabInfo[] getTabs();

    protected abstract String getDefaultTag();

    protected abstract boolean isFixedWidth();

    LinearLayout tabBar;
    TopTabHandler handler;

    /**
     * Removing any pending TAB_SELECT first means that of several quick clicks only the last is
     * applied when the handler runs.
     */
    private void postTabSelect(View v) {
        handler.removeMessages(TAB_SELECT);
        Message msg = handler.obtainMessage(TAB_SELECT);
        msg.obj = v;
        handler.sendMessage(msg);
    }

    private void initTabs() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout bar = tabBar;
        TopTabInfo[] tabs = getTabs();
        int count = tabs.length;
        for (int i = 0; i < count; i++) {
            TextView tabCell = (TextView)inflater.inflate(R.layout.main_dockbar_item, bar, false);
            tabCell.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_top_tab));
            tabCell.setTextColor(getActivity().getResources().getColor(R.color.textcolor_top_tab));
            tabCell.setTextSize(12);
            // Fixed width gives every cell width 0 and weight 1, so four tabs each take a quarter
            // of the bar; otherwise cells wrap their text with 50 px side padding.
            if (this.isFixedWidth()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                bar.addView(tabCell, params);
            } else {
                tabCell.setPadding(50, 6, 50, 6);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bar.addView(tabCell, params);
            }
            TopTabInfo tab = tabs[i];
            // For example, "NewsFragment_0". The key field, not this tag, is what
            // getDefaultTag() is matched against.
            String tag = tab.fragmentClass.getSimpleName() + "_" + i;
            tab.bindView(tabCell, String.valueOf(tag));
            tabCell.setTag(R.id.main_top_fragment_tag, tab);
            tabCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postTabSelect(v);
                }
            });
        }
        // Take keys "news" and "hot" with getDefaultTag() returning "hot": the second cell opens.
        // An empty default, or one that matches no key, opens the first cell.
        String defTag = getDefaultTag();
        if (!StringUtil.isEmpty(defTag)) {
            int totalChild = bar.getChildCount();
            boolean tagNotFound = true;
            // The labelled break leaves the loop at the first match, so with duplicate keys the
            // earliest tab wins.
            out: {
                for (int i = 0; i < totalChild; i++) {
                    TextView textView = (TextView) bar.getChildAt(i);
                    TopTabInfo candidate = (TopTabInfo) textView.getTag(R.id.main_top_fragment_tag);
                    if (defTag.equals(candidate.key)) {
                        postTabSelect(bar.getChildAt(i));
                        tagNotFound = false;
                        break out;
                    }
                }
            }
            if (tagNotFound) {
                postTabSelect(bar.getChildAt(0));
            }
        } else {
            // With no tabs this is null, and selectTab ignores it.
            postTabSelect(bar.getChildAt(0));
        }
    }

    private void selectTab(TextView tabView) {
        if (tabView == null) {
            return;
        }
        // When isStateOk() is false the selection is dropped; info stays unselected, so a later
        // post for the same cell can still apply it.
        if(!isStateOk()){
            return;
        }
        // isStateSaved is available only from API 26, so older devices skip this check; once state
        // is saved, no transaction is started.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && isStateSaved()){
            return;
        }
        TopTabInfo info = (TopTabInfo) tabView.getTag(R.id.main_top_fragment_tag);
        if (info.selected) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        LinearLayout bar = tabBar;
        int count = bar.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView current = (TextView) bar.getChildAt(i);
            // Null cells and the target cell are skipped; every other selected cell has its
            // fragment hidden and its look reset.
            if (current == null || current == tabView) {
                continue;
            }
            TopTabInfo temp = (TopTabInfo) current.getTag(R.id.main_top_fragment_tag);
            if (temp.selected) {
                Fragment fragment = fm.findFragmentByTag(temp.tag);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
                temp.setSelected(false);
            }
        }
        // Created and added under info.tag on first selection, later only shown, so a tab's
        // fragment keeps its state while hidden.
        Fragment fragment = fm.findFragmentByTag(info.tag);
        if (fragment == null) {
            if (info.args == null) {
                fragment = Fragment.instantiate(getActivity(), info.fragmentClass.getCanonicalName());
            } else {
                fragment = Fragment.instantiate(getActivity(), info.fragmentClass.getCanonicalName(), info.args);
            }
            transaction.add(R.id.main_content, fragment, info.tag);
        } else {
            transaction.show(fragment);
        }
        info.setSelected(true);
        try {
            // Errors from the commit are caught and ignored; info has already been marked selected
            // by this point.
            transaction.commitAllowingStateLoss();
        }catch (Throwable t){

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    private final static int TAB_SELECT = 9527;

    class TopTabHandler extends Handler{

        BaseTopTabFragment fragment;
        @Override
        public void handleMessage(Message message) {
            if (TAB_SELECT == message.what) {
                fragment.selectTab((TextView) message.obj);
            }
        }
    }



    /**
     * A subclass fills resources, title, fragmentClass, key and optionally args. bindView sets
     * tabView and tag and calls setSelected(false), which needs resources to be non-null.
     */
    public static class TopTabInfo {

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
        String key;

    }


}
