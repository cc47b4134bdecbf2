/*
 * Horizontal scrolling list: a single horizontal LinearLayout sits inside the HorizontalScrollView
 * and holds one view per adapter item. setAdapter registers a data observer, so every change
 * notification removes all item views and rebuilds them from the adapter, passing no recycled
 * view.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按adapter的内容横向排列，数据变化时刷新
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout llItems;
    private ListAdapter adapter;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView holds only one direct child, so items go into this layout rather
        // than into the scroll view.
        addView(llItems);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillItems();
    }

    private void fillItems() {
        llItems.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            llItems.addView(adapter.getView(i, null, llItems));
        }
    }
}
