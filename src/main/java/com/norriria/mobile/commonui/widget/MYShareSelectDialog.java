/*
 * Shows a share-target picker dialog, built either from a bitmask of share types or from a list of
 * ShareItem objects. onCreate builds a ShareSelectView, which reads the process-wide filter and
 * alert masks through the static ShareFilter and ShareAlert hooks. The view narrows and marks the
 * items, then pages them into four-column grids of eight inside a ViewPager. A grid tap goes to
 * the alert listener if one is set, otherwise to a wrapper that calls the plain listener and
 * dismisses. Touching the background image or the cancel button also dismisses.
 */
package com.norriria.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.share.ShareAlert;
import com.norriria.mobile.common.share.ShareFilter;
import com.norriria.mobile.common.share.ShareItem;
import com.norriria.mobile.commonui.widget.hgridview.CirclePageIndicator;
import com.norriria.mobile.commonui.widget.hgridview.GridViewPagerAdapter;
import com.norriria.mobile.commonui.widget.hgridview.share.ShareListAdapter;
import com.norriria.mobile.commonui.widget.hgridview.share.ShareTypeAdapter;

import java.util.ArrayList;

public class MYShareSelectDialog extends Dialog {

	public static final String TAG             = "APShareSelectDialog";
	/**
	 * Kept as a float so itemCount / ITEM_PAGE_SIZE divides without truncation; for example, 9
	 * items give 1.125, which Math.ceil turns into 2 pages.
	 */
	public static final float  ITEM_PAGE_SIZE  = 8;

	/**
	 * For INIT_BY_BIZ, initItemCount returns 0, so ShareSelectView logs a warning and builds no
	 * grids.
	 */
	public static final int    INIT_BY_SHARETYPE   = 0;
	public static final int    INIT_BY_LIST  = 1;
	public static final int    INIT_BY_BIZ   = 2;

	private OnShareSelectListener       mSelectListener;
	private OnAlertShareSelectListener  mAlertSelectListener;
	private int                         mShareType   = 0;
	private ArrayList  <ShareItem>      mItemList    = null;
	private int 						initType     = INIT_BY_SHARETYPE;
	/**
	 * Static, so one filter and one alert hook serve every dialog in the process; they are read
	 * only while a ShareSelectView is being constructed, so they must be set before onCreate runs.
	 */
	private static ShareFilter          shareFilter;
	private static ShareAlert           shareAlert;
	/**
	 * Keys passed to loadAlert and loadFilter; the returned string is parsed as a decimal int
	 * bitmask.
	 */
	private static final String alertKey = "ShareAlertAndroid";
	private static final String filterKey = "ShareFilterAndroid";
	private OnTouchBackgroundListener mTouchListener;

	/**
	 * shareType is a bitmask; getItemCountByShareType only turns the ten bits from 2 to 1024 into
	 * buttons.
	 */
	public MYShareSelectDialog(Context context, int shareType,
			OnShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		mSelectListener = listener;
		mShareType 		= shareType;
		initType        = INIT_BY_SHARETYPE;
	}

	public MYShareSelectDialog(Context context, int shareType,
			OnAlertShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		mAlertSelectListener = listener;
		mShareType 		= shareType;
		initType        = INIT_BY_SHARETYPE;
	}

	public MYShareSelectDialog(Context context, ArrayList<ShareItem> item,
			OnShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		mSelectListener = listener;
		mItemList    = item;
		initType     = INIT_BY_LIST;
	}

	public MYShareSelectDialog(Context context, ArrayList<ShareItem> item,
			OnAlertShareSelectListener listener) {
		super(context, R.style.share_select_dialog);
		mAlertSelectListener = listener;
		mItemList    = item;
		initType     = INIT_BY_LIST;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(true);

		// The background-touch path goes through dismissDialog, which dismisses only while the
		// dialog is showing.
		mTouchListener = new OnTouchBackgroundListener() {
			@Override
			public void OnTouch() {
				dismissDialog();
			}
		};

		ShareSelectView shareView = new ShareSelectView(getContext(),initType,mShareType , mItemList,mTouchListener);
		
		shareView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// When this listener is non-null, the view calls it instead of the wrapper below, so the
		// dialog does not dismiss itself after the selection.
		shareView.setOnAlertShareSelectListener(mAlertSelectListener);
		// The wrapper is always installed, so with no alert listener a tap reports the type and
		// then closes the dialog, even when mSelectListener is null.
		shareView.setOnShareSelectListener(new OnShareSelectListener() {

			@Override
			public void onSelect(int shareType) {

				if (mSelectListener != null) {
					mSelectListener.onSelect(shareType);
				}

				dismiss();
			}
		});

		// layout_share_select must contain btn_cancel, or this lookup yields null and the next
		// call throws.
		Button btnCancel = (Button) shareView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(shareView);
	}

	private void dismissDialog() {

		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}

	public static void setShareFilter(ShareFilter filter) {
		shareFilter = filter;
	}

	public static ShareFilter getShareFilter() {
		return shareFilter;
	}

	public static ShareAlert getShareAlert() {
		return shareAlert;
	}

	public static void setShareAlert(ShareAlert alert) {
		shareAlert = alert;
	}

	public interface OnShareSelectListener {
		void onSelect(int shareType);
	}

	public interface OnTouchBackgroundListener{
		void OnTouch();
	}

	public interface OnAlertShareSelectListener {
		void onSelect(int shareType,boolean isAlert);
	}

	/**
	 * All work happens in the constructor; listeners are set afterwards, which works because the
	 * click handlers read them only when tapped.
	 */
	public static class ShareSelectView extends LinearLayout {
		private ArrayList<GridView> gridList;
		Context mContext;
		private ArrayList<Integer> mShareList;
		private ArrayList<ShareItem> mShareItemList = null;
		ViewPager mViewPager;
		CirclePageIndicator indicator;
		ImageView imageViewBg;
		private OnShareSelectListener mSelectListener;
		private OnAlertShareSelectListener mAlertSelectListener;
		private int mShareType;
		private int alertShareType;


		public ShareSelectView(Context context,int initType ,int shareType,ArrayList<ShareItem> shareItemList,OnTouchBackgroundListener listener) {
			super(context, null);
			// With a null context nothing is inflated and the view stays empty.
			if(context == null) return;
			mContext = context;
			mShareItemList = shareItemList;
			mShareType = shareType;
			LayoutInflater li = LayoutInflater.from(context);
			li.inflate(R.layout.layout_share_select, this, true);
			mViewPager = (ViewPager) findViewById(R.id.myviewpager);
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			imageViewBg = (ImageView) findViewById(R.id.share_above_bg);
			final OnTouchBackgroundListener finalListener = listener;

			imageViewBg.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = false;
					// Only ACTION_DOWN is consumed and fires the callback; every other action
					// returns false.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							result = true;
							if(finalListener != null){
								finalListener.OnTouch();
							}
							break;
					}

					return result;
				}
			});
			// Alert marking runs before filtering; the filtered list holds the same ShareItem
			// objects, so their alert flags survive.
			initAlert(initType,shareType);
			int itemCount  = initItemCount(initType);

			if(itemCount == 0){
				Log.w(TAG, "itemCount is 0,initType = " + initType);
				return ;
			}

			// With four columns, fewer than 5 items fit in one row, so the pager shrinks to the
			// single-line height.
			if(itemCount < 5){
				LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
				params.height = (int) mContext.getResources().getDimension(R.dimen.share_singleline_height);
				mViewPager.setLayoutParams(params);
			}

			int currentPage = (int) Math.ceil(itemCount / ITEM_PAGE_SIZE);
			gridList = new ArrayList<GridView>();

			switch (initType) {
			case INIT_BY_SHARETYPE:
				initByType(currentPage, itemCount);
				break;
			case INIT_BY_LIST:
                initByList(currentPage, itemCount);
				break;
			case INIT_BY_BIZ:
				break;
			default:
				break;
			}

			GridViewPagerAdapter adapter = new GridViewPagerAdapter(mContext, gridList);
			mViewPager.setAdapter(adapter);
			// itemCount is above zero here, so currentPage is at least 1; a single page needs no
			// indicator.
			if (currentPage == 1){
				indicator.setVisibility(View.GONE);
			}else{
				indicator.setRadius(this.getResources().getDimension(R.dimen.indicator_radius));
				indicator.setStrokeColor(this.getResources().getColor(R.color.indicator_stroke));
				indicator.setSnap(true);
				indicator.setViewPager(mViewPager);
			}
		}

		public void setOnShareSelectListener(OnShareSelectListener listener) {
			mSelectListener = listener;
		}

		public void setOnAlertShareSelectListener(OnAlertShareSelectListener listener) {
			mAlertSelectListener = listener;
		}

		private void initAlert(int initType,int shareType){

			switch (initType) {
			case INIT_BY_SHARETYPE:
				alertShareType = alertShareType(shareType);
				break;
			case INIT_BY_LIST:
				mShareItemList = alertShareItemList(mShareItemList);
				break;
			case INIT_BY_BIZ:
				break;
			default:
				break;
			}
		}

		/**
		 * In list mode this replaces mShareItemList with its filtered version, which the click
		 * handlers later index into; a null list gives 0.
		 */
		private int initItemCount(int initType){
			int itemCount = 0;
			switch (initType) {
			case INIT_BY_SHARETYPE:
				itemCount = getItemCountByShareType(mShareType);
				break;
			case INIT_BY_LIST: 
				if(mShareItemList != null){
					mShareItemList = filterShareItemList(mShareItemList);
					itemCount = mShareItemList.size();
				}
				break;
			case INIT_BY_BIZ:
				break;
			default: 
				break;
			}
			return itemCount;
		}

		/**
		 * Marks, in place, each item whose type shares a bit with the alert mask, skipping custom
		 * types; for example, mask "12" marks type 8 but not type 12, which is not a single bit. A
		 * parse failure leaves the list unmarked.
		 */
		private ArrayList<ShareItem> alertShareItemList(ArrayList<ShareItem> shareItems){
			ArrayList<ShareItem> result = shareItems;
			if(shareAlert != null){
				String value = MYShareSelectDialog.shareAlert.loadAlert(alertKey);
				if(TextUtils.isEmpty(value)){
					return result;
				}
				try {
					int length = result.size();
					int alertValue  = Integer.parseInt(value);

					for(int i = 0; i < length; i++){
						ShareItem item = result.get(i);
						if(item == null)
							continue;
						int realValue = item.getShareType();

						boolean isAlert    = ((realValue & alertValue) != 0);

						if(isAlert && !isCustomer(realValue)){
							item.setAlert(true);
						}
					}

				} catch (Exception e) {

				}
			}
			return result;
		}

		/**
		 * Keeps an item when its type is in the mask, above the mask, or custom; for example, mask
		 * 5 with types [2, 4, 8] keeps [4, 8]. A missing filter or an empty value returns the list
		 * untouched.
		 */
		private ArrayList<ShareItem> filterShareItemList(ArrayList<ShareItem> shareItems){
			ArrayList<ShareItem> result = shareItems;
			if(shareFilter != null){
				String value = MYShareSelectDialog.shareFilter.loadFilter(filterKey);
				if(TextUtils.isEmpty(value)){
					return result;
				}
				try {
					ArrayList<ShareItem> filterList = new ArrayList<ShareItem>();

					int length = result.size();
					int filterValue  = Integer.parseInt(value);

					for(int i = 0; i < length; i++){
						ShareItem item = result.get(i);
						if(item == null)
							continue;
						int realValue = item.getShareType();

						boolean isInFilter    = ((filterValue & realValue) != 0);

						// realValue > filterValue lets types newer than the mask's highest bit
						// through.
						if(isInFilter || realValue > filterValue || isCustomer(realValue)){
							filterList.add(item);
						}
					}

					// If every item was removed, the unfiltered list is kept, so the dialog never
					// ends up empty because of the filter.
					if(!filterList.isEmpty()){
						result = filterList;
					}


				} catch (Exception e) {

				}
			}
			return result;
		}

		/**
		 * Zero, negatives, 1 and multi-bit values such as 3 or 6 count as custom; the <= 1 test
		 * also covers 0, which isPowerOf2 would accept.
		 */
		private boolean isCustomer(int shareType){
			return (shareType <= 1 || !isPowerOf2(shareType));
		}

		/**
		 * Builds mShareList in display order from the filtered mask; a filter result of 0 (no
		 * filter, empty value, parse error, or no overlap) leaves the original mask in use. Bits
		 * outside the ten checked ones add no entry.
		 */
		private int getItemCountByShareType(int shareType){
			int count = 0;
			int filterType = filterShareType(shareType);
			if(filterType != 0)
				shareType = filterType;
			mShareList = new ArrayList<Integer>();

			// Share types are listed in display order
			if ((shareType & 1024) != 0){
				mShareList.add(1024);
			}

			if ((shareType & 64) != 0){
				mShareList.add(64);
			}

			if((shareType & 8) != 0){
				mShareList.add(8);
			}

			if ((shareType & 512) != 0){
				mShareList.add(512);
			}

			if ((shareType & 4) != 0){
				mShareList.add(4);
			}

			if ((shareType & 128) != 0){
				mShareList.add(128);
			}

			if ((shareType & 16) != 0){
				mShareList.add(16);
			}

			if ((shareType & 256) != 0){
				mShareList.add(256);
			}

			if ((shareType & 2) != 0){
				mShareList.add(2);
			}

			if ((shareType & 32) != 0){
				mShareList.add(32);
			}
			count = mShareList.size();
			return count;
		}

		/**
		 * Returns the alert mask ANDed with shareType, or 0 without an alert hook or value;
		 * initByType tests each tapped type against it.
		 */
		private int alertShareType(int shareType){
			int result = 0;
			if(shareAlert != null){
				String value = MYShareSelectDialog.shareAlert.loadAlert(alertKey);
				if(TextUtils.isEmpty(value)){
					return result;
				}
				try {
					int infoIndex  = Integer.parseInt(value);
					result = infoIndex & shareType ;
				} catch (Exception e) {

				}
			}
			return result;
		}

		/**
		 * Example: filter 4 (3 bits) and shareType 42 (6 bits) give a gap of 3, so 8, 16 and 32
		 * are added, making 60; 60 & 42 = 40, so only bit 2 is removed. Returns 0 on a parse
		 * failure.
		 */
		private int filterShareType(int shareType){
			int result = 0;
			if(shareFilter != null){
				String value = MYShareSelectDialog.shareFilter.loadFilter(filterKey);
				if(TextUtils.isEmpty(value)){
					return result;
				}
				try {
					int filterValue  = Integer.parseInt(value);
					if(shareType > filterValue){
						// let bits above the filter's highest bit pass through
						int filterDigit = getDigit(filterValue);
						int gap = getDigit(shareType) - filterDigit;

						for(int i = 0; i < gap ;i++){
							filterValue += (int) Math.pow(2, filterDigit + i);
						}
					}


					result = filterValue & shareType ;
				} catch (Exception e) {
					return result;
				}
			}
			return result;
		}

		/**
		 * Returns the bit length: 6 gives 3, and 0 or any negative gives 0.
		 */
		private int getDigit(int shareType) {
			int digit = 0;
			while(shareType > 0){
				shareType = shareType / 2;
				digit++;
			}
			return digit;
		}

		/**
		 * Page i takes items at indices 8i up to 8i+7; a tap maps back as curPage * 8 + position,
		 * so page 1, position 2 is index 10.
		 */
		private void initByList(int currentPage, int itemCount){
			for (int i = 0; i < currentPage; i++) {
				final int curPage = i;
				final GridView gridView = new GridView(mContext);

				int index = i * (int) ITEM_PAGE_SIZE;
				int maxOfIndex = index + (int) ITEM_PAGE_SIZE;

				ArrayList<ShareItem> gridShareList = new ArrayList<ShareItem>();
				while (index < itemCount && index < maxOfIndex) {
					gridShareList.add(mShareItemList.get(index));
					index++;
				}
				gridView.setBackgroundResource(R.color.transparent);
				gridView.setCacheColorHint(Color.TRANSPARENT);
				gridView.setSelector(R.color.transparent);

				int top_padding = (int) mContext.getResources().getDimension(R.dimen.share_top_padding);
				int side_padding = (int) mContext.getResources().getDimension(R.dimen.share_side_padding);
				int vertical_spacing = (int) mContext.getResources().getDimension(R.dimen.share_vertical_spacing);
				gridView.setPadding(side_padding, top_padding, side_padding, 0);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(vertical_spacing);

				gridView.setAdapter(new ShareListAdapter(mContext, gridShareList));
				gridView.setNumColumns(4);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(mShareItemList != null){
							int gridIndex = curPage * (int) ITEM_PAGE_SIZE + position;
							if(gridIndex < 0 || gridIndex >= mShareItemList.size())
								return;
							ShareItem item = mShareItemList.get(gridIndex);
							if(item == null)
								return;
							// The alert listener takes precedence, and the plain listener is not
							// called when it is set.
							if(mAlertSelectListener != null){
								mAlertSelectListener.onSelect(item.getShareType(),item.isAlert());
							}else if(mSelectListener != null){
								mSelectListener.onSelect(item.getShareType());
							}
						}
					}
				});
				gridList.add(gridView);
			}
		}

		/**
		 * Same paging as initByList, but over the type values in mShareList, with the alert flag
		 * computed as value & alertShareType at tap time.
		 */
		private void initByType(int currentPage, int itemCount){
			for (int i = 0; i < currentPage; i++) {
				final int curPage = i;
				final GridView gridView = new GridView(mContext);

				int index = i * (int) ITEM_PAGE_SIZE;
				int maxOfIndex = index + (int) ITEM_PAGE_SIZE;

				ArrayList<Integer> gridShareList = new ArrayList<Integer>();
				while (index < itemCount && index < maxOfIndex) {
					gridShareList.add(mShareList.get(index));
					index++;
				}
				gridView.setBackgroundResource(R.color.transparent);
				gridView.setCacheColorHint(Color.TRANSPARENT);
				gridView.setSelector(R.color.transparent);

				int top_padding = (int) mContext.getResources().getDimension(R.dimen.share_top_padding);
				int side_padding = (int) mContext.getResources().getDimension(R.dimen.share_side_padding);
				int vertical_spacing = (int) mContext.getResources().getDimension(R.dimen.share_vertical_spacing);
				gridView.setPadding(side_padding, top_padding, side_padding, 0);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(vertical_spacing);

				gridView.setAdapter(new ShareTypeAdapter(mContext, gridShareList));
				gridView.setNumColumns(4);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(mShareList != null){
							int gridIndex = curPage * (int) ITEM_PAGE_SIZE + position;
							if(gridIndex < 0 || gridIndex >= mShareList.size())
								return;
							int value = mShareList.get(gridIndex);
							if(mAlertSelectListener != null){
								boolean isAlert = (value & alertShareType) != 0;
								mAlertSelectListener.onSelect(mShareList.get(gridIndex) ,isAlert);
							}else if(mSelectListener != null){
								mSelectListener.onSelect(value);
							}
						}
					}
				});
				gridList.add(gridView);
			}
		}

		/**
		 * Also returns true for 0, which isCustomer rules out beforehand.
		 */
		private boolean isPowerOf2(int x)
	    {
	        return ((x & (x - 1)) == 0);
	    }
	}
}
