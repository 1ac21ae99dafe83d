/*
 * Holds the parsed layout and style state of one template element as Android FrameLayout params.
 * parse reads a JSON DOM node's attributes and folds the class styles from classMap and the inline
 * style into one declaration string. parseStyle then turns each CSS-like declaration into fields:
 * unit-spec sizes, four-slot margin, padding, border and position arrays, colors, alignment and
 * similar values. Any attribute or style value containing both {{ and }} is kept raw in
 * markableProps instead of being applied, and setTemplateElement flags the element for markup only
 * when that map is non-empty, so parse must run first. The setters are exposed to scripts under
 * the name style through the reflective table built in getScriptConfigJson. After the element's
 * window has executed onload, setters queue this object with AnimatorLayoutUtil, and while a
 * transition is active, size, margin, padding and position changes go to the animator instead of
 * being written to the fields.
 */
package com.alipay.android.app.template.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.anim.ITemplateAnimator;
import com.alipay.android.app.template.anim.TemplateAnimatorFactory;
import com.alipay.android.app.template.view.AlignType;
import com.alipay.android.app.template.view.DecorationType;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.PositionType;
import com.alipay.android.app.template.view.StyleEnum;
import com.alipay.android.app.template.view.TScaleType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Carries two sets of values: the Android width and height inherited from
 * FrameLayout.LayoutParams, and the template's own unit-spec fields. setWidth and setHeight write
 * only widthStr and heightStr, never the inherited width and height.
 */
public class TemplateLayoutParams extends FrameLayout.LayoutParams implements TScriptable, Cloneable{
	public String displayStr;//display样式,会造成visibility的值改变
    public String visibleStr;//visibility样式
    public ViewType viewType;//视图类型
	/**
	 * Null until a display style sets it or initLayoutType picks a default from the view type;
	 * initLayoutType fills it only while it is still null.
	 */
	public LayoutType layoutType = null;
	public LayoutType parentLayoutType;
	public TScaleType scaleType;
	public String cssText;
    public boolean defaultChecked = false;
	/**
	 * Script fields default to empty strings and parse stores the raw attribute text. Templated
	 * values of onclick, onlongpress, oninput and the mouse handlers are also recorded in
	 * markableProps; onload, onkeydown and onkeyup never are.
	 */
	public String text, id, onClickScript, onLoadScript, onLongClickScript, fontWeight, hint, href, failureValue;
	public String onMouseDownScript, onMouseMoveScript, onMouseOutScript, onMouseOverScript, onMouseUpScript,
			onInputScript, onKeyDownScript, onKeyUpScript;
	/**
	 * Maps an attribute name, or a StyleEnum's toString() for styles, to raw text containing {{
	 * and }}. For styles the value is the whole property:value declaration, not just the value.
	 */
	public HashMap<String, String> markableProps;

	// the unit of [left, top, right, bottom]
	public int[] borders ;
	/**
	 * borderRadius and both background sizes start at DEFAULT_UNITSPEC; lineHeight starts at -1
	 * until a line-height style converts a value into it.
	 */
	public int borderRadius, lineHeight, backgroundWSize,backgroundHSize;
    public String borderColor ;
    /**
     * textColors, bgColors and bgImages stay null until first written, then become three-slot
     * arrays indexed by StyleEnum.index. Slot 0 is the one used by setColor(String), getColor and
     * the public background setters.
     */
    public String[] textColors ;
    public String[] bgColors ;
    public String[] bgImages ;
    public String[] classes = null;
	/**
	 * These *Str size fields hold TemplateUnitSpec ints, not text. DEFAULT_UNITSPEC marks them as
	 * unset, and initLayoutType compares widthStr against it.
	 */
	public int heightStr ;
    public int widthStr ;
	public int maxHeightStr ;
	public int maxWidthStr;
	public int minHeightStr;
	public int minWidthStr;
    public boolean mFontSizeAdjust = false;
	/**
	 * Both arrays use the slot order [left, top, right, bottom], the same as borders and
	 * positions.
	 */
	public int[] margins ;
	public int[] paddings;

	public AlignType contentAlign, contentAlignH, contentAlignV;
	public OverflowType contentOverflow;
	public DecorationType textDecoration;
	public OverflowType textOverflow;
	/**
	 * maxLines -1 and weight -1 mean unset; a webkit line-clamp or box-flex style replaces them.
	 */
	public int maxLines = -1;
	public String whiteSpace;

	public float weight = -1, opacity;
    public String keyboard;

	public String name, value, tagName;
	public boolean selected, isFocus;

	// the attr of position
	public PositionType positionType ;

	// the unit of [left, top, right, bottom]
	public int[] positions ;
	/**
	 * Four ints that getLeft, getTop, getRight and getBottom divide by UiUtil.DP; in this class it
	 * is only allocated and copied.
	 */
	public int[] positionsInt;
	public View view;
	public boolean needWrap = false;

	public boolean mParentWebkitBox = false;
	
	public boolean isSingleLine = false;
	
	/**
	 * Transition duration in milliseconds, set by setTransition; requestLayout passes it to the
	 * animator.
	 */
	public int mTransition = -1;//views duration
	
	public boolean mNeedAnim = false;
	
	/**
	 * 0 for horizontal, 1 once webkit-box-orient is vertical.
	 */
	public int orientation = 0;

	/**
	 * Set in both constructors; checkAndAddHolder and requestLayout test it for null before using
	 * it.
	 */
	private ITemplateAnimator mAnimator = null;
	
	private TElement mElement = null;

    public boolean isDisabled = false;
    
    public int zIndex = 0;
    
    public int blurRadius = -1;
    
    public boolean fontSizeAdjust = false;

	/**
	 * Written only by destroy and read through isDestroyed.
	 */
	private boolean destroyed = false;

	/**
	 * Sentinel unit spec meaning no value was given. Every size field and array slot starts with
	 * it, and initLayoutType tests the width against it.
	 */
	public static final int DEFAULT_UNITSPEC = TemplateUnitSpec.makeUnitSpec(0, -1073741824);

	/**
	 * Static cache of the script config, so it is built once and then shared by every instance and
	 * subclass.
	 */
	private static String mConfigJson = "";
	
	public String defaultValue;

	public String src;
	
	/**
	 * Starts as MATCH_PARENT by WRAP_CONTENT in the Android params, and puts every template style
	 * field into its unset state.
	 */
	public TemplateLayoutParams() {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each array is allocated per instance, so a later per-side write never reaches another
		// params object.
		this.borders = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC} ;
		this.borderRadius = DEFAULT_UNITSPEC;
		this.borderColor = "";
		this.textColors = null;
		this.bgColors = null;
        this.bgImages = null;
		this.classes = null;
		this.backgroundWSize = DEFAULT_UNITSPEC;
		this.backgroundHSize = DEFAULT_UNITSPEC;

		// use [unitspec] for using the measured size as default size
		this.heightStr = DEFAULT_UNITSPEC;
		this.widthStr = DEFAULT_UNITSPEC;
        this.maxHeightStr = DEFAULT_UNITSPEC;
        this.maxWidthStr = DEFAULT_UNITSPEC;
        this.minHeightStr = DEFAULT_UNITSPEC;
        this.minWidthStr = DEFAULT_UNITSPEC;
		this.mFontSizeAdjust = false;
        this.src = "";
        this.defaultChecked = false;

		this.margins = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
		this.paddings = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};

		contentAlign = null;
		contentAlignH = null;
		contentAlignV = null;
		contentOverflow = null;
		textDecoration = null;
		textOverflow = null;
		maxLines = -1;
		whiteSpace = "normal";
		text = "";
		id = "";
		weight = -1;
		onClickScript = "";
		onLongClickScript = "";
		onLoadScript = "";
		onMouseDownScript = "";
		onMouseMoveScript = "";
		onMouseOutScript = "";
		onMouseOverScript = "";
		onMouseUpScript = "";
		onInputScript = "";
		onKeyDownScript = "";
		onKeyUpScript = "";

		opacity = 1.0f;
		fontWeight = "";
		hint = "";
		href = "";
		// textSize is declared further down, but it is reset here with the other unit specs.
		textSize = DEFAULT_UNITSPEC;
		scaleType = TScaleType.ScaleToFill;
		name = "";
		value = "";
		selected = false;

		// the attr of position
		positionType = PositionType.staticc;

		// the unit of [left, top, right, bottom]
		positions = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
		
		lineHeight = -1;
		
		// All zeros until something outside this class fills it; the position getters read it.
		positionsInt = new int[4];
		
		needWrap = false;
		mParentWebkitBox = false;
        isSingleLine = false;
        mTransition = -1;
        mNeedAnim = false;
        orientation = 0;
        markableProps = new HashMap<String, String>();
        tagName = null;
        viewType = null;
        displayStr = visibleStr = null;
        defaultValue = null;
        isDisabled = false;
        cssText = "";
        fontSizeAdjust = false;
        keyboard = "";
        isFocus = false;
        // Without an animator, the animation branches in checkAndAddHolder and requestLayout are
        // skipped and values are written directly.
        mAnimator = TemplateAnimatorFactory.getTemplateIcecreamAnimator();
	}

	/**
	 * Takes only the Android size from source; every template field is reset to the same unset
	 * values as the no-argument constructor, so even a TemplateLayoutParams source passes none of
	 * its style on.
	 */
	public TemplateLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		this.borders = new int[]{DEFAULT_UNITSPEC, DEFAULT_UNITSPEC, DEFAULT_UNITSPEC, DEFAULT_UNITSPEC} ;
		this.borderRadius = DEFAULT_UNITSPEC;
		this.borderColor = "";
		this.textColors = null;
		this.bgColors = null;
		this.backgroundWSize = DEFAULT_UNITSPEC;
		this.backgroundHSize = DEFAULT_UNITSPEC;
		this.classes = null;

		// use [unitspec] for using the measured size as default size
		this.heightStr = DEFAULT_UNITSPEC;
		this.widthStr = DEFAULT_UNITSPEC;
        this.maxHeightStr = DEFAULT_UNITSPEC;
        this.maxWidthStr = DEFAULT_UNITSPEC;
		this.minHeightStr = DEFAULT_UNITSPEC;
		this.minWidthStr = DEFAULT_UNITSPEC;
        this.src = "";
        this.defaultChecked = false;

        this.margins = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
        this.paddings = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};

        contentAlign = null;
        contentAlignH = null;
        contentAlignV = null;
        contentOverflow = null;
        textDecoration = null;
        textOverflow = null;
        maxLines = -1;
        whiteSpace = "normal";
        text = "";
        id = "";
        weight = -1;
        onClickScript = "";
        onLongClickScript = "";
        onLoadScript = "";
		onMouseDownScript = "";
		onMouseMoveScript = "";
		onMouseOutScript = "";
		onMouseOverScript = "";
		onMouseUpScript = "";
		onInputScript = "";
		onKeyDownScript = "";
		onKeyUpScript = "";

        opacity = 1.0f;
        fontWeight = "";
        hint = "";
        href = "";
        textSize = DEFAULT_UNITSPEC;
        scaleType = TScaleType.ScaleToFill;
        name = "";
        value = "";
        selected = false;

        // the attr of position
        positionType = PositionType.staticc;

        // the unit of [left, top, right, bottom]
        positions = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
        
        lineHeight = -1;
        
        positionsInt = new int[4];
        
        needWrap = false;
        
        isSingleLine = false;
        
        mTransition = -1;
        
        mNeedAnim = false;
        
        orientation = 0;
        
        markableProps = new HashMap<String, String>();
        cssText = "";
        keyboard = "";
		mAnimator = TemplateAnimatorFactory.getTemplateIcecreamAnimator();
    }
	
	
	/**
	 * Must follow parse: setNeedMarkUp is called only if markableProps already holds an entry at
	 * this moment, and entries added later do not trigger it. Binding the element also enables the
	 * onload checks in every setter.
	 */
	public void setTemplateElement(TElement ele){
		mElement = ele;
		if (!markableProps.isEmpty() )
		{
			ele.setNeedMarkUp();
		}
	}
	
	public TElement getTemplateElement(){
		return mElement;
	}

    /**
     * With no view attached nothing happens. After onload, with a transition active, the animator
     * lays the view out over mTransition ms; in every other case the view's own requestLayout runs
     * at once.
     */
    public void requestLayout() {
        if(this.view == null){
            return;
        }

		if (mNeedAnim && mElement != null && mElement.getWindow().isExecutedOnload() && mAnimator != null)
			mAnimator.requestLayout(mTransition, view);
		else
			this.view.requestLayout();
    }

	public void parse(JSONObject opt, Map<String, String> classMap) {
		if (opt.has("tag"))
			tagName = opt.optString("tag");
		
		// Script nodes stop here, so their viewType and layoutType stay unset.
		if (TextUtils.equals(tagName, "script"))
			return;
		
		// The tag picks the ViewType and a type attribute overrides it, so a node with type
		// password ends as ViewType.password. An unknown name, or a null tag, throws from valueOf;
		// the exception is logged and viewType keeps whatever was assigned before the failure.
		try {
			viewType = ViewType.valueOf(tagName);
			if (opt.has("type"))
				viewType = ViewType.valueOf(opt.optString("type"));
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		// Text comes from exactly one source: the text attribute of a text node, the value of
		// select, input or checkbox, or the flattened children markup for the types in
		// noNeedToParseChildren.
		if (TextUtils.equals("text", tagName))
			text = opt.optString("text").trim();
		else if ((viewType == ViewType.select
				|| viewType == ViewType.input
				|| viewType == ViewType.checkbox) && opt.has("value")) {
			// One leading “ and one trailing ” are stripped, so “100” becomes 100; straight quotes
			// are left alone.
			String viewText = opt.optString("value").trim();
			if (viewText.startsWith("“"))
				viewText = viewText.substring(1);
			if (viewText.endsWith("”"))
				viewText = viewText.substring(0, viewText.length() - 1);
			text = viewText;
		} else if(noNeedToParseChildren(viewType)){
        	JSONArray  children = opt.optJSONArray("children");
        	if(children != null && children.length() > 0){
            	text = TemplateLayoutParams.mergeDomIntoHtml(children).trim();
            }
        }
		
		if(opt.has("autofocus"))
			isFocus = opt.optBoolean("autofocus");

		if (opt.has("id")) {
			id = opt.optString("id");
		}

        if (opt.has("src")) {
			src = opt.optString("src");
			if (isNeedMarkUp(src))
				markableProps.put("src", src);
		}
        
        if (opt.has("defaultvalue")) {
			defaultValue = opt.optString("defaultvalue");
			if (isNeedMarkUp(defaultValue))
				markableProps.put("defaultvalue", defaultValue);
		}
		
		if (opt.has("keyboard")){
			keyboard = opt.getString("keyboard");
		}
		
		if (opt.has("defaultChecked")){
			defaultChecked = opt.optBoolean("defaultChecked");
		}
		
        if (opt.has("failurevalue")) {
			failureValue = opt.optString("failurevalue");
		}
        
        // Only the strings disabled and true turn isDisabled on; any other value, including false,
        // leaves it false.
        if (opt.has("disabled")) {
            String disabled = opt.optString("disabled");
            isDisabled = TextUtils.equals(disabled, "disabled") || TextUtils.equals(disabled, "true");
			if (isNeedMarkUp(disabled))
				markableProps.put("disabled", disabled);
        }
        
        if (opt.has("onclick")) {
            onClickScript = opt.optString("onclick");
			if (isNeedMarkUp(onClickScript))
				markableProps.put("onclick", onClickScript);
        }
        
        if (opt.has("onmousedown")) {
			onMouseDownScript = opt.optString("onmousedown");
			if (isNeedMarkUp(onMouseDownScript))
				markableProps.put("onmousedown", onMouseDownScript);
        }
        
        if (opt.has("onmousemove")) {
			onMouseMoveScript = opt.optString("onmousemove");
			if (isNeedMarkUp(onMouseMoveScript))
				markableProps.put("onmousemove", onMouseMoveScript);

        }
        
        if (opt.has("onmouseout")) {
			onMouseOutScript = opt.optString("onmouseout");
			if (isNeedMarkUp(onMouseOutScript))
				markableProps.put("onmouseout", onMouseOutScript);

        }
        
        if (opt.has("onmouseover")) {
			onMouseOverScript = opt.optString("onmouseover");
			if (isNeedMarkUp(onMouseOverScript))
				markableProps.put("onmouseover", onMouseOverScript);

        }
        
        if (opt.has("onmouseup")) {
			onMouseUpScript = opt.optString("onmouseup");
			if (isNeedMarkUp(onMouseUpScript))
				markableProps.put("onmouseup", onMouseUpScript);

        }
        
        if (opt.has("oninput")) {
			onInputScript = opt.optString("oninput");
			if (isNeedMarkUp(onInputScript))
				markableProps.put("oninput", onInputScript);
        }

		if (opt.has("onkeydown")) {
			onKeyDownScript = opt.optString("onkeydown");
		}

		if (opt.has("onkeyup")) {
			onKeyUpScript = opt.optString("onkeyup");
		}

        if (opt.has("onlongpress")){
            onLongClickScript = opt.optString("onlongpress");
			if (isNeedMarkUp(onLongClickScript))
				markableProps.put("onlongpress", onLongClickScript);
        }

		if (opt.has("onload")) {
			onLoadScript = opt.optString("onload");
		}
        
        if (opt.has("placeholder")) {
            hint = opt.optString("placeholder");
        }

		if (opt.has("href")) {
			href = opt.optString("href");
			if (isNeedMarkUp(href))
				markableProps.put("href", href);
		}

		// A templated contentMode is only recorded, so scaleType stays at its ScaleToFill default.
		// An unknown mode name is logged and also leaves the default.
		if (opt.has("contentMode")) {
			String scaleStr = opt.optString("contentMode");
			if (isNeedMarkUp(scaleStr))
				markableProps.put("contentMode", scaleStr);
			else
				try {
					scaleType = TScaleType.valueOf(scaleStr);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
		}

		if (opt.has("name"))
			name = opt.getString("name");

		if (opt.has("value"))
			value = opt.getString("value");

		// True only for the exact string selected.
		if (opt.has("selected"))
			selected = TextUtils.equals(opt.getString("selected"), "selected");

		// When both class and css are present, only class is read below.
		if (opt.has("class") && opt.has("css"))
			Log.e(TemplateLayoutParams.class.getSimpleName(),
					"should't specify both class and css attribute");

		// Declarations from each class found in classMap are joined in class order and the inline
		// style is appended; the result replaces the node's style in opt. Because parseStyle
		// applies declarations in order, inline values override class values. Example: class "a
		// b", with a=width:10px; and b=color:#fff;, plus style width:20px gives
		// width:10px;color:#fff;width:20px, so the width ends at 20px.
		if (opt.has("class") || opt.has("css")) {
			String classstr = opt.optString(opt.has("class") ? "class" : "css");
			if (!TextUtils.isEmpty(classstr) && classMap != null) {
				StringBuffer merge = new StringBuffer();
				// Splits on runs of spaces after trimming, so "a  b" gives two names. The names
				// dragList, templatelist and progresswheel also force the viewType, whatever the
				// tag.
				classes = classstr.trim().split(" +");
				if (classes != null && classes.length > 0) {
					for (String clsName : classes) {
						if (TextUtils.equals("dragList", clsName))
							viewType = ViewType.dragList;
						else if (TextUtils.equals("templatelist", clsName))
							viewType = ViewType.templatelist;
						else if (TextUtils.equals("progresswheel", clsName))
							viewType = ViewType.progresswheel;

						// Class names missing from classMap are skipped without notice.
						if (classMap.containsKey(clsName))
							merge.append(classMap.get(clsName));
					}
				}

				if (opt.has("style"))
					merge.append(opt.optString("style"));

				// An empty merge means no class matched and there was no inline style, so opt is
				// left as it was.
				try {
					if (!TextUtils.isEmpty(merge))
						opt.put("style", merge.toString());
				} catch (JSONException e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}
		}
		// initLayoutType runs after the style, so a display style, which sets layoutType, and an
		// explicit width both take precedence over its defaults.
		if (opt.has("style"))
			parseStyle(opt.optString("style"));

		initLayoutType(viewType);
		
	}

	/**
	 * Rebuilds markup from a JSON DOM array, recursing into children. Text nodes add their text,
	 * and nodes with a non-empty tag become <tag key=value ...>children</tag>, with every key
	 * except tag written unquoted in the order keys() returns. Nodes with an empty tag add
	 * nothing, and null or empty input gives "". Example: [{"tag":"text","text":"Pay
	 * "},{"tag":"font","color":"red"}] gives Pay <font color=red></font>.
	 */
	public static String mergeDomIntoHtml(JSONArray domJsonArray) {
		if (domJsonArray == null || domJsonArray.length() == 0)
			return "";
		
		StringBuilder html = new StringBuilder();
        for (int i = 0; i< domJsonArray.length(); i++) {
        	JSONObject domJsonObject;
			try {
				// A node that fails to read raises JSONException, which is logged; the loop then
				// moves to the next node and keeps whatever was already appended.
				domJsonObject = (JSONObject) domJsonArray.get(i);
				String tag = domJsonObject.optString("tag");
	        	if (TextUtils.equals(tag, "text"))
	        		html.append(domJsonObject.optString("text"));
	        	else if (!TextUtils.isEmpty(tag)) {
	        		html.append("<").append(tag).append(" ");
	        		Iterator<?> mKeys = domJsonObject.keys();
	        		while (mKeys.hasNext()) {
	        			String key = (String) mKeys.next();
	        			if (TextUtils.equals(key, "tag"))
	        				continue;
	        			html.append(key).append("=").append(domJsonObject.getString(key)).append(" ");
	        		}
	        		// Drops the space left after the last attribute, or after the tag itself when
	        		// there are none, so <b > becomes <b>.
	        		if (' ' == html.charAt(html.length() - 1))
	        			html.deleteCharAt(html.length() - 1);
	        		html.append(">");
	        		if (domJsonObject.has("children"))
	        			html.append(mergeDomIntoHtml(domJsonObject.optJSONArray("children")));
	        		// Also removes one trailing space from the children's output before the
	        		// closing tag, so a text child "hi " gives <b>hi</b>.
	        		if (' ' == html.charAt(html.length() - 1))
	        			html.deleteCharAt(html.length() - 1);
	        		html.append("</").append(tag).append(">");
	        	}
			} catch (JSONException e) {
				LogUtils.printExceptionStackTrace(e);
			}
        }
        return html.toString();
	}
	
	/**
	 * Fills layoutType only while it is null. div, nav, body, p, span and marquee become BLOCK;
	 * button, img and the text-entry and select types become INLINE_BLOCK; everything else,
	 * including a null viewType, becomes INLINE.
	 */
	public void initLayoutType(ViewType viewType){
		if(layoutType == null){
			if (viewType == ViewType.div || viewType == ViewType.nav
					|| viewType == ViewType.body || viewType == ViewType.p
					|| viewType == ViewType.span || viewType == ViewType.marquee)
				layoutType = LayoutType.BLOCK;
			else if (viewType == ViewType.button || viewType == ViewType.img
					|| viewType == ViewType.input || viewType == ViewType.password
					|| viewType == ViewType.text || viewType == ViewType.payword
					|| viewType == ViewType.select || viewType == ViewType.month
					|| viewType == ViewType.num)
				layoutType = LayoutType.INLINE_BLOCK;
			else
				layoutType = LayoutType.INLINE;
		}

		// Text-entry types with no width get a default unit spec built from 169; an explicit width
		// from the style is left alone.
		if(viewType == ViewType.input || viewType == ViewType.password
				|| viewType == ViewType.month  || viewType == ViewType.text
				|| viewType == ViewType.num || viewType == ViewType.payword){
			if(widthStr == DEFAULT_UNITSPEC){
				widthStr = TemplateUnitSpec.makeUnitSpec(169, 0);
			}
		}
	}

    /**
     * Types whose children parse flattens into the text field.
     */
    public static boolean noNeedToParseChildren(ViewType viewType) {
        return viewType == ViewType.label
        		|| viewType == ViewType.button
        		|| viewType == ViewType.p
        		|| viewType == ViewType.span
        		|| viewType == ViewType.form 
        		|| viewType == ViewType.a
        		|| viewType == ViewType.option;
    }

	/**
	 * Font size from UiUtil.convertUnit(value, false); DEFAULT_UNITSPEC until a font-size style or
	 * setFontSize sets it.
	 */
	public int textSize = DEFAULT_UNITSPEC;

    /**
     * padding(4个值-> 左上右下),
     * 如果是一个值，左上右下一样
     * 如果是两个值，上下一样，左右一样
     * 
     * should used with {@link TemplateUnitSpec}
     *
     */
    private void parseMarginPaddingBorder(String temp, StyleEnum styleEnum, int[] values) {
        // Shorthand parts are read in CSS order (top, right, bottom, left) into the slots [left,
        // top, right, bottom]: parts[0] goes to slot 1, parts[1] to slot 2, parts[2] to slot 3 and
        // parts[3] to slot 0. Missing parts become null through Arrays.copyOf, so a missing left
        // copies the right slot and a missing bottom copies the top. Example: 1px 2px 3px gives
        // top 1px, right 2px, bottom 3px and left 2px.
        if (styleEnum == StyleEnum.MARGIN || styleEnum == StyleEnum.PADDING || styleEnum == StyleEnum.BORDER || styleEnum == StyleEnum.BORDER_WIDTH) {
            String[] parts = temp.trim().split(" +");
            if (parts.length == 1)
                values[0] = values[1] = values[2] = values[3] = (int) UiUtil.convertUnit(parts[0]);
            else {
                String left, right;
                parts = Arrays.copyOf(parts, 4);
                left = parts[3];
                right = parts[2];
                values[1] = (int) UiUtil.convertUnit(parts[0]);
                values[2] = (int) UiUtil.convertUnit(parts[1]);
                if (TextUtils.isEmpty(left)) {
                	values[0] = values[2];
                } else {
                	values[0] = (int) UiUtil.convertUnit(left);
                }
                if (TextUtils.isEmpty(right)) {
                	values[3] = values[1];
                } else {
                	values[3] = (int) UiUtil.convertUnit(right);
                }
            }
        } else if (styleEnum == StyleEnum.MARGIN_BOTTOM || styleEnum == StyleEnum.POSITION_BOTTOM || styleEnum == StyleEnum.PADDING_BOTTOM || styleEnum == StyleEnum.BORDER_BOTTOM) {
            // The single-side enums write one slot and leave the other three as they were.
            values[3] = (int) UiUtil.convertUnit(temp);
        } else if (styleEnum == StyleEnum.MARGIN_LEFT || styleEnum == StyleEnum.POSITION_LEFT || styleEnum == StyleEnum.PADDING_LEFT || styleEnum == StyleEnum.BORDER_LEFT) {
            values[0] = (int) UiUtil.convertUnit(temp);
        } else if (styleEnum == StyleEnum.MARGIN_RIGHT || styleEnum == StyleEnum.POSITION_RIGHT || styleEnum == StyleEnum.PADDING_RIGHT || styleEnum == StyleEnum.BORDER_RIGHT) {
            values[2] = (int) UiUtil.convertUnit(temp);
        } else if (styleEnum == StyleEnum.MARGIN_TOP || styleEnum == StyleEnum.POSITION_TOP || styleEnum == StyleEnum.PADDING_TOP || styleEnum == StyleEnum.BORDER_TOP) {
            values[1] = (int) UiUtil.convertUnit(temp);
        }
    }

	/**
	 * the unit value will use [UiUtil.convertUnit]<br/>
	 * 兼容如下写法
	 * <ul>
	 * <li>padding : 0 2px(两个值,0代表上下,2px代表左右)</li>
	 * <li>margin : 0 2px 3pt 4px(四个值,分别代表上边,右边,下边,左边)</li>
	 * <li>margin : 3px( 一个数值代表所有)</li>
	 * </ul>
	 */
	public void parseStyle(String styleSource) {
		// Splits on ; and then each declaration on :, keeping only the text between the first and
		// second colon as the value, so a value containing another colon is cut there.
		// Declarations without a colon, or with a property StyleEnum.valuesOf does not know, are
		// skipped.
		if (TextUtils.isEmpty(styleSource))
			return;
		String[] styles = styleSource.split(";");
		if (styles.length <= 0)
			return;
		for (String style : styles) {
			String[] propertiesAndValues = style.split(":");
			if (propertiesAndValues.length <= 1)
				continue;
			String styleProperty = propertiesAndValues[0].trim();
			String styleValue = propertiesAndValues[1].trim();
			StyleEnum styleEnum = StyleEnum.valuesOf(styleProperty);
			if (styleEnum == null)
				continue;
			// A templated value is stored as the untrimmed declaration, and the field keeps its
			// current value.
			if (isNeedMarkUp(styleValue))
				markableProps.put(styleEnum.toString(), style);
			else
				switch (styleEnum) {
					case BACKGROUND:
					case BACKGROUND_IMAGE:
					case ACTIVE_BACKGROUND_IMAGE:
                    case CHECKED_BACKGROUND_IMAGE:
                    case DISABLED_BACKGROUND_IMAGE:
						// Keeps the text after the first ( with every ) removed, so url(a.png)
						// gives a.png. With no parenthesis, indexOf returns -1 and the whole value
						// is used. styleEnum.index picks the slot.
						String bg = styleValue.substring(styleValue.indexOf("(") + 1).replace(")", "");
						setBackgroundImage(bg, styleEnum.index);
						break;
					case BACKGROUND_COLOR:
					case ACTIVE_BACKGROUND_COLOR:
                    case DISABLED_BACKGROUND_COLOR:
						setBackgroundColor(styleValue, styleEnum.index);
						break;
					case COLOR:
					case ACTIVE_COLOR:
					case DISABLED_COLOR:
						setColor(styleValue, styleEnum.index);
						break;
					case BACKGROUND_SIZE:
						// The first size sets the width and the second, if present, the height; a
						// single size leaves the height unchanged.
						String[] sizes = styleValue.split(" +");
						if (sizes != null) {
							if (sizes.length > 0) {
								backgroundWSize = (int) UiUtil
										.convertUnit(sizes[0]);
							}
							if (sizes.length > 1) {
								backgroundHSize = (int) UiUtil
										.convertUnit(sizes[1]);
							}
						}
						break;
					case OPACITY:
						// Float.valueOf, Integer.parseInt and the enum valueOf calls below throw
						// on unexpected text. Nothing in parseStyle catches them, so the exception
						// leaves parse and the remaining declarations are not applied.
						opacity = Float.valueOf(styleValue);
						break;
					case MARGIN:
					case MARGIN_BOTTOM:
					case MARGIN_LEFT:
					case MARGIN_RIGHT:
					case MARGIN_TOP:
						// index -1 marks the shorthand margin, which replaces all four sides; the
						// per-side enums carry the slot to write.
						setMarginWhenParseStyle(styleValue, styleEnum.index);
						break;
					case PADDING:
					case PADDING_LEFT:
					case PADDING_RIGHT:
					case PADDING_BOTTOM:
					case PADDING_TOP:
						setPaddingWhenParseStyle(styleValue, styleEnum.index);
						break;
					case BORDER:
					case BORDER_WIDTH:
					case BORDER_LEFT:
					case BORDER_RIGHT:
					case BORDER_TOP:
					case BORDER_BOTTOM:
						// Only values with at least two tokens are used. A token starting with #
						// or rgba becomes borderColor, tokens containing solid are skipped, and
						// the rest are widths. Example: 1px solid #ccc sets all four borders from
						// 1px and borderColor to #ccc, while a lone 1px is ignored.
						String[] arr = styleValue.split(" +");
						if (arr.length > 1) {
							for (String s : arr)
								if (s.startsWith("#") || s.startsWith("rgba"))
									borderColor = s;
								else if (!s.contains("solid"))
									parseMarginPaddingBorder(s, styleEnum, borders);
						}
						break;
					case BORDER_RADIUS:
					case WEBKIT_BORDER_RADIUS:
						// Converted to a unit value first, then passed through convertPxToDp.
						borderRadius = UiUtil.convertPxToDp(UiUtil.convertUnit(styleValue));
						break;
					case BORDER_COLOR:
						// Normalized with parseStandarColor here, whereas a color inside the
						// border shorthand is kept exactly as written.
						borderColor = UiUtil.parseStandarColor(styleValue);
						break;
					case HEIGHT:
						// Sizes go through the public setters, so when a transition is active they
						// are handed to the animator like script writes.
						setHeight((int) UiUtil.convertUnit(styleValue));
						break;
					case MIN_HEIGHT:
						setMinHeight((int) UiUtil.convertUnit(styleValue));
						break;
					case WIDTH:
						setWidth((int) UiUtil.convertUnit(styleValue));
						break;
					case MAX_HEIGHT:
						setMaxHeight((int) UiUtil.convertUnit(styleValue));
						break;
					case MAX_WIDTH:
						setMaxWidth((int) UiUtil.convertUnit(styleValue));
						break;
					case DISPLAY:
						setDisplay(styleValue);
						break;
					case VISIBILITY:
						visibleStr = styleValue;
						break;
					case WEBKIT_LINE_CLAM:
						maxLines = Integer.parseInt(styleValue);
						break;
					case TEXT_ALIGN:
						contentAlign = AlignType.valueOf(styleValue);
						break;
					case WEBKIT_BOX_PACK:
						contentAlignH = AlignType.valueOf(styleValue);
						break;
					case WEBKIT_BOX_ALIGN:
						contentAlignV = AlignType.valueOf(styleValue);
						break;
					case WEBKIT_BOX_ORIENT:
						// Only vertical changes orientation; other values leave it as it was,
						// unlike setOrientation, which resets it to 0.
						if (TextUtils.equals(styleValue, "vertical"))
							orientation = 1;
						break;
					case WEBKIT_BOX_FLEX:
						// The flex value is truncated to a whole number, so 1.5 becomes 1;
						// setWebkitBoxFlex keeps the fraction.
						weight = (int) Float.valueOf(styleValue).floatValue();
						break;
					case WEBKIT_FILTER:
						// Only blur(...) is read: the text after ( with ) removed is converted, so
						// blur(4px) passes 4px on. Other filters are ignored.
						if (styleValue.startsWith("blur")) {
							int index = styleValue.indexOf("(");
							if (index > 0)
								styleValue = styleValue.substring(index + 1);
							blurRadius = UiUtil.convertPxToDp(UiUtil.convertUnit(styleValue.replace(")", "")));
						}
						break;
					case FONT_SIZE:
						textSize = UiUtil.convertUnit(styleValue, false);
						break;
					case FONT_WEIGHT:
						fontWeight = styleValue;
						break;
					case TEXT_OVERFLOW:
						textOverflow = OverflowType.valueOf(styleValue);
						break;
					case WHITE_SPACE:
						whiteSpace = styleValue;
						break;
					case TEXT_DECORATION:
						textDecoration = DecorationType.valuesOf(styleValue);
						break;
					case TRANSITION:
						setTransition(styleValue);
						break;
					case OVERFLOW:
						setOverflow(styleValue);
						break;
					case POSITION:
						setPosition(styleValue);
						break;
					case POSITION_BOTTOM:
					case POSITION_LEFT:
					case POSITION_RIGHT:
					case POSITION_TOP:
						// Position offsets reuse the per-side branch of parseMarginPaddingBorder
						// and write one slot of positions.
						parseMarginPaddingBorder(styleValue, styleEnum, positions);
						break;
					case LINE_HEIGHT:
						lineHeight = UiUtil
								.convertUnit(styleValue);
						break;
					case FONT_SIZE_ADJUST:
						// Only auto turns it on; any other value turns it off.
						mFontSizeAdjust = TextUtils.equals("auto", styleValue);
						break;
				}
		}
	}

	/**
	 * Tests only that both {{ and }} occur somewhere, so {{amount}} yuan is true and {amount} is
	 * false; the order of the two markers is not checked.
	 */
	public boolean isNeedMarkUp(String value)
	{
		return !TextUtils.isEmpty(value) && value.contains("{{") && value.contains("}}");   
	}
	
	/**
	 * When checkAndAddHolder hands the value to the animator, widthStr is not written here;
	 * otherwise it takes the value directly.
	 */
	public void setWidth(int value) {
		if (!checkAndAddHolder("width", value, false))
			this.widthStr = value;
	}

	/**
	 * Always queues the params for layout first (addToLayout does nothing before onload). It
	 * returns true only while a transition is active and an animator exists, after passing the
	 * property name and value on; callers then skip their direct write.
	 */
	private boolean checkAndAddHolder(String propertyName, Object value, boolean add) {
		addToLayout();
		if (!checkAnimFlag() || mAnimator == null)
			return false;
		mAnimator.checkAndAddHolder(propertyName, value, add);
		return true;
	}

	/**
	 * True only after onload, with mNeedAnim set, on API 14 or later, and with an element bound.
	 */
	private boolean checkAnimFlag() {
		return mNeedAnim && Build.VERSION.SDK_INT >= 14 && mElement != null && mElement.getWindow().isExecutedOnload();
	}

	public void setHeight(int value) {
		if (!checkAndAddHolder("height", value, false))
			this.heightStr = value;
	}

	/**
	 * Builds a new four-slot array from the shorthand and replaces paddings as a whole, so no
	 * earlier per-side value survives. The animator gets the same array when active.
	 */
	public void setPadding(String padding) {
		int[] values = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
		parseMarginPaddingBorder(padding, StyleEnum.PADDING, values);
		if(!checkAndAddHolder("paddings", values, true))
			paddings = values;
	}

	/**
	 * The animator gets a copy with one slot changed, while the current array stays untouched;
	 * without animation, the slot is written in place. Example: paddings [1,2,3,4] with index 2
	 * and value 9 hands [1,2,9,4] to the animator.
	 */
	private void setPaddingsAndMargins(int value, int[] array, int index,String name) {
		if(!checkAndAddHolder(name, getMarginOrPadding(array,index,value), true))
			array[index] = value;
	}

	public void setPaddingLeft(int left) {
		setPaddingsAndMargins(left, paddings,0,"paddings");
	}

	public void setPaddingTop(int top) {
		setPaddingsAndMargins(top, paddings,1,"paddings");
	}

	public void setPaddingRight(int right) {
		setPaddingsAndMargins(right, paddings,2,"paddings");
	}
	
	public void setMargin(String margin) {
		int[] values = new int[]{DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC,DEFAULT_UNITSPEC};
		parseMarginPaddingBorder(margin, StyleEnum.MARGIN, values);
		if(!checkAndAddHolder("margins", values, true))
			margins = values;
	}

	public void setPaddingBottom(int bottom) {
		setPaddingsAndMargins(bottom, paddings,3,"paddings");
	}

	/**
	 * index -1 means the shorthand; a per-side value goes through convertUnit first.
	 */
	private void setMarginWhenParseStyle(String value, int index) {
		if (index != -1)
			setPaddingsAndMargins((int) UiUtil.convertUnit(value), margins, index, "margins");
		else
			setMargin(value);
	}

	private void setPaddingWhenParseStyle(String value, int index) {
		if (index != -1)
			setPaddingsAndMargins((int) UiUtil.convertUnit(value), paddings, index, "paddings");
		else
			setPadding(value);
	}

	public void setMarginLeft(int left) {
		setPaddingsAndMargins(left, margins,0,"margins");
	}

	public void setMarginTop(int top) {
		setPaddingsAndMargins(top, margins,1,"margins");
	}

	public void setMarginRight(int right) {
		setPaddingsAndMargins(right, margins, 2 ,"margins");
	}

	public void setMarginBottom(int bottom) {
		setPaddingsAndMargins(bottom, margins,3,"margins");
	}
	
	/**
	 * Copies the whole array before changing one slot, so the caller's array is not modified.
	 */
	private int [] getMarginOrPadding(int[] original, int index, int value){
		int[] tmp = new int[original.length];
		System.arraycopy(original,0,tmp,0,original.length);
		tmp[index] = value;
		return tmp;
	}

	/**
	 * Registers each script-visible property with its setter, and with a getter where one exists
	 * (null makes it write-only), under the object name style, then caches the resulting JSON.
	 * getMethod throws NoSuchMethodException if a listed public method is absent from the runtime
	 * class; the cache is then not written, so the next call tries again.
	 */
	@Override
	public String getScriptConfigJson() throws NoSuchMethodException {
		if (TextUtils.isEmpty(mConfigJson)) {
			String className = getJsObjName();
			TScriptConfigHelper helper = TScriptConfigHelper.getInstance();
			Class<? extends TemplateLayoutParams> targetClass = getClass();
			helper.putFieldConfig(className, "width", null, targetClass.getMethod(
					"setWidth", int.class), true);
			helper.putFieldConfig(className, "height", null, targetClass
					.getMethod("setHeight", int.class), true);
			helper.putFieldConfig(className, "margin", null, targetClass
					.getMethod("setMargin", String.class));
			helper.putFieldConfig(className, "marginLeft", null, targetClass
					.getMethod("setMarginLeft", int.class), true);
			helper.putFieldConfig(className, "marginTop", null, targetClass
					.getMethod("setMarginTop", int.class), true);
			helper.putFieldConfig(className, "marginRight", null, targetClass
					.getMethod("setMarginRight", int.class), true);
			helper.putFieldConfig(className, "marginBottom", null, targetClass
					.getMethod("setMarginBottom", int.class), true);
			helper.putFieldConfig(className, "padding", null, targetClass
					.getMethod("setPadding", String.class));
			helper.putFieldConfig(className, "paddingLeft", null, targetClass
					.getMethod("setPaddingLeft", int.class), true);
			helper.putFieldConfig(className, "paddingTop", null, targetClass
					.getMethod("setPaddingTop", int.class), true);
			helper.putFieldConfig(className, "paddingRight", null, targetClass
					.getMethod("setPaddingRight", int.class), true);
			helper.putFieldConfig(className, "paddingBottom", null,
					targetClass.getMethod("setPaddingBottom", int.class), true);
			helper.putFieldConfig(className, "display", targetClass
					.getMethod("getDisplay"), targetClass.getMethod(
					"setDisplay", String.class));
			helper.putFieldConfig(className, "opacity", null, targetClass
					.getMethod("setOpacity", String.class));
			helper.putFieldConfig(className, "transition", null, targetClass
					.getMethod("setTransition", String.class));
			helper.putFieldConfig(className, "overflow", null, targetClass
					.getMethod("setOverflow", String.class));
			helper.putFieldConfig(className, "zIndex", null, targetClass
					.getMethod("setzIndex", int.class));
			helper.putFieldConfig(className, "position", null, targetClass
					.getMethod("setPosition", String.class));
			helper.putFieldConfig(className, "top", targetClass
					.getMethod("getTop"), targetClass.getMethod("setTop",
					int.class), true);
			helper.putFieldConfig(className, "left", targetClass
					.getMethod("getLeft"), targetClass.getMethod("setLeft",
					int.class), true);
			helper.putFieldConfig(className, "right", targetClass
					.getMethod("getRight"), targetClass.getMethod("setRight",
					int.class), true);
			helper.putFieldConfig(className, "bottom", targetClass
					.getMethod("getBottom"), targetClass.getMethod("setBottom",
					int.class), true);
			helper.putFieldConfig(className, "textAlign", null, targetClass
					.getMethod("setTextAlign", String.class));
			helper.putFieldConfig(className, "webkitBoxOrient", null,
					targetClass.getMethod("setOrientation", String.class));
			helper.putFieldConfig(className, "webkitBoxPack", null,
					targetClass.getMethod("setWebkitBoxPack", String.class));
			helper.putFieldConfig(className, "webkitBoxFlex", null, targetClass
					.getMethod("setWebkitBoxFlex", float.class));
			helper.putFieldConfig(className, "webkitBoxAlign", null,
					targetClass.getMethod("setWebkitBoxAlign", String.class));
			helper.putFieldConfig(className, "color", targetClass
					.getMethod("getColor"), targetClass.getMethod("setColor",
					String.class));
			helper.putFieldConfig(className, "backgroundColor", null,
					targetClass.getMethod("setBackgroundColor", String.class));
			helper.putFieldConfig(className, "cssText", targetClass.getMethod("getCssText"), targetClass.getMethod(
					"setCssText", String.class));
			helper.putFieldConfig(className, "maxWidth", null, targetClass
					.getMethod("setMaxWidth", int.class), true);
			helper.putFieldConfig(className, "maxHeight", null, targetClass
					.getMethod("setMaxHeight", int.class), true);
			helper.putFieldConfig(className, "fontSize", null, targetClass
					.getMethod("setFontSize", int.class), true);
			mConfigJson = helper.getScriptJsonString(className);
		}
		return mConfigJson;
	}

	/**
	 * Queues first and assigns after. Like the max and min setters below, this never goes through
	 * the animator, unlike setWidth and setHeight.
	 */
	public void setFontSize(int textSize) {
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
        this.textSize = textSize;
	}
	public void setMaxWidth(int maxwidth){
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		maxWidthStr = maxwidth;
	}
	public void setMaxHeight(int maxHeight){
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		maxHeightStr = maxHeight;
	}

	public void setMinHeight(int minHeight){
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		minHeightStr = minHeight;
	}

	public String getCssText() {
		return cssText;
	}

	/**
	 * cssText gathers every string passed here and is never cleared, while parseStyle sees only
	 * the new text, so later declarations override earlier ones field by field. Example:
	 * setCssText("width:10px;") then setCssText("color:#fff") leaves cssText as
	 * width:10px;color:#fff.
	 */
	public void setCssText(String cssText) {
		this.cssText += cssText;
		parseStyle(cssText);
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
	}

	public void setColor(String value) {
		setColor(value,0);
	}

	/**
	 * Stores the normalized color in the chosen slot. After onload, on a TextView, it also applies
	 * the color to the view at once and queues a layout.
	 */
	private void setColor(String value, int index) {
		if (textColors == null)
			textColors = new String[3];
		textColors[index] = UiUtil.parseStandarColor(value);
		if (view instanceof TextView && mElement != null && mElement.getWindow().isExecutedOnload()) {
			((TextView) view).setTextColor(UiUtil.parseColor(value));
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}

	public void setBackgroundImage(String value) {
		setBackgroundImage(value,0);
	}

	/**
	 * After onload the background is rebuilt only when the view is a TextView; for other views the
	 * image is stored without a rebuild here.
	 */
	public void setBackgroundImage(String value,int index) {
		if (bgImages == null)
			bgImages = new String[3];
		bgImages[index] = value;
		if (view instanceof TextView && mElement != null && mElement.getWindow().isExecutedOnload()) {
			mElement.initBackground(mElement.getWindow().getContext());
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}
	
	/**
	 * Clearing bgColors first drops every slot written earlier, including those from the indexed
	 * background-color styles, so only slot 0 remains.
	 */
	public void setBackgroundColor(String value) {
		bgColors = null;
		setBackgroundColor(value,0);
	}

	/**
	 * Unlike the public overload, this keeps the other slots, and after onload it rebuilds the
	 * background for any view type.
	 */
	private void setBackgroundColor(String value, int index) {
		if (bgColors == null)
			bgColors = new String[3];
		bgColors[index] = value;
		if (mElement != null && mElement.getWindow().isExecutedOnload()) {
			mElement.initBackground(mElement.getWindow().getContext());
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}



	/**
	 * AlignType.valueOf throws on an unknown name before anything is queued.
	 */
	public void setTextAlign(String value) {
		contentAlign = AlignType.valueOf(value);
		addToLayout();
	}

	private void addToLayout() {
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
	}

	/**
	 * Any value other than vertical resets orientation to 0.
	 */
	public void setOrientation(String value) {
		orientation = TextUtils.equals("vertical", value) ? 1 : 0;
		addToLayout();
	}

	/**
	 * The element is queued here once its window has executed onload, like the other setters.
	 */
	public void setWebkitBoxFlex(float weight) {
		if (mElement != null && mElement.getWindow().isExecutedOnload())
			AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		// The weight is stored as a float here, without the truncation the webkit box-flex style
		// applies.
		this.weight = weight;
	}

	public void setWebkitBoxPack(String value) {
		contentAlignH = AlignType.valueOf(value);
		addToLayout();
	}

	public void setWebkitBoxAlign(String value) {
		contentAlignV = AlignType.valueOf(value);
		addToLayout();
	}

	/**
	 * Unknown or null names fall back to staticc instead of throwing, and nothing is queued for
	 * layout.
	 */
	public void setPosition(String value) {
		try {
			positionType = PositionType.valueOf(value);
		} catch (Exception e) {
			positionType = PositionType.staticc;
		}
	}
	
	/**
	 * Divides the stored int by UiUtil.DP and truncates the result; for example, 45 with DP 2.0
	 * returns 22.
	 */
	public int getLeft() {
		return (int) (positionsInt[0] / UiUtil.DP);
	}
	
	public int getTop() {
		return (int) (positionsInt[1] / UiUtil.DP);
	}
	
	public int getRight() {
		return (int) (positionsInt[2] / UiUtil.DP);
	}
	
	public int getBottom() {
		return (int) (positionsInt[3] / UiUtil.DP);
	}
	
	/**
	 * Writes slot 1 of positions unless the animator takes the value; the getters read
	 * positionsInt, not positions.
	 */
	public void setTop(int value) {
		if (!checkAndAddHolder("top", value, false))
			positions[1] = value;
	}
	
	public void setLeft(int value) {
		if (!checkAndAddHolder("left", value, false))
			positions[0] = value;
	}
	
	public void setBottom(int value) {
		if (!checkAndAddHolder("bottom", value, false))
			positions[3] = value;
	}
	
	public void setRight(int value) {
		if (!checkAndAddHolder("right", value, false))
			positions[2] = value;
	}
	
	/**
	 * Stored only; no layout is queued.
	 */
	public void setzIndex(int value) {
		zIndex = value;
	}
	
	/**
	 * Every s is removed before parsing, so 0.3s gives 300 ms. A value of zero or less keeps
	 * mTransition and turns mNeedAnim off. Text such as 300ms becomes 300m, and Float.valueOf
	 * throws.
	 */
	public void setTransition(String valueStr) {
		valueStr = valueStr.contains("s") ? valueStr.replace("s", "") : valueStr;
		float value = Float.valueOf(valueStr);
		if (value > 0) {
			mTransition = (int) (value * 1000);
		} else {
			mNeedAnim = false;
		}
	}
	
	/**
	 * Unknown names are ignored silently, leaving contentOverflow as it was.
	 */
	public void setOverflow(String value) {
		try {
			contentOverflow = OverflowType.valueOf(value);
		} catch (Exception e) {}
	}
	
	/**
	 * Negative values are stored but not applied. After onload the alpha is set on the view, and
	 * for body also on its parent; layout is queued only from API 11.
	 */
	public void setOpacity(String valueStr) {
		opacity = Float.valueOf(valueStr);
		if (opacity >= 0.0f && mElement != null && mElement.getWindow().isExecutedOnload()) {
			UiUtil.setAlpha(view, opacity);
			if (viewType == ViewType.body)
				UiUtil.setAlpha((View) view.getParent(), opacity);
			if (Build.VERSION.SDK_INT >= 11)
				AnimatorLayoutUtil.getInstance().addParamToLayout(this);
		}
	}
	
	/**
	 * Empty values are ignored. displayStr keeps any non-empty text, even a value
	 * LayoutType.valuesOf does not know, but layoutType and visibility change only for known
	 * types. After onload, NONE hides the view with GONE and every other type shows it.
	 */
	public void setDisplay(String valueStr) {
        if (TextUtils.isEmpty(valueStr))
            return;
        displayStr = valueStr;
        LayoutType type = LayoutType.valuesOf(valueStr);
        if (type == null)
            return;
        layoutType = type;
        if (mElement != null && mElement.getWindow().isExecutedOnload()) {
        	view.setVisibility(type == LayoutType.NONE ? View.GONE : View.VISIBLE);
        	AnimatorLayoutUtil.getInstance().addParamToLayout(this);
        }
    }
	
	/**
	 * Returns the raw display text, which is null until a display is set and again after destroy.
	 */
	public String getDisplay() {
		return displayStr;
	}

	/**
	 * Returns slot 0 of textColors, or default when nothing was stored there.
	 */
	public String getColor() {
		return textColors != null && textColors.length > 0 && textColors[0] != null ? textColors[0]
                : "default";
	}

	/**
	 * getScriptConfigJson registers the script properties under this name.
	 */
	@Override
	public String getJsObjName() {
		return "style";
	} 

	/**
	 * Drops the references to the view, the element and most parsed strings, and marks the params
	 * as destroyed. The arrays, markableProps, the animator and the event scripts other than
	 * onclick, onload and onlongpress are left as they are.
	 */
	public void destroy() {
        viewType = null;
        src = null;
        defaultValue = null;
		layoutType = null;
		textColors = null;
		borderColor = null;
		bgColors = null;
		contentAlign = null;
        contentAlignH = null;
        contentAlignV = null;
		textDecoration = null;
		textOverflow = null;
		whiteSpace = null;
		text = null;
		id = null;
		onClickScript = null;
		onLoadScript = null;
		onLongClickScript = null;
		fontWeight = null;
		hint = null;
		href = null;
		view = null;
		visibleStr = null;
		displayStr = null;
		parentLayoutType = null;
		scaleType = null;
		mElement = null;
		classes = null;
		destroyed = true;
	}
	
	public boolean isDestroyed() {
		return destroyed;
	}
	
	/**
	 * Needs a bound element: mElement is null before setTemplateElement and after destroy.
	 */
	@Override
	public int getWindowHashCode() {
		return mElement.getWindow().hashCode();
	}

	/**
	 * super.clone() copies fields shallowly. Every int array and each non-null string array is
	 * reallocated so the copy's side values can change on their own, and view is cleared so the
	 * copy is not tied to the original's view. markableProps, mElement and mAnimator stay shared
	 * with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TemplateLayoutParams clone = (TemplateLayoutParams)super.clone();
        clone.view = null;
		clone.borders = new int[borders.length];
		System.arraycopy(borders, 0, clone.borders, 0, borders.length);
		clone.margins = new int[margins.length];
		System.arraycopy(margins, 0, clone.margins, 0, margins.length);
		clone.paddings = new int[paddings.length];
		System.arraycopy(paddings, 0, clone.paddings, 0, paddings.length);
		clone.positions = new int[positions.length];
		System.arraycopy(positions, 0, clone.positions, 0, positions.length);
		clone.positionsInt = new int[positionsInt.length];
		System.arraycopy(positionsInt, 0, clone.positionsInt, 0, positionsInt.length);
		if (textColors != null) {
			clone.textColors = new String[textColors.length];
			System.arraycopy(textColors, 0, clone.textColors, 0, textColors.length);
		}
		if (bgColors != null) {
			clone.bgColors = new String[bgColors.length];
			System.arraycopy(bgColors, 0, clone.bgColors, 0, bgColors.length);
		}
        if(bgImages != null)
        {
        	clone.bgImages = new String[bgImages.length];
            System.arraycopy(bgImages, 0, clone.bgImages, 0, bgImages.length);
        }
       
		if (classes != null) {
			clone.classes = new String[classes.length];
			System.arraycopy(classes, 0, clone.classes, 0, classes.length);
		}
		if (contentAlign != null)
			clone.contentAlign = AlignType.valueOf(contentAlign.name());
		if (contentAlignH != null)
			clone.contentAlignH = AlignType.valueOf(contentAlignH.name());
		if (contentAlignV != null)
			clone.contentAlignV = AlignType.valueOf(contentAlignV.name());
		if (textDecoration != null)
			clone.textDecoration = DecorationType.valueOf(textDecoration.name());
		if (textOverflow != null)
			clone.textOverflow = OverflowType.valueOf(textOverflow.name());
		if (contentOverflow != null)
			clone.contentOverflow = OverflowType.valueOf(contentOverflow.name());
		if (positionType != null)
			clone.positionType = PositionType.valueOf(positionType.name());
		return clone;
	}

}
