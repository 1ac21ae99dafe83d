package com.norriria.mobile.commonui.widget.hgridview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Pager over a list of grid pages.
 */
public class GridViewPagerAdapter extends PagerAdapter {
    private final ArrayList<GridView> mGrids;

    public GridViewPagerAdapter(Context context, ArrayList<GridView> grids) {
        mGrids = grids;
    }

    @Override
    public int getCount() {
        return mGrids == null ? 0 : mGrids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = mGrids.get(position);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
