/*
 * Shows every item of a ListAdapter as a child of a vertical LinearLayout, without recycling
 * views. setAdapter registers a data observer whose change and invalidation callbacks both rebuild
 * all children through initViewForAdapter. That method adds the items, optional dividers between
 * them and then the footer views kept in mFooterViews. The observer stays registered until another
 * adapter is set or onDestory is called.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以纵向LinearLayout展示ListAdapter中的全部条目
 */
public class MYLinearListView extends LinearLayout {

    private ListAdapter mAdapter;
    /**
     * Both callbacks rebuild from scratch; there is no partial update.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            initViewForAdapter();
        }

        @Override
        public void onInvalidated() {
            initViewForAdapter();
        }
    };
    /**
     * Layout resource inflated as a separator between items; zero or a negative value means no
     * dividers.
     */
    private int mDividerLayoutId;
    /**
     * Footers survive rebuilds because they are appended again from this list after the items.
     */
    private List<View> mFooterViews;

    public MYLinearListView(Context context) {
        super(context);
        init();
    }

    public MYLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mFooterViews = new ArrayList<View>(2);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter first stops its changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        initViewForAdapter();
    }

    /**
     * Removes every child, footers included. A null or empty adapter gets only the footers back.
     */
    private void initViewForAdapter() {
        removeAllViews();
        if (mAdapter != null && mAdapter.getCount() != 0) {
            // Dividers go only between items: with 3 items and a divider id set, the children are
            // item, divider, item, divider, item, then the footers.
            int lastItem = mAdapter.getCount() - 1;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Passing a null convertView creates a new view for each item on every rebuild.
                View view = mAdapter.getView(i, null, this);
                if (view.getLayoutParams() == null) {
                    addView(view);
                } else {
                    // Items that already carry layout params are added without requesting a new
                    // layout.
                    addViewInLayout(view, -1, view.getLayoutParams(), true);
                }
                if (lastItem != i) {
                    if (mDividerLayoutId > 0) {
                        View divider = LayoutInflater.from(getContext()).inflate(mDividerLayoutId, null);
                        if (divider != null) {
                            addView(divider);
                        }
                    }
                }
            }
        }
        for (View footerView : mFooterViews) {
            addViewToLast(footerView);
        }
    }

    public int getDividerLayoutId() {
        return mDividerLayoutId;
    }

    public void setDividerLayoutId(int dividerLayoutId) {
        this.mDividerLayoutId = dividerLayoutId;
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public void addFooterView(View footerView) {
        if (footerView == null) {
            return;
        }
        // A footer already in the list is ignored; a new one is appended at once, after the
        // current children.
        if (!mFooterViews.contains(footerView)) {
            mFooterViews.add(footerView);
            addViewToLast(footerView);
        }
    }

    public void removeFooterView(View footerView) {
        if (footerView == null) {
            return;
        }
        if (mFooterViews.contains(footerView)) {
            mFooterViews.remove(footerView);
        }
        // The view is detached from whatever parent holds it, even if it was not a registered
        // footer.
        if (footerView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) footerView.getParent();
            viewGroup.removeView(footerView);
        }
    }

    private void addViewToLast(View footerView) {
        if (footerView.getLayoutParams() == null) {
            addView(footerView);
        } else {
            addViewInLayout(footerView, -1, footerView.getLayoutParams(), true);
        }
    }

    /**
     * Call when the view is no longer used, so the adapter drops its reference to the observer.
     */
    public void onDestory() {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
    }

}
