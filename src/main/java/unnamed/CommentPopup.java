/*
 * A bottom-anchored comment input popup that opens as soon as it is constructed. The send button
 * reads the text field. Blank or whitespace-only input shows a toast and keeps the popup open.
 * Non-empty text closes the popup and hands the trimmed text, plus the data object given at
 * construction, to the CommentListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

public class CommentPopup implements View.OnClickListener {
    private PopupDialog popup;
    CommentListener listener = null;
    Activity activity;
    View anchor;
    /**
     * Handed back unchanged with each sent comment.
     */
    Object data;

    public CommentPopup(Activity activity, View anchor, CommentListener listener, Object data) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        this.data = data;
        // show() runs inside the constructor, so the activity and anchor must already be usable
        // when the popup is created.
        show();
    }

    @SuppressLint("WrongConstant")
    public void show() {
        // Width is 1280 converted to pixels by DensityUtil3; height wraps the layout's content.
        popup = new PopupDialog.Builder(activity)
                .setLayout(R.layout.comment_popwindow)
                .setAnimationStyle(R.style.BottomAnimation)
                .setBackgroundAlpha(0.6f)
                .setSize(DensityUtil3.toPx(activity, 1280), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .build();
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call overwrites the mode just set; ADJUST_RESIZE lets the window resize when the
        // soft keyboard opens.
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        // Only the send button gets a click handler; onClick dispatches on the view id.
        popup.findView(R.id.iv_send).setOnClickListener(this);
        CommonEditText commentET = (CommonEditText) popup.findView(R.id.iv_comment);
        commentET.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                sendComment(v);
                break;
        }
    }

    private void sendComment(View v) {
        CommonEditText commentET = (CommonEditText) popup.findView(R.id.iv_comment);
        // Trimming first means input made only of spaces counts as empty.
        String comment = commentET.getEditableText().toString().trim();
        if (StringUtil.isEmpty(comment)) {
            Toast.makeText(v.getContext(), "您还没有输入评论哦", Toast.LENGTH_LONG).show();
            return;
        }
        // The popup is dismissed before the listener is notified, so the listener runs with the
        // popup already closed.
        popup.dismiss();

        if (listener != null) {
            listener.onCommentSent(comment, data);
        }

    }

    /**
     * Called only after non-empty text is sent; it is never called for empty input.
     */
    public interface CommentListener {
        void onCommentSent(String comment, Object data);
    }
}
