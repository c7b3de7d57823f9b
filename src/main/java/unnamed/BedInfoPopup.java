/*
 * Shows a bottom-anchored popup for editing bed details: an integer bed count, a bed type and a
 * size, each prefilled from setBedInfo. As in the area popup, setup supplies the anchor, activity
 * and listener before showPopup. The PopupDialog is created on the first show, and a fresh
 * three-row ModelListContainer replaces the previous rows on every show. Save triggers submit,
 * which validates the form, pulls the three values out of the parameter map and rejects a count
 * outside 1 to Integer.MAX_VALUE or a blank type or size. Only then does it close the popup and
 * pass the values to BedInfoConfirmListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.ninegrid.R;

import java.util.Arrays;
import java.util.HashMap;

public class BedInfoPopup implements View.OnClickListener {


    @SuppressLint("WrongConstant")
    public void showPopup() {
        // The dialog is built once; later calls reuse it and only the form contents are rebuilt.
        if (popup == null) {
            popup = new PopupDialog.Builder(activity)
                    .setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow)
                    .setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation)
                    .setCancelViewId(com.lzy.ninegrid.R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .build();
        }
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call overrides the previous one, leaving the keyboard state unchanged and resizing
        // the window for it.
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        View v = popup.findView(com.lzy.ninegrid.R.id.main_content);
        v.setBackground(v.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));
        RelativeLayout topView = (RelativeLayout) v.findViewById(com.android.base.R.id.main_content_top);
        // The top area is 240 dp, taller than the single-field area popup's 171 dp, to fit three
        // rows; the side padding stays 57 dp.
        topView.getLayoutParams().height = DensityUtil3.toPx(activity, 240);
        int margin = DensityUtil3.toPx(activity, 57);
        v.setPadding(margin, 0, margin, 0);
        LinearLayout layout = (LinearLayout) v.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);
        // Keys collageSize, collageType and oldSquare are the names submit reads back. The count
        // row uses a numeric keyboard and is prefilled only when bedPosition is positive, while
        // type and size are prefilled from setBedInfo as given.
        form = new ModelListContainer(Arrays.asList(new FormItem[]{
                new IntegerInputItem("collageSize", "床位", "0", "请输入床位").setInputType(InputType.TYPE_CLASS_NUMBER).setDefaultText(bedPosition > 0 ? StringUtil.formatAmount(bedPosition) : ""),
                new RequiredTextInput("collageType", "床型", "", "请输入床型").setInputText(bedType),
                new RequiredTextInput("oldSquare", "尺寸", "", "请输入尺寸").setInputText(size)
        }));
        // Rows from a previous show are removed so each show holds exactly the three rows built
        // above.
        layout.removeAllViews();
        form.createAndBindView(activity.getResources(), LayoutInflater.from(activity), layout, null);
        // The save listener is attached again because the view tree inside the reused popup was
        // just rebuilt.
        topView.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);
    }


    private PopupDialog popup;
    private View anchor;
    /**
     * Set by setup; showPopup needs activity and anchor to be non-null.
     */
    Activity activity;
    BedInfoConfirmListener listener;


    /**
     * Replaced on each show; submit works on the form from the most recent showPopup.
     */
    ModelListContainer form = null;


    public void setup(View anchorView, Activity activity, BedInfoConfirmListener listener) {
        this.listener = listener;
        anchor = anchorView;
        this.activity = activity;
    }

    /**
     * Prefill values only; confirmed values go to the listener and are not stored back here.
     */
    int bedPosition;
    String bedType;
    String size;

    public void setBedInfo(int bedPosition, String bedType, String size) {
        this.bedPosition = bedPosition;
        this.bedType = bedType;
        this.size = size;
    }

    public interface BedInfoConfirmListener {
        void onConfirm(int bedPosition, String bedType, String size);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.ralderia.merchant.android.R.id.save) {
            submit();
        }
    }

    /**
     * The checks run in order count, type, size; the first failure shows a long toast and returns
     * with the popup still open.
     */
    private void submit() {
        if (!form.isValid(activity))
            return;
        HashMap<String, Object> params = new HashMap<>();
        form.obtainParamMap(params);
        // The integer item is expected to put a Long under collageSize, which is why the count is
        // range-checked as a long before narrowing.
        long collageSize = (Long) params.get("collageSize");
        // Concatenating with an empty string turns whatever object the text item stored into its
        // string form.
        String collageType = params.get("collageType") + "";
        String oldSquare = params.get("oldSquare") + "";
        // A count of 0 or less is refused, so for example 0 beds cannot be confirmed.
        if (collageSize < 1) {
            ToastUtil.show(activity, "床位必须大于0", Toast.LENGTH_LONG);
            return;
        }
        // For example 3000000000 passes the first check but is refused here, because it would not
        // fit in the int the listener takes.
        if (collageSize > Integer.MAX_VALUE) {
            ToastUtil.show(activity, "床位数量过大", Toast.LENGTH_LONG);
            return;
        }
        if (collageType.isEmpty() || collageType==null){
            ToastUtil.show(activity, "床型不能为空", Toast.LENGTH_LONG);
            return;
        }
        if (oldSquare.isEmpty() || oldSquare==null){
            ToastUtil.show(activity, "尺寸不能为空", Toast.LENGTH_LONG);
            return;
        }
        popup.dismiss();
        if (listener != null) {
            // Narrowing goes long to string to int; a count outside int range is refused above,
            // before the popup closes.
            listener.onConfirm(Integer.parseInt(String.valueOf(collageSize)), collageType, oldSquare);
        }
    }
}
