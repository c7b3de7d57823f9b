/*
 * RecyclerView adapter for one level of a business-type list, marking the checked bean with a
 * visible icon and bold name. A row click stores the bean in a TreeMap keyed by the current level,
 * re-marks which beans in the shown list are checked, and passes the whole map to the listener.
 * The level given to setData decides which earlier entries a click keeps, so one map accumulates a
 * path across levels. Scrolling to the checked row uses BusinessTypeHelper.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 业务范围选择列表的适配器
 *
 */
public class BusinessTypeAdapter extends RecyclerView.Adapter {

    List<BusinessTypeBean> items;
    private OnSelectedListener listener;
    private int selectionMode;
    private BusinessTypeBean selectedBean;
    /**
     * Selected bean per level; the TreeMap keeps the keys in ascending order, so lower levels come
     * first.
     */
    private Map<Integer, BusinessTypeBean> selectedMap;
    /**
     * Level numbers compared against selectionMode; MODE_ALTERNATE is also the map key removed on
     * a level-1 click.
     */
    private int MODE_CLEAR_ALL = 0;
    private int MODE_SWAP = 1;
    private int MODE_ALTERNATE = 2;
    private Context context;


    public BusinessTypeAdapter(Context context) {
        this.context = context;
        selectedMap = new TreeMap<>();
    }


    /**
     * The level doubles as the selection mode; a null list becomes an empty one so getItemCount
     * and the click loop stay usable.
     */
    public void setData(int level, List<BusinessTypeBean> list) {
        selectionMode = level;
        items = list == null ? new ArrayList<BusinessTypeBean>() : list;
        notifyDataSetChanged();
    }

    protected void bindItem(ItemViewHolder holder, final BusinessTypeBean bean) {

        //设置筛选状态
        if (bean.isCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.nameText.getPaint().setFakeBoldText(bean.isCheck());
        holder.nameText.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(bean);
            }
        });
    }

    private void onItemClicked(BusinessTypeBean bean) {
        selectedBean = bean;

        // Level 0 starts a new path, level 1 drops any level-2 pick, level 2 keeps everything;
        // e.g. {0:A,1:B,2:C} plus a level-1 click on D gives {0:A,1:D}.
        if (selectionMode == MODE_CLEAR_ALL) {
            selectedMap.clear();
        } else if (selectionMode == MODE_SWAP) {
            selectedMap.remove(MODE_ALTERNATE);
        }

        selectedMap.put(selectionMode, selectedBean);

        // Matches on the joined id path rather than the single tid; every other bean in the list
        // is unchecked.
        for (BusinessTypeBean b : getItems()) {
            if (selectedBean.getIds().equals(b.getIds())) {
                b.setCheck(true);
            } else {
                b.setCheck(false);
            }
        }

        // The listener receives the adapter's own map, not a copy.
        if (listener != null) {
            listener.onSelectionChanged(selectedMap, selectionMode);
        }
    }

    /**
     * Scrolls to the first checked row, or to row 0 when none is checked.
     */
    public void scrollToSelected(LinearLayoutManager layoutManager) {
        BusinessTypeHelper helper = BusinessTypeHelper.getInstance(context);
        int itemVisible = helper.findCheckedIndex(getItems());
        layoutManager.scrollToPositionWithOffset(itemVisible, 0);
        layoutManager.setStackFromEnd(true);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private List<BusinessTypeBean> getItems() {
        return items;
    }

    public BusinessTypeBean getItem(int position) {
        BusinessTypeBean ret = null;
        // Positions past the end yield null instead of throwing.
        if (position < items.size()) {
            ret = items.get(position);
        }
        return ret;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.business_type_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, getItem(position));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkIcon;
        private TextView nameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).height = DensityUtil3.scaleSize(itemView.getContext(), 156);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnSelectedListener {
        /**
         * 选择回调
         *
         * @param selectMap     选中的map
         * @param selectionMode 选择的状态
         */
        void onSelectionChanged(Map<Integer, BusinessTypeBean> selectMap, int selectionMode);
    }
}
