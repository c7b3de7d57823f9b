/*
 * Inflates the customer layout, keeps its ListView, and calls loadData once the fragment's view
 * exists.
 */
package com.ralderia.merchant.android.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

public class CustomerFragment extends BaseFragment {


    /**
     * Null until onCreateMyView has inflated the layout.
     */
    private ListView listView;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer,container,false);
        listView = (ListView)view.findViewById(R.id.customer_lv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateMyView so the view, and with it listView, is already
        // set when loadData runs.
        loadData();
    }

    public void loadData(){
    }
}
