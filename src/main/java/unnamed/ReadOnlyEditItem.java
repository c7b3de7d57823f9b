/*
 * Turns an edit row into read-only text. After the parent class builds the view, the input can no
 * longer take focus or be edited, and the delete icon is hidden.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;

public class ReadOnlyEditItem extends EditTextItem2 {
    public ReadOnlyEditItem(String title, String hint, String text, String paramKey) {
        super(title, hint, text, paramKey);
    }
    @Override
    public View createAndBindView(Resources r, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // Expects the parent's layout to contain common_ed_input and image_delete. A missing view
        // comes back null, and the next call on it throws.
        View v = super.createAndBindView(r, inflater, parent, bindContext);
        CommonEditText edit = (CommonEditText)v.findViewById(R.id.common_ed_input);
        edit.setFocusable(false);
        edit.setEnabled(false);
        CommonImageView ivDelete = (CommonImageView)v.findViewById(R.id.image_delete);
        ivDelete.setVisibility(View.GONE);
        return v;
    }
}
