/*
 * Form row that opens a configured fragment, with optional arguments, when it is tapped anywhere.
 * The fluent setters return this, so the target can be set in one chain after construction.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;

public class FragmentJumpItem extends DoubleTextInputItem implements View.OnClickListener{

    private Class<? extends BaseFragment> fragmentClass;
    private Bundle args;

    public FragmentJumpItem(String tag, String label, String unit, String hint, String defValue) {
        super(tag, label, unit, hint, defValue);
    }

    public FragmentJumpItem setFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public FragmentJumpItem setArgs(Bundle args) {
        this.args = args;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, FormItem.BindContext context) {
        // The parent class builds and binds the row; the click listener is added afterwards so
        // that it covers the whole returned view.
        View bindView = super.createAndBindView(res, inflater, parent, context);
        bindView.setOnClickListener(this);
        return bindView;
    }

    @Override
    public void onClick(View v) {
        // Without a fragment class the tap is ignored; args may stay null and are passed on as
        // they are.
        if (fragmentClass == null) return;
        BaseFragmentActivity.startFragment(v.getContext(), fragmentClass, args);
    }
}
