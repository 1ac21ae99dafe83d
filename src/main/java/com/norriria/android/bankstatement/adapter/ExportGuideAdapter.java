/*
 * Pages a list of LinearLayout views in a ViewPager, using each view itself as its page key; the
 * view is added to the container when its page is created and removed when it is destroyed.
 */
package com.norriria.android.bankstatement.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ExportGuideAdapter extends PagerAdapter {

    private Context mContext;
    private List<LinearLayout> mImageLayoutList = new ArrayList<>();

    public ExportGuideAdapter(Context context, List<LinearLayout> list) {
        mImageLayoutList = list;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero.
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
        return view == object;
    }


    public Object instantiateItem(ViewGroup container, int position) {
        // Adds and returns the same view, which isViewFromObject then matches by identity.
        container.addView(mImageLayoutList.get(position));
        return mImageLayoutList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again by position rather than taken from object.
        container.removeView(mImageLayoutList.get(position));
    }
}
