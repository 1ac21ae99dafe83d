/*
 * Shows a list of payment names that the user can reorder by dragging, and reports the new order
 * back as a string. The script side writes the "list" and "editMode" fields through the setters
 * registered in putJsConfig. setList fills channels with each name's original index.
 * fillElementView must come after setList, because it hands channels to a DragListAdapter, wires
 * the drag listeners and works out the initial height. getValue then compares each row's stored
 * index with its current position.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.widget.draglist.BlockEditModeUtil;
import com.alipay.android.app.template.view.widget.draglist.DragListAdapter;
import com.alipay.android.app.template.view.widget.draglist.DragSortListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TemplateDragList extends TBaseComponent {
	private DragSortListView mListView = null;
	private boolean defaultSeq = false;
	private DragListAdapter adapter;
	private List<Payment> channels = new ArrayList<Payment>();
	private int mFirstLayoutHeight;
	
	/**
	 * On a drop, the item is moved inside the adapter, the cached row views are cleared so every
	 * row is rebuilt, and BlockEditModeUtil is given the same from/to pair so its state follows
	 * the new order.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Payment item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
			adapter.clearAllViews();
			adapter.notifyDataSetChanged();
			BlockEditModeUtil.getInstance().switchItem(from, to);
		}
	};
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}
	};
	/**
	 * Drag-scroll speed: when w is above 0.8, the speed is the item count divided by 0.001, so 5
	 * items give 5000; otherwise it grows linearly, so w = 0.5 gives 5.
	 */
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				return ((float) adapter.getCount()) / 0.0010f;
			} else {
				return (10.0f * w);
			}
		}
	};
	
	/**
	 * One row: the display name, its index in the array given to setList, and a view slot.
	 */
	public static class Payment{
		public String payment;
		public int value;
		public View view;
	}
	
	public TemplateDragList(TemplateLayoutParams param, TemplateWindow mWindow) {
		super(param, mWindow);
	}

	@Override
	public void putJsConfig(TScriptConfigHelper helper, String objName) throws NoSuchMethodException {
		super.putJsConfig(helper, objName);
		// The script fields are bound by reflection on exact method names, so renaming setList or
		// setEditMode makes this throw NoSuchMethodException.
		Method setListMethod = 
				getClass().getMethod("setList",new Class[]{String.class});
        helper.putFieldConfig(getJsObjName(), "list", null, setListMethod);
        Method setEditModeMethod = getClass().getMethod("setEditMode", new Class[]{boolean.class});
        helper.putFieldConfig(getJsObjName(), "editMode", null, setEditModeMethod);
	}
	
	public void setEditMode(boolean isEdit){
		// The adapter only exists after fillElementView, so an earlier call has no effect.
		if(adapter != null){
			adapter.setEditMode(isEdit);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setList(String list){
		// switch_seq from the window variables decides in fillElementView whether the computed
		// height is kept.
		if(mWindow.getVarJson() != null)
		defaultSeq = mWindow.getVarJson().optBoolean("switch_seq");
		
		JSONArray array = new JSONArray(list);
		int size = array.length();
		for(int i = 0; i < size; i++){
			String name = array.getString(i);
			Payment pay = new Payment();
			pay.payment = name;
			// The original position is kept so getValue can detect a reorder.
			pay.value = i;
			channels.add(pay);
		}
	}
	
	@Override
	/*package*/void inflateView(Activity context){
		mListView = new DragSortListView(context);
		mLayout = mListView;
		mProparser.view = mLayout;
	}
	
	@Override
	// 返回排序后的顺序，顺序未改变时返回空串
	public String getValue() {
		// With stored indices 1, 0, 2 in row order, this returns "1 0 2 " with a trailing space;
		// with 0, 1, 2 it returns the empty string.
		String order = "";
		boolean changed = false;
		if(adapter != null){
			int count = adapter.getCount();
			for(int i=0;i<count;i++){
				Payment p= adapter.getItem(i);
				if(i != p.value){
					changed = true;
				}
				order = order + p.value + " ";
			}
		}
		
		return changed?order:"";
	}
	
	@Override
	public void addChild(TElement element) {
		mChildren.add(element);
	}
	@Override
	public void removeChild(TElement element) {
		mChildren.remove(element);
		if(adapter != null){
			adapter.remove(element);
		}
	}
	
	@Override
	public void fillElementView(Activity context) {
		super.fillElementView(context);
		mListView.init();
		adapter = new DragListAdapter(context);
		adapter.setList(channels);
		// The row count is passed so BlockEditModeUtil starts with one slot per channel.
		BlockEditModeUtil.getInstance().startEditMode(channels != null?channels.size():0);
		mListView.setAdapter(adapter);
		mListView.setDropListener(onDrop);
		mListView.setRemoveListener(onRemove);
		mListView.setDragScrollProfile(ssProfile);
		int size = 0;
		int itemHeight =0;
		if(channels != null){
			size = channels.size();
			// Each row is counted as 43 dp, converted to pixels by UiUtil.DP.
			itemHeight = (int) (43 * UiUtil.DP);
		}
		mFirstLayoutHeight = size * itemHeight;
		if(mFirstLayoutHeight>0){
			mFirstLayoutHeight = mFirstLayoutHeight + mListView.getPaddingTop() + mListView.getPaddingBottom();
			int rows = 1;
			// For example, with 5 rows and DP = 2: height = 5 × 86 = 430 plus padding, rows = 5 /
			// 4 × 4 + 1 = 5, and heightStr = (5 + 430) / 2 = 217 dp when there is no padding.
			if(size >= 4) {
				rows = size / 4 * 4 + 1;
			}
			mProparser.heightStr = (int) ((rows + mFirstLayoutHeight) / UiUtil.DP);
			mProparser.layoutType = LayoutType.BLOCK;
		}
		mListView.setDividerHeight(1);
		mListView.setDivider(new ColorDrawable(Color.LTGRAY));
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter.notifyDataSetChanged();
		// Without switch_seq, the block height computed above is discarded by setting it to zero.
		if(!defaultSeq) mProparser.heightStr = 0;
	}

}
