/*
 * A compound button built from an icon and a label inflated from switch_button_layout, with a
 * default background drawable. The setters swap the label text, icon, background and text colour,
 * and rely on init having found both child views.
 */
package com.alipay.smart.eye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.falcon.bankcard.R;
import com.norriria.android.hotspot.Hack;

public class SwitchModeButton extends RelativeLayout{
	private Context context;
	private ImageView iconView;
	private TextView txtView;
	
	public SwitchModeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	public SwitchModeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	public SwitchModeButton(Context context) {
		super(context);
		this.context = context;
		init();
		//引用Hack类
		Class<Hack> hackClass = Hack.class;
	}
	
	private void init(){
		// Attaches the layout's children to this view; the two lookups must match ids in that
		// layout or the fields stay null.
		View v = LayoutInflater.from(context).inflate(R.layout.switch_button_layout, this, true);
		iconView = (ImageView) v.findViewById(R.id.switch_img);
		txtView = (TextView) v.findViewById(R.id.switch_txt);
		setBackgroundResource(R.drawable.falcon_btnbg);
	}
	
	public void setText(String txt){
		txtView.setText(txt);
	}
	
	public void setBackground(int resId){
		// Takes a resource id and replaces the default background set in init.
		setBackgroundResource(resId);
	}
	
	public void setIcon(int resId){
		iconView.setImageResource(resId);
	}
	
	public void setBlueText(){
		// setBlueText and setWhiteText switch between two resource colours, and the most recent
		// call decides the colour.
		txtView.setTextColor(getResources().getColor(R.color.alipay_txt_color_blue));
	}
	
	public void setWhiteText(){
		txtView.setTextColor(getResources().getColor(R.color.alipay_txt_color_white));
	}
}
