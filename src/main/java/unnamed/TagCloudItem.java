/*
 * Shows an optional title above a cloud of selectable tags and passes tag clicks and selections on
 * to an optional listener. createAndBindView inflates view_cloud_one_more_log, configures the
 * title and the TagCloudOneOrMoreView, and makes this item the tag view's listener. The outside
 * listener is read on each event, so it can be set or replaced after binding.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.tagView.TagCloudBean;
import com.ralderia.merchant.android.view.tagView.TagCloudOneOrMoreView;

import java.util.List;

public class TagCloudItem extends FormItem
        implements TagCloudOneOrMoreView.OnTagClickListener
{
    TagCloudOneOrMoreView.OnTagClickListener listener;
    private TextView titleView;
    private TagCloudOneOrMoreView tagView;
    /**
     * Drawable resource passed to the tag view for the tag backgrounds.
     */
    private int tagBackground = R.drawable.bg_search_title_search_f;
    private List<TagCloudBean> tags;
    private String title;
    private boolean titleVisible = true;
    /**
     * Passed to setCanMulitChoose. It is false by default, and this class never changes it.
     */
    private boolean canMultiChoose = false;;

    public TagCloudItem(String paramString, List<TagCloudBean> paramList)
    {
        this.title = paramString;
        this.tags = paramList;
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        View localView = paramLayoutInflater.inflate(R.layout.view_cloud_one_more_log, paramViewGroup, false);
        this.titleView = ((TextView)localView.findViewById(R.id.tv_title));
        this.tagView = ((TagCloudOneOrMoreView)localView.findViewById(R.id.tcv_tags));
        // Hidden titles use GONE, so they take no space.
        this.titleView.setVisibility(this.titleVisible?View.VISIBLE:View.GONE);
        this.titleView.setText(this.title);
        this.tagView.setTagBackground(this.tagBackground);
        // tags must be non-null here. An empty list reaches the view as null.
        this.tagView.setTags(this.tags.size() == 0 ? null : this.tags);
        this.tagView.setCanMulitChoose(this.canMultiChoose);
        this.tagView.setOnTagClickListener(this);
        paramViewGroup.addView(localView);
        return localView;
    }

    public TagCloudItem setListener(TagCloudOneOrMoreView.OnTagClickListener parama)
    {
        this.listener = parama;
        return this;
    }

    public TagCloudItem setTitleVisible(boolean paramBoolean)
    {
        this.titleVisible = paramBoolean;
        return this;
    }

    /**
     * Forwards only when a listener is set. Otherwise the event is dropped.
     */
    public void onTagClick(int paramInt, TagCloudBean paramTagCloudBean)
    {
        if (this.listener != null)
            this.listener.onTagClick(paramInt, paramTagCloudBean);
    }

    public void onTagsSelected(List<TagCloudBean> paramList) {
        if(this.listener != null) {
            this.listener.onTagsSelected(paramList);
        }
    }
}
