/*
 * Read-only row showing a title and a code string. Each one is set only when non-empty, and the
 * row has no click handling of its own.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class DetailsBankItem extends FormItem {
    private String title, code;
    public DetailsBankItem(String title, String code){
        this.title = title;
        this.code = code;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View root = inflater.inflate(R.layout.common_detailsbank_item, parent, false);
        if (true) {
            TextView tv = (TextView) root.findViewById(R.id.item_title);
            if (!StringUtil.isEmpty(title)) {
                tv.setText(title);
                // The color is applied only together with the text, so an empty title keeps the
                // layout's own text and color.
                tv.setTextColor(Color.parseColor("#181818"));
            }
            TextView codeView = (TextView) root.findViewById(R.id.item_code);
            if (!StringUtil.isEmpty(code)) {
                codeView.setText(code);
                codeView.setTextColor(Color.parseColor("#181818"));
            }
        }
        // Stores this item under view_tag, so code that holds the view can look up its model.
        root.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        parent.addView(root);
        return root;
    }
}
