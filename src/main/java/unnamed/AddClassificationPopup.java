/*
 * Shows a bottom-anchored dialog with one text field, optionally pre-filled with a title and
 * starting text, and reports the trimmed entry to a listener when the user saves. The constructor
 * stores its arguments and opens the dialog at once, so each prompt needs a new instance. Saving
 * blank input shows a toast and leaves the dialog open. Otherwise the dialog is dismissed, and the
 * id and type given at construction go back to the listener with the text, so the caller can tell
 * which entry the new name belongs to.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.productSpecifications.AddProductSpecificationType;

public class AddClassificationPopup implements View.OnClickListener {

    Activity activity;
    private PopupDialog dialog;
    View anchorView;
    String title;
    String id;
    String initialValue;
    AddProductSpecificationType type;

    SpecificationSaveListener listener=null;

    /**
     * The id and type come back exactly as they were handed to the constructor; only the name is
     * new.
     */
    public interface SpecificationSaveListener{

        public void onSpecificationSaved(String id,String name, AddProductSpecificationType type);

    }

    public AddClassificationPopup(Activity activity,View anchor, SpecificationSaveListener specificationSaveListener,String title,String id,String initialValue, AddProductSpecificationType type){

        this.activity=activity;
        this.anchorView=anchor;
        this.listener=specificationSaveListener;
        this.title=title;
        this.id=id;
        this.type=type;
        this.initialValue=initialValue;
        // show runs last because it reads title and initialValue, which must already be stored.
        this.show();
    }


    @SuppressLint("WrongConstant")
    public void show(){

        // Each call builds a fresh dialog rather than reusing one; the height -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        dialog = new PopupDialog.Builder(activity)
                .setLayout(R.layout.view_add_product_classification)
                .setStyle(R.style.BottomAnimation)
                .setCancelId(R.id.tv_cancel)
                .setDimAmount(0.6f)
                .setSize(DensityUtil3.dpToPx(activity,1280), -2)
                .setCancelable(true)
                .build();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.show(anchorView, Gravity.BOTTOM,0,0);

        final View view = dialog.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(R.drawable.main_toolbar_menu_bg));

        view.findViewById(R.id.tv_save).setOnClickListener(this);

        // An empty or null title, like an empty starting value below, leaves the layout's own text
        // untouched.
        if(!StringUtil.isEmpty(title)){

            CommonTextView tv= view.findViewById(R.id.tv_title);
            tv.setText(title);

        }

        if(!StringUtil.isEmpty(initialValue)){

            CommonEditText tv= view.findViewById(R.id.et_input);
            tv.setText(initialValue);
        }
    }


    @Override
    public void onClick(View v) {

        int i=v.getId();

        if(i==R.id.tv_save)
            save(v);
    }


    private void save(View anchor){

        CommonEditText  tv=(CommonEditText) dialog.findViewById(R.id.et_input);
        // Trimming makes input of only spaces count as empty; for example "  " becomes "" and is
        // rejected below.
        String inputText=tv.getEditableText().toString().trim();

        if(StringUtil.isEmpty(inputText)){

            ToastUtil.show(anchor.getContext(),"您还没有输入内容哦",Toast.LENGTH_LONG);
            return;
        }

        // Dismissal and the listener call happen only after the text has passed the emptiness
        // check.
        dialog.dismiss();

        if(listener!=null)
            listener.onSpecificationSaved(this.id,inputText,this.type);
    }
}
