/*
 * Builds a selectable list of pay channels from a JSON array. A tap on a row is turned into an
 * action that is submitted to the template document. setList parses rows into Channel objects and
 * may append a new-card row. NormaListAdapter renders them with a view holder and builds the
 * submit payload when a row is tapped. onClickCallback, reached after the async submit, moves the
 * check mark to the tapped row. mSourceData, defaultChannel and mLastClickHolder are shared
 * between parsing, rendering and that callback.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TemplateNormalList extends TBaseComponent{
	private ListViewForEmbeddingInScrollView mListView = null;
	private NormaListAdapter mAdapter;
	private List mSourceData = new ArrayList();
	private int mResId = -1;
	private int mColorGray = -1;
	/**
	 * The row currently shown as checked; tapping a row whose value matches it goes back instead
	 * of submitting.
	 */
	private Channel defaultChannel = null;
	private boolean isExit = false;
	/**
	 * Business type; it selects the payload format on click and, while parsing, whether unusable
	 * rows show closeMsg.
	 */
	private String mBizType="frontpay";
	private String nextAction = "loc:returnData";
	private String addCardAction = "/frontpay/newCard";
	
	/**
	 * 用于记录上次点击的holder，回调时据此更新选中态
	 */
	private ChannelHolder mLastClickHolder = null;
	
	
	public TemplateNormalList(TemplateLayoutParams param, TemplateWindow mWindow) {
		super(param, mWindow);
		// Rows that are disabled are drawn in this gray.
		mColorGray = Color.parseColor("#cccccc");
	}
	
	@Override
	public void putJsConfig(TScriptConfigHelper helper, String objName) throws NoSuchMethodException {
		super.putJsConfig(helper, objName);
		Method setListMethod = 
				getClass().getMethod("setList",new Class[]{String.class});
        helper.putFieldConfig(getJsObjName(), "list", null, setListMethod);
        Method setBizTypeMethod = getClass().getMethod("setBizType", new Class[]{String.class});
        helper.putFieldConfig(getJsObjName(),"bizType",null,setBizTypeMethod);
	}

	/**
	 * 设置bizType，不同的bizType 有不同的操作
	 * @param bizType 业务类型
	 */
	public void setBizType(String bizType){
		this.mBizType = bizType;
		if(TextUtils.equals(bizType, "deposit")){
			this.nextAction = "loc:back;/deposit/channelChoosed";
			this.addCardAction = "loc:back;/setting/addCard";
		}
	}

	//设置数据
	public void setList(String list){
		
		// Only an element whose id is "channel" parses data; any other id ignores the call.
		if(TextUtils.equals(mProparser.id, "channel")){
			if(mWindow.getVarJson() != null ) isExit = mWindow.getVarJson().has("exit");
			
			// Each call replaces the previous rows and forgets the previous default.
			mSourceData.clear();
			defaultChannel = null;
			JSONArray array = new JSONArray(list);
			int size = array.length();
			for(int i=0; i < size;i++){
				JSONObject object = array.get(i);
				Channel c = new Channel();
				if(object.has("name"))c.name = object.optString("name");
				if(object.has("value"))c.value = object.optString("value");
		        if(object.has("available"))c.available = object.optBoolean("available");
		        if(c.available){
		        	 // available_title is only a fallback, because a "detail" key overwrites it on
		        	 // the next line.
		        	 c.detail = object.optString("available_title");
		        }
		        if(object.has("detail"))c.detail = object.optString("detail");
		        if(object.has("end_code"))c.endCode = object.optString("end_code");
		        if(object.has("close_msg"))c.closeMsg = object.optString("close_msg");
		        if(object.has("tail"))c.tail = object.optString("tail");
		        if(object.has("hui"))c.hui = object.optBoolean("hui");
		        if(object.has("new_card"))c.newCard = object.optBoolean("new_card");
		        // When both keys are present, "add" overrides "new_card".
		        if(object.has("add"))c.newCard = object.optBoolean("add");
		        if(object.has("fan"))c.fan = object.optBoolean("fan");
		        if(object.has("checked")){
		        	c.checked = object.optBoolean("checked");
		        	// If several rows are checked, the last one becomes the default.
		        	if(c.checked)defaultChannel = c;
		        }
		        if(object.has("disable"))c.disable = object.optBoolean("disable");
		        // "usable" overrides "disable". mBizType is read here, so the business type in
		        // effect at parse time decides whether an unusable row shows closeMsg.
		        if(object.has("usable")){
		        	c.disable = !object.optBoolean("usable");
		        	if(c.disable)
		        		if(!TextUtils.equals(mBizType, "frontpay"))
		        			c.detail = c.closeMsg;
		        }
		        c.index = i;
				mSourceData.add(c);
			}
			
			if(mWindow.getVarJson() != null){
				// An optional extra new-card row is appended at the end with index -1, but only
				// when it is marked usable.
				JSONObject newcard = mWindow.getVarJson().getJSONObject("newCardChannel");
				if(newcard != null)
				if(newcard.optBoolean("usable")){
					Channel c = new Channel();
					c.newCard = true;
					c.disable = false;
					c.name = newcard.optString("name");
					c.tail = "";
					c.index = -1;
					mSourceData.add(c);
				}
			}
			return;
		}
	}

	@Override
	/*package*/void inflateView(Activity context){
		mListView = new ListViewForEmbeddingInScrollView(context);
		mListView.setDivider(new ColorDrawable(Color.LTGRAY));
		mListView.setDividerHeight(1);
		mLayout = mListView;
		mProparser.view = mLayout;
	}
	
	/**
	 * Child elements are ignored; rows come only from mSourceData.
	 */
	@Override
	public void addChild(TElement element){
		
	}
	@Override
	public void insertBefore(TElement beforeChild, TElement groupChild) {
		
	}
	@Override
	public void removeChild(TElement element){
		
	}
	
	@Override
	public void fillElementView(Activity context) {
		super.fillElementView(context);
		mAdapter = new NormaListAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setVerticalScrollBarEnabled(false);
	}
	
	public class NormaListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 after destroy sets mSourceData to null.
			return (mSourceData == null || mSourceData.size() == 0 ) ? 0 :mSourceData.size();
		}

		@Override
		public Object getItem(int position) {
			return (mSourceData == null || mSourceData.size() == 0 ) ? null :mSourceData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelHolder holder = null;
			View view = null;
			if(convertView != null){
				holder = (ChannelHolder) convertView.getTag();
				view = convertView;
			}else{
				LayoutInflater li = (LayoutInflater) getWindow().getContext().getLayoutInflater();
				// The layout id is looked up once and cached in mResId for later rows.
				if(mResId == -1)
					mResId = ResUtils.getLayoutId("template_channel_item");
				if(mResId <= 0){
					LogUtils.e("msp", "mResId <= 0");
				}
				view = li.inflate(mResId, null);
				if(view == null){
					LogUtils.e("msp", "view == null");
				}
				holder = new ChannelHolder();
				holder.checkView = (ImageView) view.findViewById(ResUtils.getId("alipay_template_checked"));
				holder.detailView = (TextView) view.findViewById(ResUtils.getId("alipay_template_detail"));
				holder.fanView = (ImageView) view.findViewById(ResUtils.getId("alipay_template_fan"));
				holder.huiView = (ImageView) view.findViewById(ResUtils.getId("alipay_template_hui"));
				holder.nameView = (TextView) view.findViewById(ResUtils.getId("alipay_template_name"));
				LogUtils.e("msp", "template checkid = "  + ResUtils.getId("alipay_template_checked"));
				if(holder.checkView == null || holder.detailView == null || holder.fanView == null || holder.huiView == null || holder.nameView == null){
					LogUtils.e("msp", "holder view == null"  );					
				}
				view.setTag(holder);
			}
			Channel c = (Channel) getItem(position);
			if(c == null)
				return view;
			int color = Color.BLACK;
			if(c.disable)color = mColorGray;
			holder.nameView.setTextColor(color);
			holder.detailView.setTextColor(color);
			// The right-hand icon shows for checked, new-card or loading rows. It is a loading
			// indicator first, otherwise an arrow for a new card or a tick for a checked row.
			holder.checkView.setVisibility((c.checked || c.newCard || c.isloading)?View.VISIBLE:View.INVISIBLE);
			holder.fanView.setVisibility(c.fan ? View.VISIBLE : View.GONE);
			holder.huiView.setVisibility(c.hui ? View.VISIBLE : View.GONE);
			holder.channel = c;
			if(TextUtils.isEmpty(c.detail)){
				holder.detailView.setVisibility(View.GONE);
			}else{
				holder.detailView.setVisibility(View.VISIBLE);
				holder.detailView.setText(c.detail);
			}
			if(c.isloading){
				holder.checkView.setImageResource(ResUtils.getDrawableId("indicatior_loading"));
			}else{
				if(c.newCard)
					holder.checkView.setImageResource(ResUtils.getResourceId(mWindow.getContext(), "arrow_right", "drawable"));
				else if(c.checked)
					holder.checkView.setImageResource(ResUtils.getResourceId(mWindow.getContext(), "gou", "drawable"));
			}
			holder.nameView.setText(c.name + c.tail);
			view.setEnabled(!c.disable);
			// The listener reads the channel from the view's tag on each click, so a recycled view
			// acts on the channel it currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelHolder holder = (ChannelHolder) v.getTag();
					Channel channel = holder.channel;
					if(channel.disable)return;
					// The window-wide click flag is cleared here, which blocks further taps until
					// something else sets it again.
					if(!getWindow().getGlobalClick())return;
					getWindow().setGlobalClick(false);
					JSONObject param = new JSONObject();
					JSONObject actionObject = new JSONObject();
                    // Tapping the channel that is already the default (same value) just goes back,
                    // unless the window variables contain "exit".
                    if(defaultChannel != null && TextUtils.equals(defaultChannel.value,channel.value)
                    		&& !isExit ){
                        actionObject.put("name", "loc:back");
                        param.put("action", actionObject);
                        getWindow().getDocument().submit(param.toJSONString());
                        return;
                    }
					if(!TextUtils.equals(mBizType, "paychannel")){
						actionObject.put("name", nextAction);
						if(channel.newCard)
							actionObject.put("name", addCardAction);
						actionObject.put("loadtxt", "");
						JSONObject object = new JSONObject();
						// Deposit only needs the row index; other types return the end code and
						// value as a result.
						if(TextUtils.equals(mBizType, "deposit")){
							object.put("choosed_channel_no", channel.index);
						}else{
							object.put("resultStatus", channel.endCode);
							object.put("result", channel.value);
							object.put("memo", "");
						}
						actionObject.put("params", object);
						param.put("action", actionObject);
					}else{
						JSONObject params = new JSONObject();
						actionObject.put("name", "/cashier/switchChannelSel");
						// The new-card row omits l2rmode.
						if(!channel.newCard)actionObject.put("l2rmode", "1");
						actionObject.put("loadtxt", "");
						params.put("selected_channel", channel.value);
						params.put("first_enter_cashier", false);
						param.put("action", actionObject);
						param.put("param", params);
					}
					// This holder is kept so onClickCallback knows which row the async submit was
					// for.
					mLastClickHolder = holder;
					holder.channel.isloading = true;
					// The old default loses its tick while the tapped row shows loading; a
					// new-card tap keeps it.
					if(!(defaultChannel == null) && !channel.newCard)defaultChannel.checked = false;
					mAdapter.notifyDataSetChanged();
					// The document calls back into this component with the result.
					getWindow().getDocument().nativeAsyncSubmit(param.toJSONString(), "template_normal_list_func_key",TemplateNormalList.this);
				}
			});
			return view;
		}
	}
	
	@Override
	public boolean onClickCallback(String name) {
		if(mLastClickHolder != null){
			Channel channel = mLastClickHolder.channel;
			// A normal channel becomes the new checked default. A new-card tap leaves its row
			// unchecked and puts the tick back on the previous default.
			if(!channel.newCard){
				if(defaultChannel != null){
					defaultChannel.checked = false;
				}
				channel.checked = true;
				defaultChannel = channel;
			}else{
				channel.checked = false;
				if(defaultChannel != null){
					defaultChannel.checked = true;
				}
			}
			channel.isloading = false;
			mAdapter.notifyDataSetChanged();
		}
		return super.onClickCallback(name);
	};
	
	@Override
	public void destroy(){
		super.destroy();
		mLastClickHolder = null;
		// The references are cleared in a runnable posted to the list view, so that clearing is
		// not done within this call.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView = null;
				mAdapter = null;
				if(mSourceData != null){
					mSourceData.clear();
					mSourceData = null;
				}
				
			}
		});
	}
	
	/**
	 * Caches a row's subviews and the channel the row currently shows.
	 */
	class ChannelHolder{
		private TextView nameView = null;
		private ImageView huiView = null;
		private ImageView fanView = null;
		private ImageView checkView = null;
		private TextView detailView = null;
		private Channel channel = null;
		public ChannelHolder() {
		}
	}
	
	class Channel {
		
		private int index = 0;
		//渠道名
		private String name = "";
		//是否打折
		private boolean hui = false;
		//是否返利
		private boolean fan = false;
		//是否被选中
		private boolean checked = false;
		//是否在loading
		private boolean isloading = false;
		//渠道的value
		private String value = "";
		//渠道的描述
		private String detail = "";
		//渠道是否禁用
		private boolean disable = false;
		//渠道是否可用
		private boolean available = false;
		//收银台返回的不可用code
		private String endCode = "";
		//是否是新卡
		private boolean newCard = false;
		//不可用的原因
		private String closeMsg = "";
		//尾号
		private String tail = "";
		
	}


}
