/*
 * Draws one bank card row in a form from values given to the constructor: an image URL, an
 * optional background resource, and title, type and code strings. createAndBindView inflates
 * common_allbankcards_item, fills and sizes it, tags the view with this item and appends it to the
 * parent. This class adds no validation or parameter collection of its own.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

public class BankCardItem2 extends FormItem
{
    /**
     * -1 means no resource, and the bank image keeps the background from its layout.
     */
    private int bgResId = -1;
    private String code;
    private String imageUrl;
    private String title;
    private String type;

    public BankCardItem2(String paramString1, int paramInt, String paramString2, String paramString3, String paramString4)
    {
        this.imageUrl = paramString1;
        this.bgResId = paramInt;
        this.title = paramString2;
        this.type = paramString3;
        this.code = paramString4;
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        View localView = paramLayoutInflater.inflate(R.layout.common_allbankcards_item, paramViewGroup, false);
        // The cast assumes rela_bank sits inside a LinearLayout, so its params are LinearLayout
        // params.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)((RelativeLayout)localView.findViewById(R.id.rela_bank)).getLayoutParams();
        // The card height is 427 units passed through DensityUtil3.scale with the parent's
        // context.
        localLayoutParams.height = DensityUtil3.scale(paramViewGroup.getContext(), 427);
        ((CommonRoundImageView)localView.findViewById(R.id.image_bg)).loadImageUrl(false, this.imageUrl);
        CircleImageView localCircleImageView = (CircleImageView)localView.findViewById(R.id.bank_img);
        if (this.bgResId != -1)
            localCircleImageView.setBackgroundResource(this.bgResId);
        TextView localTextView1 = (TextView)localView.findViewById(R.id.bank_title);
        // Each text is set and turned white only when it is non-empty. A null or empty value keeps
        // the layout's text and color.
        if (!StringUtil.isEmpty(this.title))
        {
            localTextView1.setText(this.title);
            localTextView1.setTextColor(Color.parseColor("#ffffff"));
        }
        TextView localTextView2 = (TextView)localView.findViewById(R.id.bank_type);
        if (!StringUtil.isEmpty(this.type))
        {
            localTextView2.setText(this.type);
            localTextView2.setTextColor(Color.parseColor("#ffffff"));
        }
        TextView localTextView3 = (TextView)localView.findViewById(R.id.bank_code);
        if (!StringUtil.isEmpty(this.code))
        {
            localTextView3.setText(this.code);
            localTextView3.setTextColor(Color.parseColor("#ffffff"));
        }
        // The item is stored under view_tag, so code that holds only the view can get back to its
        // item.
        localView.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        // The view is added here as well as returned, so a caller adding it again gets an
        // IllegalStateException from the framework.
        paramViewGroup.addView(localView);
        return localView;
    }
}
