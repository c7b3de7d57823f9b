/*
 * Connects a CommentNoticeItem.ItemViewHolder to the views of one comment row and later releases
 * them. The constructor finds each of the eight ids in the source view and assigns it to the
 * matching field. It fails with an error naming the field if a view is missing or of the wrong
 * type. ItemViewHolder.findViews reaches this class through ButterKnife.bind. unbind clears the
 * target reference and every field so the holder no longer keeps the views.
 */
package com.ralderia.merchant.android.notice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class CommentNoticeItem$ItemViewHolder_ViewBinding implements Unbinder {
    private CommentNoticeItem.ItemViewHolder target;

    public CommentNoticeItem$ItemViewHolder_ViewBinding(CommentNoticeItem.ItemViewHolder target,
                                                        View source) {
        this.target = target;

        target.userimg = Utils.findRequiredViewAsType(source, R.id.userimg, "field 'userimg'", CommonRoundImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", CommonTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'content'", CommonTextView.class);
        target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", CommonTextView.class);
        target.activContent = Utils.findRequiredViewAsType(source, R.id.activ_content, "field 'activContent'", CommonTextView.class);
        target.activImg = Utils.findRequiredViewAsType(source, R.id.activ_img, "field 'activImg'", CommonImageView.class);
        target.activTime = Utils.findRequiredViewAsType(source, R.id.activ_time, "field 'activTime'", CommonTextView.class);
        // The row's outer layout. CommentNoticeFragment matches clicks on this id to open the
        // reply popup.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_common_comment, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentNoticeItem.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userimg = null;
        target.username = null;
        target.content = null;
        target.commentTime = null;
        target.activContent = null;
        target.activImg = null;
        target.activTime = null;
        target.linearLayout = null;
    }
}
