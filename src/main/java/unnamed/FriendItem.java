/*
 * Shows a single avatar row in a list. The address string passed to the constructor is loaded as
 * the image URL and shown as a square round image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

public class FriendItem extends ListItem {
    private String address;

    public FriendItem(String address) {
        super(ModeType.ADDRESS);
        this.address = address;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.common_friend_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the tag to hold a FriendViewHolder. Any other holder type makes this cast throw.
        FriendViewHolder holder = (FriendViewHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
        holder.avatarImage.loadImageUrl(true, address);
        super.bindView(context, inflater, view);

        // The avatar is forced square, 228 design px on each side. The params are changed in place and
        // not reassigned, so the size applies from the next layout pass.
        ViewGroup.LayoutParams params = holder.avatarImage.getLayoutParams();
        params.width = params.height = DensityUtil3.toPx(view.getContext(),228);
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new FriendViewHolder();
    }

    /**
     * Holds the avatar view that findViews looks up once, so bindView does not have to search for
     * it again.
     */
    public static class FriendViewHolder extends ListItem.BaseViewHolder {
        CommonRoundImageView avatarImage;

        @Override
        public void findViews(View itemView) {
            avatarImage = (CommonRoundImageView) itemView.findViewById(R.id.friend_img);
        }
    }
}
