/*
 * Returns a count as text and an array of Favorite entries alongside the common BaseResult fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.norriria.android.hotspot.Hack;

public class FavoriteResult extends BaseResult {
	private static final long serialVersionUID = -2148030858120121418L;
	String count;
	/**
	 * The array is stored and returned by reference, so a caller's edits show through.
	 */
	Favorite[] favs;
	public FavoriteResult() {
		Class<Hack> c = Hack.class;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public Favorite[] getFavs() {
		return favs;
	}
	public void setFavs(Favorite[] favs) {
		this.favs = favs;
	}
}
