package com.norriria.android.phone.launcher.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norriria.android.phone.launcher.R;

/**
 * The three pages of the first-run guide.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private static final int[] PAGES = {R.drawable.launch_guide1_v320, R.drawable.launch_guide2_v320,
            R.drawable.launch_guide3_v320};
    private final Context mContext;

    public GuideViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(PAGES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
