/*
 * Form row that shows an agreement text and an optional second privacy link, and opens each one in
 * a WebFragment when tapped. It adds no parameters and always passes validation and change checks.
 * Each link text has two jobs: the whole string is displayed, and the URL opened is the same
 * string with its first and last characters removed. setPrivacyAgreement, addAgreement and addLink
 * all set the same privacy pair and return this for chaining. They only take effect if called
 * before createAndBindView.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.WebFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class AgreementItem extends FormItem implements View.OnClickListener {
    protected String title = null;
    protected String agreementText = null;
    protected String agreementTitle = null;
    protected String privacyTitle = null;
    private String privacyText = null;
    public AgreementItem(String title, String agreementTitle, String agreementText){
        this.title = title;
        this.agreementText = agreementText;
        this.agreementTitle = agreementTitle;
    }
    public AgreementItem setPrivacyAgreement(String privacyTitle, String privacyText){
        this.privacyTitle = privacyTitle;
        this.privacyText  = privacyText;
        return this;
    }
    @Override
    public boolean isChangeData(Context context) {
        return true;
    }
    @Override
    public boolean isValid(Context context) {
        return true;
    }
    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return params;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View root = inflater.inflate(R.layout.registration_agreement, parent, false);
        if (true) {
            if (!StringUtil.isEmpty(title)) {
                // The cast requires register_title in the layout to be an EditText or a subclass
                // of it.
                EditText tv = (EditText) root.findViewById(R.id.register_title);
                tv.setText(title);
            }
            if (!StringUtil.isEmpty(agreementText)) {
                CommonTextView textView = root.findViewById(R.id.check_xieyi);
                textView.setText(agreementText);
            }
            // The listener is attached even when agreementText is empty. The click handler then
            // ignores any text shorter than 2 characters.
            root.findViewById(R.id.check_xieyi).setOnClickListener(this); // 用户协议
            // Only privacyTitle decides whether the second link is shown. privacyText is what gets
            // displayed and later trimmed into the URL.
            if (!StringUtil.isEmpty(privacyTitle)){
                CommonTextView xieyi = (CommonTextView) root.findViewById(R.id.check_yisi_xieyi);
                xieyi.setOnClickListener(this);
                xieyi.setVisibility(View.VISIBLE);
                xieyi.setText(privacyText);
            } else {
                // INVISIBLE instead of GONE keeps the space of both hidden views, so the rest of
                // the row keeps its position.
                root.findViewById(R.id.check_yisi_xieyi).setVisibility(View.INVISIBLE);
                root.findViewById(R.id.register_title_center).setVisibility(View.INVISIBLE);
            }
        }
        parent.addView(root);
        // The row height is fixed at 128 units, whatever the content.
        root.getLayoutParams().height = DensityUtil3.toPx(parent.getContext(), 128);
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_xieyi: { // 协议
                // The trim below needs at least 2 characters. For example, "[x]" gives the url x,
                // and a 2-character text gives an empty url.
                if (agreementText == null || agreementText.length() < 2) {
                    break;
                }
                String url = agreementText.substring(1, agreementText.length()-1);
                BaseFragmentActivity.startFragment(
                        view.getContext(),
                        WebFragment.class,
                        WebFragment.buildArgs(
                                agreementTitle,
                                url
                        )
                );
                break;
            }
            case R.id.check_yisi_xieyi: { // 隐私条款
                // This case can only run when privacyTitle was non-empty at bind time, because
                // only then is this listener attached. The URL comes from the same
                // first-and-last-character trim.
                String url = privacyText.substring(1, privacyText.length()-1);
                BaseFragmentActivity.startFragment(
                        view.getContext(),
                        WebFragment.class,
                        WebFragment.buildArgs(
                                privacyTitle,
                                url
                        )
                );
                break;
            }
        }
    }

    public AgreementItem addAgreement(String privacyTitle, String privacyText) {
        return setPrivacyAgreement(privacyTitle, privacyText);
    }

    public AgreementItem addLink(String privacyTitle, String privacyText) {
        return setPrivacyAgreement(privacyTitle, privacyText);
    }
}
