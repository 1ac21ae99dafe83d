/*
 * Abstract base that holds a content view, its bound item data object and an animation, exposing
 * only the view and data object.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.ItemDataObject;
import android.view.View;
import android.view.animation.Animation;

public abstract class ViewHolder {
	protected View contentView;
	protected ItemDataObject bindedDo;
	/**
	 * No getter exposes this field, so only subclasses and package classes reach it.
	 */
	protected Animation anim;

	public View getContentView() {
		return contentView;
	}

	public ItemDataObject getDo() {
		return bindedDo;
	}

}
