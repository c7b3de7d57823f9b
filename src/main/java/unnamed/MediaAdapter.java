/*
 * Thumbnails and the add cell are the same code-built ImageView; only binding tells them apart,
 * and getItemCount and getItemViewType agree that the extra position is exactly list.size(). The
 * adapter never calls a notify method itself, so a caller that replaces or reorders the list, or
 * changes the maximum, must notify it afterwards. Clicks go out through the two listeners: the add
 * cell's to OnAddListener, a thumbnail's to OnItemClickListener with its live adapter position.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralderia.merchant.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for picked media: one thumbnail per item, then, while fewer than the
 * maximum are picked, one trailing "add" cell at index list.size(). Tapping a thumbnail reports its
 * position to the OnItemClickListener; tapping the add cell asks the OnAddListener to open the
 * picker.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_ADD = 1;

    private final Activity activity;
    private final OnAddListener onAddListener;
    private OnItemClickListener onItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The cap that hides the add cell: once the list holds this many items, no add cell is shown.
     */
    private int selectMax = 9;

    public interface OnAddListener {
        void openPicker();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public MediaAdapter(Activity activity, OnAddListener onAddListener) {
        this.activity = activity;
        this.onAddListener = onAddListener;
    }

    /** Kept by reference, so the list may be reordered in place and then notified. */
    public void setList(List<LocalMedia> list) {
        // A null list becomes an empty one, so the counting and binding methods never dereference
        // null and an empty adapter shows just the add cell.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example with the default cap of 9: 3 items give 4 cells, the fourth being the add cell;
        // 9 or more items give exactly list.size() cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() only exists when getItemCount added the extra cell, so a full list
        // never yields TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Each cell is 80dp square with 5dp margins on every side, so each takes 90dp in the grid.
        int size = DensityUtil3.dip2px(activity, 80);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = DensityUtil3.dip2px(activity, 5);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add cell returns early so it never reaches list.get(position), which would be out of
        // range at index list.size().
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.common_icon_photo);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddListener != null) {
                        onAddListener.openPicker();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The media path is treated as a local file path and shown through a file Uri.
        holder.image.setImageURI(Uri.fromFile(new File(media.getPath())));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, which changes when items are dragged.
                int current = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example just
                // after removal; such clicks are dropped.
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(current, v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
