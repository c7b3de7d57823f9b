/*
 * Abstract base for chart screens. It reads a store id from saved state or the arguments and
 * inflates a layout with a draggable ScrollLayout over a list. Subclasses supply the title, the
 * initial load and the reaction to a date range or a month. onViewCreated sets the title, fills
 * the current-month strings and calls loadData; initView, which this class never calls, wires the
 * header and sizes the scroll layout. Dragging fades the backgrounds and switches the header
 * between two styles, and the style decides whether tapping the right title expands the layout or
 * opens the range menu.
 */
package com.ralderia.merchant.android.chart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.scrollLayout.ContentListView;
import com.ralderia.merchant.android.view.scrollLayout.ScrollLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ChartMenu;
import unnamed.DateRange;
import unnamed.DatePickListener;
import unnamed.DatePicker;
import unnamed.DatePopup;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.LogUtil;
import unnamed.ModelListContainer;
import unnamed.StatusBarUtil;
import unnamed.ToolBarMenuListener;
import unnamed.DateUtil3;

public abstract class BaseChartFragment extends BaseFragment implements DatePickListener, ChartMenu.OnOptionSelectedListener, ToolBarMenuListener {

    protected ContentListView listView;
    /**
     * -1 means no store id was found in the saved state or the arguments.
     */
    protected long storeId = -1L;

    protected ScrollLayout scrollLayout;
    private LinearLayout statusBar;
    private CommonRoundImageView backButton;
    private CommonTextView titleView;
    private CommonTextView rightTitleView;
    private ChartMenu chartMenu;
    private ScrollView scrollView;
    private View guideView;
    private RelativeLayout containerLayout;
    /**
     * Smallest slide distance in pixels; layoutScrollLayout shrinks the scroll view so the layout
     * can always move at least this far.
     */
    private int minOffset = 300;
    protected LinearLayout topLayout;
    /**
     * Current month, set in onViewCreated as "yyyy年MM月" and "yyyy-MM". Picking a month passes
     * fresh strings to loadChartData and leaves these fields unchanged.
     */
    public String chineseYearMonth = "";
    public String yearMonth = "";


    /**
     * Builds an arguments bundle under "store_id", the same key onCreate reads back.
     */
    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyDefaultStatusBar(this.getActivity());

        // A saved-state bundle takes precedence over the arguments when it holds "store_id";
        // otherwise the arguments are used.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null || !savedInstanceState.containsKey("store_id")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.storeId = bundle.getLong("store_id", -1L);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; listeners and scroll bounds come later in initView, once sizes
        // can be measured.
        View view = inflater.inflate(R.layout.fragment_receive_money, container, false);

        scrollLayout = view.findViewById(R.id.sl_view);
        backButton = view.findViewById(R.id.iv_back);
        titleView = view.findViewById(R.id.tv_title);
        rightTitleView = view.findViewById(R.id.tv_title_right);
        statusBar = view.findViewById(R.id.ll_status_bar);
        listView = view.findViewById(R.id.lv_datas);
        scrollView = view.findViewById(R.id.scrollView);
        topLayout = view.findViewById(R.id.ll_top);
        containerLayout = view.findViewById(R.id.rl_container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(this.getTitleText());
        // The month is zero-padded, so 3 becomes "03" and 11 stays "11". Both strings are set
        // before loadData runs, so subclasses can read them there.
        chineseYearMonth = DateUtil3.getYear() + "年" +(DateUtil3.getMonth() < 10 ? ("0" + DateUtil3.getMonth()):(DateUtil3.getMonth() + "")) + "月";
        yearMonth = DateUtil3.getYear() + "-" +(DateUtil3.getMonth() < 10 ? ("0" + DateUtil3.getMonth()):(DateUtil3.getMonth() + ""));
        this.loadData();
    }

    /**
     * The header view is inflated once and reused. Removing it before adding it keeps the list
     * from holding it twice.
     */
    protected void showGuide() {
        if (guideView == null) {
            guideView = View.inflate(getActivity(), R.layout.head_view_guide_list, null);
        }
        hideGuide();
        listView.addHeaderView(guideView);
    }

    protected void hideGuide() {
        listView.removeHeaderView(guideView);
    }

    /**
     * The container is cleared first so the new model replaces the previous chart rather than
     * stacking on it; the bind context carries this fragment.
     */
    protected void bindChartView(ModelListContainer model, ViewGroup container) {
        if (container != null && container.getChildCount() != 0) {
            container.removeAllViews();
        }
        model.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container,
                new FormItem.BindContext()
                        .setFragment(this));
    }

    /**
     * 左边 上 右 下
     *
     * @param textView 右边的Drawable转到哪个view控件上
     * @param right    right为要设置的Drawable
     */
    protected void setRightDrawable(TextView textView, Drawable right) {
        // Compound drawables are drawn only with explicit bounds; the drawable's minimum size is
        // used here.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        textView.setCompoundDrawables(null, null, right, null);
    }

    /**
     * Starts false. The first onScroll at or below 0.5 applies the dark header, while one above
     * 0.5 changes nothing until the dark header has been applied.
     */
    protected boolean isDarkStyle = false;

    protected void initView() {
        rightTitleView.setText(selectedRange.getLabel());
        // mutate() gives the status bar's background its own state, so setting its alpha doesn't
        // change other views that share the drawable.
        statusBar.getBackground().mutate().setAlpha(0);

        // Posted so the sizing runs after layout, when the container and scroll view report real
        // heights.
        scrollView.post(() -> layoutScrollLayout());
        backButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
    }

    /**
     * The slide distance is the container height minus the scroll view height. For example, 1800
     * minus 1600 gives 200, which is below minOffset 300, so the scroll view is cut to 1500 and
     * the offset raised to 300. The layout then starts in the exit position with a transparent
     * background.
     */
    private void layoutScrollLayout() {
        int maxOffset = containerLayout.getHeight() - scrollView.getHeight();

        LogUtil.logObjects(DensityUtil3.getStatusBarHeight(getActivity()), containerLayout.getHeight(), scrollView.getHeight(), maxOffset);
        if (maxOffset < minOffset) {
            maxOffset = minOffset;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = containerLayout.getHeight() - minOffset;
            scrollView.setLayoutParams(params);
        }

        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(maxOffset);
        scrollLayout.setExitOffset(maxOffset);
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        scrollLayout.setOnScrollChangedListener(scrollListener);
        scrollLayout.setToExit();
        scrollLayout.getBackground().setAlpha(0);
    }

    private ScrollLayout.ScrollListener scrollListener = new ScrollLayout.ScrollListener() {

        @Override
        public void onScroll(float currentPercent) {
            // Negative percents are ignored. The percent becomes an alpha of 0–255 (0.4 gives
            // 102), and the backgrounds get 255 minus that, so 153.
            if (currentPercent >= 0.0f) {
                int alpha = (int) (currentPercent * 255);
                if (alpha > 255) {
                    alpha = 255;
                } else if (alpha < 0) {
                    alpha = 0;
                }

                // Above half, the white header and the guide are shown; at or below half, the dark
                // header is shown and the guide hidden. The flag makes each switch run once per
                // crossing.
                if (currentPercent > 0.5) {
                    if (isDarkStyle) {
                        isDarkStyle = false;
                        StatusBarUtil.setStatusBarDarkMode(getActivity(), false);
                        titleView.setTextColor(getResources().getColor(R.color.white));
                        backButton.setImageResource(R.drawable.white_back);
                        rightTitleView.setText(selectedRange.getLabel());
                        setRightDrawable(rightTitleView, getResources().getDrawable(R.drawable.o_down_white));
                        showGuide();
                    }
                } else {
                    if (!isDarkStyle) {
                        isDarkStyle = true;
                        StatusBarUtil.setStatusBarDarkMode(getActivity(), true);
                        titleView.setTextColor(getResources().getColor(R.color.common_text_color));
                        backButton.setImageResource(R.drawable.black_back);
                        setRightDrawable(rightTitleView, getResources().getDrawable(R.drawable.common_icon_collapse));
                        hideGuide();
                    }
                }

                statusBar.getBackground().setAlpha(255 - alpha);
                scrollLayout.getBackground().setAlpha(255 - alpha);
            }
        }

        @Override
        public void onStatusChanged(ScrollLayout.Status status) {
            if (status.equals(ScrollLayout.Status.EXIT)) {

            } else {

            }
        }

        @Override
        public void onOffsetChanged(int offset) {

        }

    };

    @Override
    public void onToolBarMenuClick(int id, View view) {
        // 10231 closes the activity, 10233 opens the month picker, and other ids are ignored.
        switch (id) {
            case 10231:
                getActivity().finish();
                break;
            case 10233:
                showDatePicker();
                break;
        }
    }

    /**
     * The popup is anchored at the given view and reports to this fragment, so picks arrive in its
     * onDateSelected. Mode 4 is passed as it is, and today is the default date.
     */
    protected void showDatePopup(View view) {
        DatePopup datePopup;
        Date date = new Date();
        datePopup = new DatePopup(getActivity(), view, this);
        datePopup.setPickMode(4);
        datePopup.setDefaultDate(DateUtil3.format(date));
        datePopup.setShowTitle(true);
        datePopup.show();
    }

    private void showDatePicker() {
        DatePicker datePicker;
        Date date = new Date();
        datePicker = new DatePicker(getActivity());
        datePicker.setTitle("选择时间:");
        datePicker.setPickMode(4);
        datePicker.setDefaultDate(DateUtil3.format(date));
        datePicker.setCyclic(false);

        // Date.getYear counts from 1900, so adding 1900 gives the current calendar year as the
        // first one offered.
        datePicker.setStartYear(date.getYear() + 1900);
        datePicker.setDatePickListener(new DatePickListener() {

            @Override
            public void onDateSelected(String dateDesc, int year, int month, int day, int week, int hour, int min) {
                // The picked month is treated as zero-based, so 0 becomes "01". These locals
                // shadow the fields, which stay unchanged.
                month++;
                 String chineseYearMonth = year + "年" +(month < 10 ? ("0" + month):(month + ""))+"月";
                 String yearMonth = year + "-" +(month < 10 ? ("0" + month):(month + ""));
                loadChartData(chineseYearMonth, yearMonth);
            }

            @Override
            public void onDateCleared(String dateDesc) {
            }
        });
        datePicker.show();
    }

    @Override
    public void onClick(android.view.View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_back: {
                getActivity().finish();
                break;
            }
            case R.id.tv_title_right: {
                // In the dark header style, tapping the right title expands the layout; otherwise
                // it opens the range menu.
                if (isDarkStyle) {
                    scrollLayout.setToOpen();
                } else {
                    showChartMenu();
                }
                break;
            }
        }
    }

    /**
     * Set to the 30-day range by the instance block below. Field initializers and instance blocks
     * run in source order, so dateRanges already exists when that block runs.
     */
    protected DateRange selectedRange = null;
    protected List<DateRange> dateRanges = new ArrayList<DateRange>() {
        {
            add(new DateRange("7", "近7天"));
            add(new DateRange("30", "近30天"));
        }
    };

    {
        selectedRange = dateRanges.get(1);
    }

    /**
     * A new menu is built on each tap, anchored to the right title, with this fragment receiving
     * onOptionSelected.
     */
    private void showChartMenu() {
        chartMenu = new ChartMenu();
        chartMenu.attachTo(rightTitleView, getActivity(), this, dateRanges);
        chartMenu.setBackgroundRes(R.drawable.main_toolbar_menu_bg);
        chartMenu.setHeaderText("展示数据");
        chartMenu.setItemIcon(R.drawable.o_check);
        chartMenu.setSelectedIcon(R.drawable.o_check_h);
        chartMenu.show();
    }

    @Override
    public void onOptionSelected(DateRange range, Object selectedTag) {
        // The label is updated before the subclass sees the range.
        this.selectedRange = range;

        rightTitleView.setText(selectedRange.getLabel());

        updateRange(range);
    }

    @Override
    public void onDateSelected(String dateDesc, int year, int month, int day, int hour, int min, int week) {
        // Handled like the picker: a zero-based 11 becomes "12", and the padded pair goes to
        // loadChartData.
        month++;
        loadChartData(year + "年" +(month < 10 ? ("0" + month):(month + ""))+"月", year + "-" +(month < 10 ? ("0" + month):(month + "")));
    }

    /**
     * Called after a range menu choice, with the header label already showing the new range.
     */
    protected abstract void updateRange(DateRange range);

    @Override
    public void onDateCleared(String dateDesc) {
    }

    /**
     * Receives one month as the two padded strings, from either the picker or the popup.
     */
    protected abstract void loadChartData(String chineseYearMonth, String yearMonth);

    protected abstract String getTitleText();

    /**
     * Called once from onViewCreated, after the month strings are set.
     */
    protected abstract void loadData();


    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.common_text_color;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
}
