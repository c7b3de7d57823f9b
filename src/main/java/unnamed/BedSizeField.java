/*
 * A form row that collects three values at once, a count, a bed type and a square text, entered
 * through BedInfoPopup. A tap opens the popup filled with the current values. onConfirm stores
 * each value that is present and copies it into its own text view. isValid requires all three,
 * checked in the order count, bed type, square, with one shared message. obtainParamMap writes
 * them under key, bedTypeKey and squareKey. onConfirm needs the views, so createAndBindView must
 * run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class BedSizeField extends FormItem implements View.OnClickListener, BedInfoPopup.BedInfoConfirmListener{


    protected String key;
    protected String bedTypeKey;
    protected String squareKey;
    private String title;
    /**
     * Zero until confirmed. This is the count shown in sizeView and sent under key.
     */
    private int roomCount;
    private String bedTypeValue;
    private String squareValue;
    /**
     * These three are initial labels for the three text views. A blank one leaves the layout's own
     * text in place.
     */
    private String squareText;
    private String bedSizeText;
    private String bedTypeText;
    private CommonTextView bedTypeView;
    private CommonTextView sizeView;
    private CommonTextView squareView;
    protected String emptyMessage;
    private int minHeight;

    /**
     * The argument order differs from the field order: squareText comes before bedSizeText and
     * bedTypeText, so callers must pass them in that order.
     */
    public BedSizeField(String key,String bedTypeKey,String squareKey, String title,String squareText,String bedSizeText,String bedTypeText, String emptyMessage){
        this.key = key;
        this.bedTypeKey = bedTypeKey;
        this.squareKey = squareKey;
        this.title = title;
        this.squareText = squareText;
        this.bedSizeText = bedSizeText;
        this.bedTypeText = bedTypeText;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup viewGroup,
                                  BindContext payload) {

        View v = inflater.inflate(R.layout.bed_sizetype,viewGroup, false);
        CommonTextView t = v.findViewById(R.id.common_title);
        if (!StringUtil.isBlank(title)){
            t.setText(title);
        }
        t.getLayoutParams().width = DensityUtil3.scaleSize(viewGroup.getContext(),260);
        squareView = v.findViewById(R.id.common_square);
        if(!StringUtil.isBlank(squareText)){
            squareView.setText(squareText);
        }
        bedTypeView = v.findViewById(R.id.common_bedtype);
        if(!StringUtil.isBlank(bedTypeText)){
            bedTypeView.setText(bedTypeText);
        }
        sizeView = v.findViewById(R.id.common_bedsize);
        if(!StringUtil.isBlank(bedSizeText)){
            sizeView.setText(bedSizeText);
        }
        v.setOnClickListener(this);
        viewGroup.addView(v);
        v.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.scaleSize(viewGroup.getContext(), 156);
        return v;
    }

    @Override
    public void onClick(View view) {
        BedInfoPopup bedInfoPopup = new BedInfoPopup();
        bedInfoPopup.setup(view, (Activity) view.getContext(), this);
        // Passes the current state so the popup shows what was confirmed before. On the first open
        // this is 0 and two nulls.
        bedInfoPopup.setBedInfo(roomCount, bedTypeValue, squareValue);
        bedInfoPopup.showPopup();
    }

    @Override
    public void onConfirm(int roomCount, String bedTypeValue, String squareValue) {
        // Each part updates on its own, and a zero count or empty string keeps the earlier value.
        // For example, confirming (0, "king", "") changes only the bed type.
        if(roomCount > 0){
            this.roomCount = roomCount;
            sizeView.setText(StringUtil.formatAmount(roomCount));
        }
        if(bedTypeValue != null && !bedTypeValue.isEmpty()){
            this.bedTypeValue = bedTypeValue;
            bedTypeView.setText(bedTypeValue);
        }
        if (squareValue != null && !squareValue.isEmpty()){
            this.squareValue = squareValue;
            squareView.setText(squareValue);
        }
    }

    @Override
    public boolean isValid(Context context) {
        // The first missing part stops the check, and all three cases show the same emptyMessage.
        if(roomCount <= 0){
            ToastUtil.show(context, this.emptyMessage, Toast.LENGTH_LONG);
            return false;
        }else if(bedTypeValue == null || bedTypeValue.isEmpty()){
            ToastUtil.show(context, this.emptyMessage, Toast.LENGTH_LONG);
            return false;
        }else if(squareValue == null || squareValue.isEmpty()){
            ToastUtil.show(context, this.emptyMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // Writes without checks, so before any confirm the map gets 0 and two nulls. This is why
        // isValid should pass first.
        map.put(key, roomCount);
        map.put(bedTypeKey, bedTypeValue);
        map.put(squareKey, squareValue);
        return map;
    }
}
