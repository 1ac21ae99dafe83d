/*
 * Shows a pager of images loaded from URLs and reports taps by page position. setImageUrls stores
 * the URLs and rebuilds at once: apply turns each URL into a FIT_CENTER SimpleDraweeView with a
 * click handler for its position, then hands the views to the Banner through a SimpleAdapter. The
 * listener field is read only when a tap happens, so it may be set before or after the images.
 */
package com.norriria.android.phone.launcher.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.hotspot.Hack;

import java.util.ArrayList;

/**
 * 帮助引导页面
 */
public class GuideBanner extends Banner{

    /**
     * 待显示的图片url数组
     */
    private String[] mUrls;
    /**
     * 页面点击事件监听
     */
    private OnPageClickListener mOnPageClickListener;

    public GuideBanner(Context context) {
        super(context);
        Class<Hack> c = Hack.class;
    }

    public GuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class<Hack> c = Hack.class;
    }

    public GuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Class<Hack> c = Hack.class;
    }


    /**
     * The array must be non-null because apply iterates it directly; an empty array yields an
     * adapter with zero pages.
     */
    public void setImageUrls(String[] urls) {
        this.mUrls = urls;
        apply();
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
    }


    private void apply() {
        ArrayList<SimpleDraweeView> list = new ArrayList<>();
        int i = 0;
        for (String url : mUrls) {
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            view.setImageURI(Uri.parse(url));
            list.add(view);

            // Copied into a final local so the anonymous listener captures a fixed value while i
            // keeps counting; the view for the third URL reports index 2.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> c = Hack.class;
                }

                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(index);
                    }
                }
            });
            i++;
        }

        setAdapter(new SimpleAdapter(list));
    }

    private class SimpleAdapter extends PagerAdapter{

        private ArrayList<SimpleDraweeView> mViewList;

        public SimpleAdapter(ArrayList<SimpleDraweeView> viewList){
            mViewList = viewList;
            Class<Hack> c = Hack.class;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // signals a data change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = mViewList.get(position);
            // A View can have only one parent, so it is detached first in case it is still
            // attached from an earlier instantiation; otherwise addView would throw.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    //===============
    //图片点击的监听
    //===============
    public interface OnPageClickListener {
        void onPageClick(int index);
    }

}
