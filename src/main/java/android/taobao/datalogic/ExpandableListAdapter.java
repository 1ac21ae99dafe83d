/*
 * Packs several data items into each list row: a row is a FrameLayout holding a fixed number of
 * inflated item views placed side by side through left margins. A registered row manager supplies
 * the slots per row, the widths, spacing, padding and height, and maps a row position to a data
 * index. getCount reports zero rows until a manager is registered and reports itself inited.
 * getView builds a row's slots once, then on every call walks the slots forward through the data,
 * rebinding a slot only when its data object differs or reports a change, and hiding slots past
 * the end of the data.
 */
package android.taobao.datalogic;

import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.List;

public abstract class ExpandableListAdapter extends ListBaseAdapter {
	private RichListRowManager mListRowManager;
	private Context mContext;

	public ExpandableListAdapter(Context context, int resource) {
		super(context, resource);
		init(context);
	}

	public ExpandableListAdapter(Context context, int resource,
			List<?> list) {
		super(context, resource, list);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
	}

	public void registerRowManager(RichListRowManager listRowManager) {
		this.mListRowManager = listRowManager;
	}

	public int getCount() {
		return mListRowManager == null ? 0
				: !mListRowManager.isInited() ? 0
						: mListRowManager.getListRowCount(super.getCount());
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = new FrameLayout(mContext);
			((FrameLayout) convertView).setPadding(
					mListRowManager.getRealRowPadding(), 0,
					mListRowManager.getRealRowPadding(), 0);

			// ItemView初始化和剧中处理
			for (int i = 0; i < mListRowManager.getListItemCountOfRow(); i++) {
				// Each slot gets its own inflated view from the adapter's layout resource.
				View item = mInflater.inflate(mResource, null, false);
				// A configured height of 0 means wrap to the content; the height is corrected
				// after measuring below.
				int height = mListRowManager.getItemHeight() == 0 ? item.getMeasuredHeight()
						: mListRowManager.getItemHeight();
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						mListRowManager.getRealItemWidth(), height);
				params.gravity = Gravity.LEFT;
				// Slot i starts after i slot widths plus i spacings, e.g. width 100 and spacing 10
				// put slot 2 at 220.
				params.leftMargin = mListRowManager.getRealItemWidth() * i
						+ mListRowManager.getColumnSpacing() * i;
				item.setLayoutParams(params);
				// The holder is kept in the view's tag so the binding loop below can fetch it from
				// a reused row.
				ViewHolder holder = view2Holder(item);
				item.setTag(holder);
				if (mListRowManager.getItemHeight() == 0) {
					// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the item's
					// natural height, which replaces the value taken before any measuring.
					item.measure(0, 0);
					params.height = item.getMeasuredHeight();
				}
				((FrameLayout) convertView).addView(item);
				holders.add(holder);
			}

			// ConvertView Params Config after adding
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					mListRowManager.getItemHeight() > 0 ? mListRowManager
							.getItemHeight()
							: AbsListView.LayoutParams.WRAP_CONTENT));
		}

		// 如果需要复用，先把左右隐藏
		ViewGroup fa = (ViewGroup) convertView;
		// realPosition starts at the data index the manager gives for this row and rises by one
		// per slot.
		int realPosition = mListRowManager.getRawPosition(position);
		for (int i = 0; i < mListRowManager.getListItemCountOfRow(); i++) {
			View item = fa.getChildAt(i);
			// Slots whose index runs past the data are set GONE, e.g. with 3 slots per row and 7
			// items, the last row shows index 6 and hides the other two.
			if (realPosition < mData.size()) {
				ViewHolder holder = (ViewHolder) item.getTag();
				ItemDataObject listItemDO = (ItemDataObject) mData
						.get(realPosition);
				// The check is by identity, so a different object with equal contents is still
				// rebound.
				if (holder.bindedDo == listItemDO && listItemDO.isChanged() == false) {
					// 数据已经对应，不需要重新填充内容，item的脏状态不变
					realPosition++;
					// A reused row may have hidden this slot earlier, so visibility is restored
					// even when nothing is rebound.
					item.setVisibility(View.VISIBLE);
					continue;
				} else {
					// 真正的刷新数据
					holder.bindedDo = listItemDO;
				}
				item.setVisibility(View.VISIBLE);
				bindView(holder, listItemDO);
			} else {
				item.setVisibility(View.GONE);
			}
			realPosition++;
		}
		return convertView;
	}
}
