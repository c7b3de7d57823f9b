/*
 * Collects a specification name and price in a bottom dialog built from two form items, then hands
 * the values to a listener as either a new entry or an edit. Callers call init, optionally
 * setData, then show. show reads the fields that both of those set, so that order matters. The
 * dialog is built once and reused, but the form items and their container are rebuilt on every
 * show, so each opening starts from the current initial values. On save the container validates
 * its items and collects their values into a map keyed by item key, and the editing flag picks
 * which listener method receives them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddGoodsPopup implements View.OnClickListener {


    GoodsPopupListener listener;

    Activity activity;
    private PopupDialog dialog;
    private View anchorView;

    public void init(View anchorView,Activity  activity, GoodsPopupListener listener){

        this.listener=listener;
        this.anchorView=anchorView;
        this.activity=activity;
    }

    /**
     * Replaced on every show; submit always reads the container from the most recent show.
     */
    ModelListContainer container=null;

    /**
     * Defaults for a new entry: an empty name and a price of 0, which leaves the price field
     * empty.
     */
    String initialName="";
    long initialPrice=0;
    boolean editing=false;

    public void setData(String initialName,long initialPrice,boolean editing){

        this.initialName=initialName;
        this.initialPrice=initialPrice;
        this.editing=editing;
    }


    /**
     * onEditClick passes the new values first, then the initial name and price stored by setData.
     */
    public interface GoodsPopupListener {

        void onEditClick(String newName,long newPrice,String initName,long initPrice);
        void onSaveClick(String goodsName,long price);
    }

    @SuppressLint("WrongConstant")
    public void show() {

        if (dialog == null) {

            dialog = new PopupDialog.Builder(activity)
                    .setLayout(R.layout.add_goods_popwindow)
                    .setStyle(R.style.FadeAnimation)
                    .setCancelId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.6f)
                    .build();
        }

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.show(anchorView, Gravity.BOTTOM,0,0);

        final View view = dialog.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(R.drawable.main_toolbar_menu_bg));

        RelativeLayout topView=view.findViewById(R.id.main_content_top);
        // Sizes are given in design px and converted to pixels for the current screen width.
        topView.getLayoutParams().height=DensityUtil3.dpToPx(activity,171);

        int leftMargin=DensityUtil3.dpToPx(activity,57);

        view.setPadding(leftMargin,0,leftMargin,0);

        LinearLayout bottomContainer=view.findViewById(R.id.main_content_bootom);

        EditTextItem2 name=new EditTextItem2("name","规格名称","","请输入规格名称");
        name.setDefaultValue(initialName);

        IntegerInputItem price=new IntegerInputItem("price","规格价格","0.00","规格价格");
        String value="";
        // Only a positive price is formatted into the field; 0 or a negative price leaves the
        // value empty.
        if(initialPrice>0)
            value=StringUtil.formatPrice(initialPrice);
        price.setDefaultValue(value);

        List<EditTextItem2> multiList =Arrays.asList(
                name,
                price
        );

        container = new ModelListContainer(multiList);
        // Clears the views left by an earlier show so the fields are not added a second time.
        bottomContainer.removeAllViews();
        container.createAndBindView(activity.getResources(), LayoutInflater.from(activity), bottomContainer, null);

        topView.findViewById(R.id.save).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.save)
            submit();
    }

    private void submit(){

        // On failure submit just returns and the dialog stays open; any message is up to the
        // container's items.
        boolean isValid = container.isValid(activity);

        if(!isValid)
            return;

        HashMap<String,Object> objectHashMap=new HashMap<>();
        container.obtainParamMap(objectHashMap);

        String inputName=(String) objectHashMap.get("name");
        // The unboxing cast needs the price item to have stored a Long under the "price" key.
        long inputPrice=(long)objectHashMap.get("price");

        dialog.dismiss();

        if(this.listener!=null){

            // editing stays false unless setData set it, so a popup shown without setData reports
            // through onSaveClick.
            if(this.editing)
                listener.onEditClick(inputName,inputPrice,initialName,initialPrice);
            else
                listener.onSaveClick(inputName,inputPrice);
        }



    }


}
