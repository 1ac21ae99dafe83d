/*
 * A Banner that shows one GIF per resource id in a pager and reports which page was tapped.
 * setImageResIds rebuilds all page views and sets a new adapter each time it is called. The last
 * GIF is loaded stopped with a single loop and kept in mLastGif, and hide() starts it, so it plays
 * once on demand.
 */
package com.norriria.android.phone.launcher.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideGifBanner extends Banner {
    private int[] mImageResIds;
    private GifDrawable mLastGif;
    private OnPageClickListener mOnPageClickListener;

    public GuideGifBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideGifBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGifBanner(Context context) {
        super(context);
    }

    /**
     * Each call replaces the ids and rebuilds the pages, so GIFs from earlier calls are no longer
     * shown.
     */
    public void setImageResIds(int[] imageResIds) {
        mImageResIds = imageResIds;
        apply();
    }

    /**
     * Needs setImageResIds to have been called with at least one id, because mLastGif is null
     * until then.
     */
    public void hide() {
        mLastGif.start();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    private void apply() {
        List<GifImageView> viewList = new ArrayList<>();
        int index = 0;
        for (int i : mImageResIds) {
            GifDrawable gif = null;
            try {
                // If decoding fails, gif stays null and the page shows no image.
                gif = new GifDrawable(getResources(), i);
            } catch (Exception e) {
                // ignored
            }
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setImageDrawable(gif);
            gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewList.add(gifImageView);

            // The page index is copied to a final local so each click listener reports its own
            // page. For ids {a, b, c}, tapping the second page reports 1.
            final int finalIndex = index;
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(finalIndex);
                    }
                }
            });

            // the last gif is held stopped and plays once
            if (index >= mImageResIds.length - 1) {
                gif.stop();
                gif.setLoopCount(1);
                mLastGif = gif;
            }

            index++;
        }
        setAdapter(new SimpleAdapter(viewList));
    }

    private class SimpleAdapter extends PagerAdapter {
        private List<GifImageView> mViewList;

        public SimpleAdapter(List<GifImageView> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            // Removing the view before adding it keeps a reused view from having two parents when
            // the pager asks for the same position again.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every item as changed, so it rebuilds
            // its pages whenever the adapter reports a data change.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Receives the zero-based index of the tapped page.
     */
    public interface OnPageClickListener {
        void onPageClick(int index);
    }
}
