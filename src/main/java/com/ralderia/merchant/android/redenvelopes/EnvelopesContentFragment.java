/*
 * Shows a read-only summary of one red envelope that arrives as an EnvelopesDetailsResult: its
 * description, its pictures in a grid, and a form of rows for money, count, coverage and audience
 * filters. onCreate restores the result from the "envelopes" key that newArguments writes.
 * onViewCreated then fills the three containers found in onCreateMyView, in the order description,
 * pictures, rows. Each text section is a list of FormItem models wrapped in a ModelListContainer
 * and passed to renderSection. The integer audience codes become labels through the set...Text
 * helpers, which write fields that loadInfoRows reads while building its rows.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.FriendItem;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.SplitLineItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToolBarTextItem;

public class EnvelopesContentFragment extends BaseFragment {

    GridView gridView;
    ViewGroup titleLayout;
    ViewGroup contentLayout;
    /**
     * Every show method dereferences this without a null check, so the fragment needs arguments or
     * saved state built by newArguments.
     */
    private EnvelopesDetailsResult details;

    /**
     * These label fields are written only by loadInfoRows and its helpers; a code with no matching
     * case leaves the field unchanged, which is null on the first build.
     */
    private String radiusText;
    private String platformText;
    private String maritalText;
    private String sexText;
    private String ageText;

    /**
     * Stores the result under "envelopes", the key onCreate reads back. This works because
     * EnvelopesDetailsResult implements Serializable.
     */
    public static Bundle newArguments(EnvelopesDetailsResult result) {
        Bundle b = new Bundle();
        b.putSerializable("envelopes", result);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state is read instead of the arguments only when it carries "envelopes";
        // otherwise the arguments are used.
        Bundle bd = savedInstanceState;
        if (bd == null || !bd.containsKey("envelopes")) {
            bd = getArguments();
        }
        if (bd != null) {
            details = (EnvelopesDetailsResult) bd.get("envelopes");
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo result = new ToolBarInfo("红包内容");
        result.titleSize = 18;
        result.showBack = true;
        result.backIconRes = R.drawable.black_back;
        return result;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain ll_title, ll_gv and ll_content; the show methods render into
        // these three views.
        View view = inflater.inflate(R.layout.fragment_envelopescontent, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        titleLayout = view.findViewById(R.id.ll_title);
        gridView = view.findViewById(R.id.ll_gv);
        contentLayout = view.findViewById(R.id.ll_content);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls run after onCreateMyView has assigned the container fields, and each call
        // reads details as set in onCreate.
        showDescription();
        showPictures();
        loadInfoRows();
    }

    private void loadInfoRows() {
        int sex = details.sex;
        int maritalStatus = details.maritalStatus;
        int platform = details.platform;
        int radius = details.radius;
        int ageTo = details.ageTo;

        // The age label is chosen from ageTo alone. For example, ageTo 48 gives "25-48岁", while
        // any value other than 24, 48, 72 or 199 leaves ageText as it was.
        if (ageTo == 24) {
            ageText = "0-24岁";
        } else if (ageTo == 48) {
            ageText = "25-48岁";

        } else if (ageTo == 72) {
            ageText = "49-72岁";

        } else if (ageTo == 199) {
            ageText = "全部年龄";
        }


        // These calls must come before the list is built, because the row constructors below read
        // radiusText, platformText, maritalText and sexText when they are created.
        setRadiusText(radius);
        setPlatformText(platform);
        setMaritalText(maritalStatus);
        setSexText(sex);


        List<FormItem> items = new ArrayList<>();
        // One padding value, the result of DensityUtil3.dip2px for 43, serves as the top and
        // bottom padding of every row and as the top padding of the first split line.
        int padding = DensityUtil3.dip2px(getActivity(), 43);

        // Each HorizontalGroupItem pairs a label with weight 1 at gravity 19 (Gravity.LEFT |
        // Gravity.CENTER_VERTICAL, 3 | 16), which takes the free width, with a single-line value
        // at gravity 21 (Gravity.RIGHT | Gravity.CENTER_VERTICAL). SplitLineItems separate the
        // rows. Money goes through StringUtil.formatMoney with " 元" appended. The coverage row is
        // followed by the red_envelope_tishi string as a TextItem with a width of dip2px(128).
        items.addAll(Arrays.asList(
                new SplitLineItem().lineColor(R.color.common_shop_bg).setPaddingTop(padding),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("红包金额").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(StringUtil.formatMoney(details.money) + " 元").textSize(14).textColor(R.color.color_tv_title).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("红包个数").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(details.amount + " 个").textSize(14).textColor(R.color.color_tv_title).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("覆盖范围").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(radiusText).textSize(14).textColor(R.color.color_tv_hint).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new TextItem(getResources().getString(R.string.red_envelope_tishi))
                        .textSize(12).width(DensityUtil3.dip2px(getActivity(), 128))
                        .highlightColor(R.color.color_bule)
                        .textColor(R.color.color_red_envelope_tishi_choose),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("性别").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(sexText).textSize(14).textColor(R.color.color_tv_hint).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("年龄阶段").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(ageText).textSize(14).textColor(R.color.color_tv_hint).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("手机系统").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(platformText).textSize(14).textColor(R.color.color_tv_hint).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("婚姻状况").textSize(14).textColor(R.color.color_tv_title).weight(1).gravity(19),
                        new ToolBarTextItem(maritalText).textSize(14).textColor(R.color.color_tv_hint).singleLine(true).gravity(21))).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg)
        ));

        ModelListContainer layout = new ModelListContainer(items);
        renderSection(contentLayout, layout);
    }

    private void showPictures() {
        List<ListItem> items = new ArrayList<>();
        List<ListItem> modelItems = new ArrayList<>();
        // Each string in pics becomes one FriendItem cell of the grid adapter. A null list returns
        // before any adapter is set, so the grid stays empty.
        List<String> pics = details.pics;
        if (pics == null || pics.size() < 0) {
            return;
        }
        for (String s : pics) {
            FriendItem item = new FriendItem(s);
            modelItems.add(item);
        }
        items.addAll(modelItems);
        GridAdapter adapter = new GridAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
    }

    private void showDescription() {
        List<FormItem> modelLayout = new ArrayList<>();
        // The description goes into titleLayout as a single text item, above the grid and the
        // rows.
        int padding = DensityUtil3.dip2px(getActivity(), 43);
        // The top padding of 18 is passed unconverted, while the bottom uses the converted 43 design px
        // value.
        modelLayout.addAll(Arrays.asList(
                new ToolBarTextItem(details.desc).textColor(R.color.color_tv_title).textSize(14).setPaddingTop(18).setPaddingBottom(padding)));
        ModelListContainer layout = new ModelListContainer(modelLayout);
        renderSection(titleLayout, layout);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }


    @Override
    public int setToolBarBgColor() {
        return R.color.white;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.white;
    }

    /**
     * Maps the radius codes 0, 1, 2 and 5 to labels. For example, 5 gives "5km", while 3 matches
     * no case and leaves radiusText unchanged.
     */
    private void setRadiusText(int radius) {
        switch (radius) {
            case 0:
                radiusText = "全城";
                break;
            case 1:
                radiusText = "1km";
                break;
            case 2:
                radiusText = "2km";
                break;
            case 5:
                radiusText = "5km";
                break;
        }
    }

    /**
     * Code 1 means every platform, not a third one. 0 gives "Android" and 2 gives "iOS".
     */
    private void setPlatformText(int platform) {
        switch (platform) {
            case 0:
                platformText = "Android";
                break;
            case 1:
                platformText = "全平台";
                break;
            case 2:
                platformText = "iOS";
                break;
        }
    }

    /**
     * As with platform, code 1 is the unrestricted choice, with 0 and 2 as the two specific
     * statuses.
     */
    private void setMaritalText(int maritalStatus) {
        switch (maritalStatus) {
            case 0:
                maritalText = "已婚";
                break;
            case 1:
                maritalText = "全部";
                break;
            case 2:
                maritalText = "未婚";
                break;
        }
    }

    /**
     * Code 1 means no sex filter; 0 and 2 select one sex each.
     */
    private void setSexText(int sex) {
        switch (sex) {
            case 0:
                sexText = "男性";
                break;
            case 1:
                sexText = "不限性别";
                break;
            case 2:
                sexText = "女性";
                break;
        }
    }

    /**
     * Clears existing children first, so a second call replaces a section instead of appending to
     * it. The BindContext carries this fragment to the bound items. The null check guards only the
     * clearing; the root is passed on to createAndBindView either way.
     */
    public void renderSection(ViewGroup rootView, ModelListContainer modelListLayout) {
        if (rootView != null && rootView.getChildCount() > 0) {
            rootView.removeAllViews();
        }
        FormItem.BindContext bc = new FormItem.BindContext();
        bc.setFragment(this);
        modelListLayout.createAndBindView(getResources(), LayoutInflater.from(getActivity()), rootView, bc);
    }
}
