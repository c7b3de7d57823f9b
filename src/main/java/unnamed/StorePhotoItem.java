/*
 * A form row for store photos. A click opens StoreReviewPhotoFragment with the row title and the
 * list given to setPhotoPaths. The path string it returns is saved, marks the row as uploaded when
 * not empty, and becomes a request parameter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.review.StoreReviewPhotoFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class StorePhotoItem extends CommonChooseItem {
    /**
     * path is the result string from the photo screen, and path2 is the list sent to it. They are
     * kept separately, so a new result does not change what the next click sends.
     */
    private String path;
    private List<String> path2;

    public StorePhotoItem(String title, String hint, String text, String paramKey, String errorMessage) {
        super(title, hint, text, paramKey, errorMessage);
    }

    @Override
    public void onItemClick(View v) {
        if (holder != null) {
            Bundle b = new Bundle();
            b.putString("title", getTitle());
            // The list is cast to Serializable, and a list type that does not implement it throws
            // here. A null list is stored as null.
            b.putSerializable("path", (Serializable) path2);
            Intent intent = BaseFragmentActivity.createIntent(v.getContext(), StoreReviewPhotoFragment.class, b);
            holder.startActivityForItem(this, intent, 123);

        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Bundle b = intent.getBundleExtra("data");
                path = b.getString("path");

                // The centre text changes only for a non-empty result. An empty result still
                // overwrites path but leaves the text as it was.
                if (!StringUtil.isEmpty(path)) {
                    setCenterText("已上传");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> m) {
        // Nothing is added when path or paramKey is empty, and super is not called.
        if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(paramKey)) {

            m.put(paramKey, path);
        }
        return m;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> m) {
        if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(paramKey)) {
            // Here the string is passed with "," to StringUtil.split, and the map gets that result
            // instead of the raw text.
            m.put(paramKey, StringUtil.split(path, ","));
        }
        return m;
    }

    public StorePhotoItem setPhotoPaths(List<String> path2) {
        this.path2 = path2;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // Always returns true, so this row never fails validation, even without photos.
        return true;
    }
}
