/*
 * Base fragment for the receive-money screens. It gives them a white, translucent status bar, a
 * centred toolbar with a close icon and an optional text or menu action, and a LinearLayout
 * content area. Subclasses supply the title and build their content in initView, which runs from
 * onViewCreated, usually by passing FormItem lists to bindItems. bindItems renders them into
 * contentLayout with the itemHelper made in onCreate. EventBus events reach handleEvent on the
 * main thread only while isSupportEventBus allows it.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.StatusBarUtil;
import unnamed.ToolBarMenuListener;

public abstract class BFragment extends BaseFragment implements ToolBarMenuListener {
    /**
     * Set in onCreateMyView to the inflated LinearLayout. bindItems renders into it, so it stays
     * null until the view has been created.
     */
    protected ViewGroup contentLayout;
    protected View rootView;
    protected FormItem.BindContext itemHelper;

    /**
     * Receives every posted event type on the main thread. It drops null events, and drops all
     * events when isSupportEventBus is false, before handing them to handleEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Object event) {
        if(event != null && isSupportEventBus()) {
            handleEvent(event);
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo barInfo = new ToolBarInfo(getBarTitle());
        barInfo.showBack = true;
        barInfo.backIconRes = R.drawable.com_icon_closed;
        // The default getSubTitle returns "", so no text action is added unless a subclass
        // overrides it. The default colour is a real resource, so the colour branch is taken
        // unless a subclass returns -1.
        if (getSubTitle() != null && !getSubTitle().isEmpty()) {
            if (getSubTitleColor() != -1) {
                barInfo.addActionWithTextAndIcon(20001, getSubTitle(), getSubTitleColor());
            }else {
                barInfo.addActionWithText(20001, getSubTitle());
            }
        }

        if(getMenuResId() != -1){
            // This action reuses id 20001, the same id as the text action. The click override
            // below ignores the id and calls onMenuClick whichever action was tapped.
            barInfo.addActionById(20001, getMenuResId());
        }
        return barInfo;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBarColor(getActivity(), R.color.white, 0.0F);
        StatusBarUtil.applyTranslucentStatusBar(getActivity());
        // Created before any view exists so that bindItems, which runs after onCreateView, can
        // hand it to every bound item with this fragment as host.
        itemHelper = new FormItem.BindContext();
        itemHelper.setHost(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The padding keeps content below the status bar, which onCreate made translucent.
        StatusBarUtil.addStatusBarPadding(getActivity(), rootView);
        return rootView;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_b, container, false);
        contentLayout = layout;
        if(isCenterLayout()) {
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return layout;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base class has finished its view setup, so subclasses can rely on
        // contentLayout being set when initView starts.
        initView();
    }

    protected abstract void initView();

    protected void handleEvent(Object event) {

    }

    protected abstract String getBarTitle();

    protected abstract boolean isCenterLayout();

    protected String getSubTitle() {
        return "";
    }

    protected void onMenuClick(){

    }
    protected int getSubTitleColor(){
        return R.color.black_text;
    }

    protected int getMenuResId(){
        return -1;
    }

    /**
     * Each call wraps the list in a new ModelListContainer and binds it into contentLayout. It
     * must run after onCreateMyView, or contentLayout is still null.
     */
    public void bindItems(List<FormItem> items){
        ModelListContainer linearModel = new ModelListContainer(items);
        linearModel.createAndBindView(getResources(),  LayoutInflater.from(getActivity()), contentLayout, itemHelper);
    }

    @Override
    public void onToolBarMenuClick(int actionId, Object extra, View view) {
        super.onToolBarMenuClick(actionId,extra,view);

        // Runs after the base handling for every action id, so subclasses react to toolbar taps
        // only by overriding onMenuClick.
        onMenuClick();
    }

    @Override
    public void onToolBarMenuClick(int actionId, View view) {
    }

}
