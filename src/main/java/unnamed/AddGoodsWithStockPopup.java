/*
 * Collects a specification name, stock count and price in a bottom dialog and passes them to a
 * listener as a new entry or as an edit of the values given to setData. Callers call init,
 * optionally setData, then show, which reads the stored initial values to pre-fill the fields. The
 * dialog is created on the first show and reused, while the three form items and their container
 * are rebuilt each time. On save the container checks every item, fills a map keyed by item key
 * ("name", "num", "price"), and the editing flag picks onEditClick or onSaveClick.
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

public class AddGoodsWithStockPopup implements View.OnClickListener {


    GoodsWithStockListener listener;

    Activity activity;
    private PopupDialog dialog;
    private View anchorView;

    public void init(View anchorView,Activity  activity, GoodsWithStockListener listener){

        this.listener=listener;
        this.anchorView=anchorView;
        this.activity=activity;
    }

    ModelListContainer container=null;

    String initialName="";
    long initialPrice=0;
    /**
     * Has no initializer, so it is 0 until setData sets it, which leaves the stock field empty.
     */
    long initialStock;
    boolean editing=false;

    public void setData(String initialName,long initialPrice,long initialStock,boolean editing){

        this.initialName=initialName;
        this.initialPrice=initialPrice;
        this.editing=editing;
        this.initialStock=initialStock;
    }


    /**
     * onEditClick passes the new name, price and stock, followed by the three values stored by
     * setData.
     */
    public interface GoodsWithStockListener {

        void onEditClick(String newName,long newPrice,long newStock,String initName,long initPrice,long initStock);
        void onSaveClick(String goodsName,long price,long stock);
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
        topView.getLayoutParams().height=DensityUtil3.dpToPx(activity,171);

        int leftMargin=DensityUtil3.dpToPx(activity,57);

        view.setPadding(leftMargin,0,leftMargin,0);

        LinearLayout bottomContainer=view.findViewById(R.id.main_content_bootom);

        EditTextItem2 name=new EditTextItem2("name","规格名称","","请输入规格名称");
        name.setDefaultValue(initialName);

        // Its key "num" is the one submit reads back as the stock count.
        CountInputItem stock=new CountInputItem("num","库存量","","请输入库存量");

        String value="";
        // Only a positive stock is shown; for example 25 appears as "25", while 0 leaves the field
        // empty.
        if(this.initialStock>0){

            value=String.valueOf(this.initialStock);
        }

        stock.setDefaultValue(value);


        IntegerInputItem price=new IntegerInputItem("price","规格价格","0.00","请输入规格价格");
        value="";
        // The price follows the same rule: a value of 0 or less gives an empty field.
        if(initialPrice>0)
            value=StringUtil.formatPrice(initialPrice);
        price.setDefaultValue(value);

        List<EditTextItem2> multiList =Arrays.asList(
                name,
                stock,
                price
        );

        container = new ModelListContainer(multiList);
        // Removes the fields added by an earlier show before the new container binds its views.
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

        boolean isValid = container.isValid(activity);

        // An invalid field stops the save and keeps the dialog open.
        if(!isValid)
            return;

        HashMap<String,Object> objectHashMap=new HashMap<>();
        container.obtainParamMap(objectHashMap);

        String inputName=(String) objectHashMap.get("name");
        long inputPrice=(long)objectHashMap.get("price");
        // Like "price", the "num" entry must hold a Long for the unboxing cast to work.
        long inputStock=(long)objectHashMap.get("num");

        // The dialog closes only after validation has passed and all three values have been read.
        dialog.dismiss();

        if(this.listener!=null){

            if(this.editing)
                listener.onEditClick(inputName,inputPrice,inputStock,initialName,initialPrice,initialStock);
            else
                listener.onSaveClick(inputName,inputPrice,inputStock);
        }



    }


}
