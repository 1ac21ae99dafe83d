/*
 * Contract for an icon view that the manager fills in: the getters say which bundle, family and id
 * to look up, and the chained setters receive the resulting glyph data and typeface.
 */
package com.norriria.mobile.commonui.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import org.json.JSONArray;

public interface IconfontInterface {

  Context getIconfontContext();

  String getIconfontBundle();

  String getIconfontFamily();

  String getIconfontId();

  /**
   * When true, the manager overwrites the view's color with the configured one; getAutoSize does
   * the same for size.
   */
  boolean getAutoColor();

  boolean getAutoSize();

  IconfontInterface setIconfontFonts(JSONArray fonts);

  IconfontInterface setIconfontUnicode(String unicode);

  IconfontInterface setIconfontColor(String color);

  IconfontInterface setIconfontSize(String size);

  IconfontInterface setIconfontTypeface(Typeface typeface);

  void destroy();

}
