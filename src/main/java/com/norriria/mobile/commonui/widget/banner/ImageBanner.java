/*
 * Shows an array of image URLs as pages of a Banner. setImageUrls stores the array, then apply
 * builds one SimpleDraweeView per URL, each with a centered placeholder and a click handler that
 * reports its page index, and installs a new SimpleAdapter over those views. The click listener is
 * read only when a click happens, so it may be set before or after the URLs.
 */
package com.norriria.mobile.commonui.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;
import com.taobao.uikit.component.Banner;

import java.util.ArrayList;

/**
 * 图片轮播条, 在taobao.uikit.Banner基础上做了个集成.
 */
public class ImageBanner extends Banner {
    private String[] mUrls;
    private OnPageClickListener mOnPageClickListener;

    public ImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBanner(Context context) {
        super(context);
    }

    /**
     * 设置图片URL
     *
     * @param urls 图片url
     */
    public void setImageUrls(String[] urls) {
        // apply loops over this array directly, so a null array throws a NullPointerException, and
        // an empty array gives an adapter with zero pages.
        this.mUrls = urls;

        apply();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.mOnPageClickListener = listener;
    }

    private void apply() {
        int index = 0;
        ArrayList<SimpleDraweeView> imageViewList = new ArrayList<SimpleDraweeView>();
        for (final String url : mUrls) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            //占位图
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.image_holder), ScalingUtils.ScaleType.CENTER)
                    .build();
            imageView.setHierarchy(hierarchy);
            // The loaded image is stretched to fill the whole view, while the placeholder keeps
            // its CENTER scaling.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setImageURI(Uri.parse(url));
            imageView.setBackgroundColor(0xFFCCCCCC);

            imageViewList.add(imageView);
            // Copies the count before it is incremented, so the first URL reports 0 and the third
            // reports 2; each click handler needs its own final copy.
            final int currIndex = index++;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks are ignored.
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(currIndex);
                    }
                }
            });
        }

        // Each call builds new views and a new adapter, dropping the pages made by any earlier
        // call.
        setAdapter(new SimpleAdapter(imageViewList));
    }

    private class SimpleAdapter extends PagerAdapter {
        private ArrayList<SimpleDraweeView> mViewList;

        public SimpleAdapter(ArrayList<SimpleDraweeView> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The views themselves serve as the page keys returned by instantiateItem.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone on a data change, so all pages are
            // recreated.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            // Detaching first avoids the IllegalStateException addView throws when the same view
            // is still a child of this container.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
