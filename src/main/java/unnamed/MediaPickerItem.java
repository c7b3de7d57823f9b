/*
 * Holds a horizontal, reorderable strip of picked media for a form, and requires at least one item
 * unless made optional. openPicker launches the PictureSelector gallery through the bind context's
 * ActivityResultListener with request code 188, preselecting the current list. onActivityResult
 * replaces mediaList with the result, hands it to the adapter and notifies the bind context's
 * ViewClickCallback. Long-pressing an item starts a manual drag whose moves are applied to
 * mediaList and mirrored in the adapter, and tapping an item previews it by type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPickerItem extends FormItem implements MediaAdapter.OnAddListener, MediaAdapter.OnItemClickListener {

    /**
     * This limit is used both for the adapter's selectable count and for the gallery's maximum
     * selection.
     */
    private int maxCount = 8;
    private String label;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * True by default. When false, isValid and isChangeData both report true even with no media.
     */
    private boolean required = true;
    private String errorMessage;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    MediaAdapter adapter;
    private Activity activity;
    private ClickListener hostFragment;
    private ActivityResultListener resultLauncher;
    ViewClickCallback adapterListener;

    public MediaPickerItem(String label, Activity activity, String errorMessage) {
        this.activity = activity;
        this.label = label;
        this.errorMessage = errorMessage;
    }

    public MediaPickerItem setRequired(boolean required) {
        this.required = required;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        if (bindContext != null && bindContext.getResultListener() != null) {
            resultLauncher = (ActivityResultListener) bindContext.getResultListener();
        }

        // The callback is kept only if it is a ViewClickCallback, and it is told after each
        // successful pick.
        if(bindContext != null && bindContext.getCallback() != null && bindContext.getCallback() instanceof ViewClickCallback){
            adapterListener = (ViewClickCallback)bindContext.getCallback();
        }

        // Unlike the two checks above, this read needs a non-null bindContext. hostFragment is
        // later used for the vibrator and for previews.
        hostFragment = (ClickListener)bindContext.getListener();

        View view = inflater.inflate(R.layout.common_recyclerview, container, false);

        this.recyclerView = (RecyclerView)view.findViewById(R.id.recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MediaAdapter(this.activity, this);
        // The adapter gets the same list object, so in-place swaps during dragging are seen by
        // both. A list passed to setMediaList after this point is not given to the adapter.
        adapter.setList(mediaList);
        adapter.setOnItemClickListener(this);
        adapter.setSelectMax(maxCount);
        recyclerView.setAdapter(adapter);

        // The long-press listener calls itemTouchHelper, which setupDragHelper creates next. The
        // helper is read only when a press happens, so both are in place by then.
        setupItemTouchListener();

        setupDragHelper();

        container.addView(view);
        // Fixed 284 design px height, regardless of how many items are shown.
        view.getLayoutParams().height = DensityUtil3.dip2px(container.getContext(), 284);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        if (required == false) {
            return true;
        }
        // A null list counts as empty and fails with errorMessage.
        if (mediaList != null && mediaList.size() > 0) {
            return true;
        }else{
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
    }

    private void setupItemTouchListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Position mediaList.size() is one past the last media item, so pressing there
                // starts no drag.
                if (vh.getLayoutPosition() == mediaList.size()) {
                    return;
                }
                itemTouchHelper.startDrag(vh);
                //获取系统震动服务
                Vibrator vib = (Vibrator) hostFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // A 70 ms vibration signals that dragging has begun.
                vib.vibrate(70);
            }
        });
    }

    private void setupDragHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            //拖拽
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The strip uses a LinearLayoutManager, so the else branch applies: horizontal
                // drags only, and no swipes.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                            | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Dropping onto the slot past the last item is accepted but moves nothing.
                if (to == mediaList.size()) {
                    return true;
                }
                // Adjacent swaps shift the item one place at a time. For example, moving from 0 to
                // 2 turns [A, B, C] into [B, A, C] and then [B, C, A], which matches
                // notifyItemMoved(0, 2).
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(mediaList, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(mediaList, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(from, to);
                return true;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only from the long-click listener's startDrag call, which also skips
                // the last position and vibrates.
                return false;
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Shades the row while it is being dragged, and clearView resets it to color
                    // 0, which is fully transparent.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(0);
            }
        };
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override

    public void openPicker() {

        Intent intent = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style) //主题
                .maxSelectNum(maxCount) //最大图片选择数量
                .minSelectNum(1)
                .b(2)
                .l(true)
                .m(true)
                .b(true)
                .j(true)
                .a(false)
                .h(false)
                .b(160, 160)
                .i(true)
                .a(0, 0)
                .g(false)
                .k(true)
                .c(true)
                .d(false)
                .e(false)
                .f(true)
                .n(false)
                .selectionMedia(mediaList)
                .forResult(188);

        if (intent != null) {
            // The picker is launched only when the builder returns an Intent, and resultLauncher
            // must have been set during binding.
            resultLauncher.startActivityForItem(this, intent, 188);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for code 188 with RESULT_OK. A cancelled pick returns false and keeps
        // the current list.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            if (data != null) {
                // Replaces the list object instead of editing it, so the adapter must be pointed
                // at the new list before it is refreshed.
                mediaList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(mediaList);
                adapter.notifyDataSetChanged();
                if(adapterListener != null){
                    // Passes the RecyclerView to the bind context's callback once the new list is
                    // shown.
                    adapterListener.onViewClick(this.recyclerView);
                }
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        previewMedia(position);
    }

    @Override
    public boolean isChangeData(Context context) {
        // Applies the same rule as isValid, but shows no toast.
        if (required == false) {
            return true;
        }
        if (mediaList != null && mediaList.size() > 0) {
            return true;
        }else{
            return false;
        }
    }

    private void previewMedia(int position) {
        LocalMedia media = mediaList.get(position);
        // Images open the gallery preview at this position over the whole list, and videos and
        // audio open players for the file path. Any other type does nothing.
        switch (PictureMimeType.isPictureType(media.getPictureType())) {
            case PictureMimeType.TYPE_IMAGE:
                // 预览图片
                PictureSelector.create(hostFragment.getActivity()).themeStyle(R.style.picture_default_style).externalPicturePreview(position, mediaList);
                break;
            case PictureMimeType.TYPE_VIDEO:
                // 预览视频
                PictureSelector.create(hostFragment.getActivity()).externalPictureVideo(media.getPath());
                break;
            case PictureMimeType.TYPE_AUDIO:
                // 预览音频
                PictureSelector.create(hostFragment.getActivity()).externalPictureAudio(media.getPath());
                break;
        }
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public MediaPickerItem setMediaList(List<LocalMedia> mediaList) {
        // Takes effect in the strip only if called before createAndBindView. This list is also
        // what openPicker preselects and what isValid checks.
        this.mediaList = mediaList;
        return this;
    }

    public MediaPickerItem setMaxCount(int maxCount) {
        // Read by createAndBindView for the adapter and by openPicker for the gallery, so a change
        // after binding affects only the gallery limit.
        this.maxCount = maxCount;
        return this;
    }
}
