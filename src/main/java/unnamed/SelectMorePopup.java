/*
 * Shows a list of date ranges in a dialog anchored below a view, with an optional title and a
 * confirm button. Callers call init with the anchor, activity, listener and items, then set the
 * optional title, button text, background, target fragment and bundle through chained setters, and
 * finally call show. Tapping a row flips that range's selected flag, redraws the visible rows,
 * closes the dialog and reports the range to the listener. Tapping confirm closes the dialog and
 * opens the target fragment with the stored bundle when one was set. show, initList and onClick
 * all work on the same popup and listView fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMorePopup implements View.OnClickListener {

    Activity activity;

    private PopupDialog popup;
    private View anchorView;

    private String title,sureText;
    private Class<? extends BaseFragment> targetFragment;
    private Bundle bundle;

    /**
     * Any value not above 0, including the default -1, keeps the layout's own background.
     */
    private int backgroundRes = -1;//主背景

    private int defaultValue=-1;
    private List<DateRange> items;
    private int selectedIndex=-1;
    private ListView listView;
    private ItemSelectListener listener;


    public static interface ItemSelectListener{

        public void onItemSelected(DateRange item);
    }

    public void init(View anchorView,Activity  activity,ItemSelectListener  listener,List<DateRange> items){
        this.anchorView=anchorView;
        this.activity=activity;
        this.items=items;
        this.listener=listener;
    }

    public SelectMorePopup setTitle(String title){

        this.title=title;
        return this;
    }

    public SelectMorePopup setSureText(String text){

        this.sureText=text;
        return this;
    }

    public SelectMorePopup setTargetFragment(Class<? extends BaseFragment > fragmentClass){

        this.targetFragment=fragmentClass;
        return this;
    }

    public SelectMorePopup setBundle(Bundle bundle){

        this.bundle=bundle;
        return this;
    }


    public SelectMorePopup setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public void show() {


        // The dialog is built on the first call. Later calls reuse it, show it again and
        // refresh the title, button text and list.
        if (popup == null) {

            popup = new PopupDialog.Builder(activity)
                    .setLayout(R.layout.select_more_popwindow)
                    .setStyle(R.style.FadeAnimation)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.6f)
                    .build().show(anchorView, Gravity.BOTTOM, 0, 20);
        } else {
            popup.show(anchorView, Gravity.BOTTOM, 0, 20);
        }

        if (backgroundRes > 0)
            popup.findViewById(R.id.main_content).setBackground(anchorView.getResources().getDrawable(backgroundRes));

        TextView titleText=(TextView)popup.findViewById(R.id.title);
        // The title is set on every show because a reused dialog still holds the previous one; an
        // empty title hides it.
        if(StringUtil.isEmpty(title))
            titleText.setVisibility(View.GONE);
        else{

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        TextView stext=(TextView)popup.findViewById(R.id.sure);
        // An empty sureText keeps the text already on the button, from the layout or from an
        // earlier show.
        if(!StringUtil.isEmpty(this.sureText))
            stext.setText(this.sureText);

        stext.setOnClickListener(this);

        // The adapter is rebuilt on every show, so any changes to the items list since init appear
        // in it.
        initList();

    }

    private void initList() {

        listView=(ListView)popup.findViewById(R.id.list);
        ArrayList<ListItem> listItems = new ArrayList<>();

        if (items!= null&&items.size()>0) {


            for(DateRange item:items){

                item.setNormalColorRes(selectedIndex);
                item.setSelectedColorRes(selectedIndex);
                // Rows report clicks to this popup; onClick tells them apart from the confirm
                // button by view id.
                item.setOnClickListener(this);
                listItems.add(item);

            }
        }

        GridAdapter gridAdapter =new GridAdapter(activity,listItems);
        listView.setAdapter(gridAdapter);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.list_item:
                // Each row view carries its DateRange under view_tag.
                DateRange range=(DateRange)v.getTag(R.id.view_tag);
                updateItemState(range);
                popup.dismiss();

                // The listener gets the range after its selected flag has been flipped and the
                // dialog dismissed.
                this.listener.onItemSelected(range);

                break;

            case R.id.sure://确认选择

                popup.dismiss();

                if(this.targetFragment!=null)
                    BaseFragmentActivity.startFragment(activity, this.targetFragment,bundle);

                break;

        }
    }


    /**
     * Works in two passes: it first flips the data item whose key matches, then rebinds each
     * visible row from its tag so the change shows without notifying the adapter.
     */
    private void updateItemState(DateRange item){

        // With no adapter or no visible rows there is nothing to update.
        if (listView == null || listView.getChildCount() == 0 || listView.getAdapter() == null)
            return;

        ListAdapter adapter = listView.getAdapter();

        int dataCount = adapter.getCount();

        Object dataItem=null;
        for (int i = 0; i < dataCount; i++) {

            dataItem = adapter.getItem(i);
            if(dataItem==null||!(dataItem instanceof DateRange))
                continue;

            DateRange dateRange=(DateRange)dataItem;
            // Keys are compared with equals on the clicked item's key, and only the first match is
            // flipped.
            if(item.getKey().equals(dateRange.getKey())) {
                dateRange.setSelected( ! dateRange.isSelected());
                break;
            }
        }


        // Only rows currently attached to the ListView are rebound here.
        int itemCount = listView.getChildCount();
        View itemView;
        DateRange.SelectItemHolder holder;
        DateRange holderDataItem;
        for (int i = 0; i < itemCount; i++) {

            //List中每个节点View
            itemView = listView.getChildAt(i);
            Object holderTag = itemView.getTag(R.id.view_tag_viewholder);
            // Child views without this holder type are skipped.
            if (!(holderTag instanceof DateRange.SelectItemHolder))
                continue;
            holder = (DateRange.SelectItemHolder) holderTag;

            holderDataItem=(DateRange)itemView.getTag(R.id.view_tag);
            holder.bind(holderDataItem.isSelected(), holderDataItem.getStartText(), holderDataItem.getEndText());
        }
    }

}
