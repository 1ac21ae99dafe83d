/*
 * Pages a caller-supplied list of views in a ViewPager. Each page key is the view at that
 * position, added to the container on creation and removed on destruction.
 */
package com.norriria.android.bankstatement.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ExpansionQuotaAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<View> mImageLayoutList = new ArrayList<>();

    public ExpansionQuotaAdapter(Context context, ArrayList<View> list) {
        mImageLayoutList = list;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (mImageLayoutList != null) {
            if (mImageLayoutList.size() == 0) {
                return 0;
            } else {
                return mImageLayoutList.size();
            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the view itself as the page key.
        return view == object;
    }


    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mImageLayoutList.get(position));
        return mImageLayoutList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view to remove is looked up in the list by position, not taken from the passed
        // object.
        container.removeView(mImageLayoutList.get(position));
    }
}
