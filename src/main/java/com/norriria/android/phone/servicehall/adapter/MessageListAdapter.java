/*
 * Binds a caller-supplied list of MessageItem objects to message rows of a ListView, on top of
 * ScrollMoreListAdapter's load-more footer. getView reuses rows through a ViewHolder kept in the
 * view tag, then sets avatar, link image, texts, read or unread styling and the last-row divider
 * from the item at that position. Row clicks and load-more or retry requests go to the
 * MessageDisposeListener. The caller reports further pages through setHasMore, and the loading and
 * failure footers share one lazily inflated view.
 */
package com.norriria.android.phone.servicehall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.servicehall.R;
import com.norriria.android.phone.servicehall.model.MessageItem;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYCircleBorderImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYProgressBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.List;

/**
 * <pre>
 * 消息列表Adapter
 * </pre>
 *
 */
public class MessageListAdapter extends ScrollMoreListAdapter {

    /**
     * 数据
     */
    private List<MessageItem> mList;

    /**
     * 回调接口
     */
    private final MessageDisposeListener mListener;

    /**
     * 是否还有更多
     */
    private boolean mHasMore = false;

    /**
     * Footer shared by getLoadingView and getFailView, inflated on first use by either and
     * reconfigured on every call.
     */
    private View mRefreshView;

    /**
     * Keeps a reference to dataList, not a copy, so rows show what the caller's list holds when
     * rows are next requested; a null listener makes clicks and load-more requests do nothing.
     */
    public MessageListAdapter(Context context, ListView listView, List<MessageItem> dataList, MessageDisposeListener listener) {
        super(context, listView);
        this.mList = dataList;
        this.mListener = listener;
    }

    /**
     * Stored for hasMore(), which hands it to the base class; false until the caller sets it.
     */
    public void setHasMore(boolean result) {
        this.mHasMore = result;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and child lookups happen only when no recycled row is given; a recycled row
        // brings back its ViewHolder through the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items are read straight from the caller's list, so it must not shrink between getCount
        // and getView.
        MessageItem item = mList.get(position);

        // A non-empty head URL wins; otherwise a bundled female or male drawable is chosen, and
        // since MessageItem defaults to female, an item that never set the flag gets head_female.
        if (!StringUtils.isEmpty(item.getHeadUrl())) {
            viewHolder.mImageViewHeadView.setImageURI(Uri.parse(item.getHeadUrl()));
        } else {
            if (item.isShowFemaleHead()) {
                viewHolder.mImageViewHeadView.setImageId(R.drawable.head_female);
            } else {
                viewHolder.mImageViewHeadView.setImageId(R.drawable.head_male);
            }

        }

        // Hidden when there is no image URL so a recycled row does not keep the previous item's
        // image visible.
        if (!StringUtils.isEmpty(item.getImageUrl())) {
            viewHolder.mImageViewLinkImage.setVisibility(View.VISIBLE);
            viewHolder.mImageViewLinkImage.setImageURI(Uri.parse(item.getImageUrl()));
        } else {
            viewHolder.mImageViewLinkImage.setVisibility(View.GONE);
        }

        viewHolder.mTextViewContent.setText(item.getContent());
        // The time field shows getTime formatted by DateUtil with pattern MM-dd, while the
        // show-time field gets getTimeStr as is.
        viewHolder.mTextViewTime.setText(DateUtil.getTime(item.getTime(), "MM-dd"));
        viewHolder.mTextViewTitle.setText(item.getTitle());
        viewHolder.mTextViewViewDetail.setText(item.getLinkText());
        viewHolder.mTextViewShowTime.setText(item.getTimeStr());

        // showLink alone decides the footer: when false the detail text is blanked and the footer
        // hidden even if link text exists, replacing the text set just above.
        if (item.showLink()) {
            viewHolder.mTextViewViewDetail.setText(item.getLinkText());
            viewHolder.mLinearLayoutFooterView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTextViewViewDetail.setText("");
            viewHolder.mLinearLayoutFooterView.setVisibility(View.GONE);
        }

        // Both branches set the bubble and all four text colors, so a recycled row switches fully;
        // unread rows use the title color for title and detail and the unread content color for
        // content and time.
        if (item.isRead()) {
            ViewHelper.setBackground(viewHolder.mLinearLayout, mContext.getResources().getDrawable(R.drawable.bubble_read));
            viewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.message_content_color_read));
            viewHolder.mTextViewViewDetail.setTextColor(mContext.getResources().getColor(R.color.message_content_color_read));
            viewHolder.mTextViewContent.setTextColor(mContext.getResources().getColor(R.color.message_content_color_read));
            viewHolder.mTextViewTime.setTextColor(mContext.getResources().getColor(R.color.message_content_color_read));
        } else {
            ViewHelper.setBackground(viewHolder.mLinearLayout, mContext.getResources().getDrawable(R.drawable.bubble_unread));
            viewHolder.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.message_title_color));
            viewHolder.mTextViewViewDetail.setTextColor(mContext.getResources().getColor(R.color.message_title_color));
            viewHolder.mTextViewContent.setTextColor(mContext.getResources().getColor(R.color.message_content_color_unread));
            viewHolder.mTextViewTime.setTextColor(mContext.getResources().getColor(R.color.message_content_color_unread));
        }

        // Only the last row shows the bottom divider; with five items, position 4 shows it and
        // positions 0 to 3 hide it.
        if (position == mList.size() - 1) {
            viewHolder.mTextViewBottomView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTextViewBottomView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the captured position matches the item now in the
        // recycled row; only the bubble layout reacts, not the whole row.
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });

        return convertView;
    }

    @Override
    protected boolean hasMore() {
        return mHasMore;
    }

    /**
     * Load-more and retry both end in loadMore(), so the listener cannot tell a retry from a first
     * attempt.
     */
    @Override
    protected void onMore() {
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    @Override
    protected void onRetry() {
        if (mListener != null) {
            mListener.loadMore();
        }
    }

    /**
     * Switches the shared footer to its failure look: spinner hidden, reload text shown.
     */
    @Override
    protected View getFailView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progressBar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView textView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        progressBar.setVisibility(View.GONE);
        textView.setText(mContext.getResources().getString(R.string.hall_commmon_list_text_footer_view_reload));
        return mRefreshView;
    }

    /**
     * Switches the same footer to loading: spinner shown, loading text set; since both methods
     * edit one view, the last call decides its look.
     */
    @Override
    protected View getLoadingView() {
        if (mRefreshView == null) {
            mRefreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_loading, null);
        }
        MYProgressBar progressBar = (MYProgressBar) mRefreshView.findViewById(R.id.framework_pullrefresh_progress);
        MYTextView textView = (MYTextView) mRefreshView.findViewById(R.id.framework_pullrefresh_text);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(mContext.getResources().getString(R.string.hall_commmon_list_text_footer_view_loading));
        return mRefreshView;
    }

    /**
     * 消息处理相关接口
     */
    public interface MessageDisposeListener {
        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 点击
         *
         * @param position 被点击项的位置
         */
        void onClick(int position);
    }

    /**
     * Holds the row's child views, looked up once at inflation, so rebinding needs no findViewById
     * calls.
     */
    class ViewHolder {
        MYTextView mTextViewShowTime;
        MYTextView mTextViewTitle;
        MYTextView mTextViewTime;
        MYTextView mTextViewContent;
        MYCircleBorderImageView mImageViewHeadView;
        MYCircleBorderImageView mImageViewLinkImage;
        MYTextView mTextViewViewDetail;
        MYLinearLayout mLinearLayoutFooterView;
        MYLinearLayout mLinearLayout;
        MYTextView mTextViewBottomView;

        /**
         * Each id must exist in layout_message_list_item; a missing one leaves its field null and
         * getView fails when it is used.
         */
        public ViewHolder(View view) {
            mTextViewShowTime = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_show_time);
            mTextViewTitle = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_title);
            mTextViewTime = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_time);
            mTextViewContent = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_content);
            mImageViewHeadView = (MYCircleBorderImageView) view.findViewById(R.id.layout_message_list_item_imageview_head);
            mImageViewLinkImage = (MYCircleBorderImageView) view.findViewById(R.id.layout_message_list_item_imageview_link_image);
            mTextViewViewDetail = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_view_detail);
            mLinearLayoutFooterView = (MYLinearLayout) view.findViewById(R.id.layout_message_list_item_linearlayout_footer);
            mLinearLayout = (MYLinearLayout) view.findViewById(R.id.layout_message_list_item_linearlayout);
            mTextViewBottomView = (MYTextView) view.findViewById(R.id.layout_message_list_item_textview_bottom_divider);
        }
    }
}
