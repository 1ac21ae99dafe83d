/*
 * Base of the template UI elements: each element wraps a TemplateLayoutParams holding its Android
 * view and parsed markup, and serves both as that view's click, long-click, key and touch listener
 * and as an object scripts can reach. Elements register their id and classes in their own lookup
 * maps, in every ancestor's maps and in the TemplateWindow, so lookups by id, class, tag or
 * selector work from any subtree. Attribute text with {{path}} placeholders is filled from the
 * window's variable JSON by markUp and cached in one static map shared by all elements, and
 * elements that need this are queued on the window so resetElements can re-apply them. The usual
 * order is construction, setElementParent or appendChild, initView, fillElementView and, for the
 * body element, onLoad; after onLoad several setters also update the live view. putJsConfig
 * exposes chosen getters, setters and methods to scripts by reflection.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.TemplateDocument;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.LayoutType;
import com.alipay.android.app.template.view.TScaleType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TElement
  implements View.OnClickListener, View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, TScriptable
{
  public static final String TAG = "template-java";
  /**
   * Static, so every element in every window shares it. Keys are either a whole marked-up text or
   * a single {{...}} placeholder, and values are the substituted results. clearVarMap and destroy
   * empty it for everyone.
   */
  protected static Map<String, String> mInflateVarMap = new HashMap();
  /**
   * Group 1 is the whole placeholder with braces and group 2 is the inner path. The reluctant .+?
   * makes "{{a}} and {{b}}" give two matches, not one match spanning both.
   */
  private static final Pattern VARIABLE_PATTERN = Pattern.compile("(\\{\\{(.+?)\\}\\})");
  private static final String VARIABLE_REGEX = "(\\{\\{(.+?)\\}\\})";
  private String mClickFuncKey = "";
  /**
   * Maps a class name to the elements carrying it in this element's subtree, itself included. It
   * is filled through putClass, which also passes each entry up to every ancestor.
   */
  protected Map<String, Set<TElement>> mClass2Elements = new HashMap();
  protected String mContentDesc = "";
  protected boolean mIsComponent = false;
  private boolean mIsFullScreen = false;
  private String mOnMouseDownFuncKey = "";
  private String mOnMouseMoveFuncKey = "";
  private String mOnMouseOutsideFuncKey = "";
  private String mOnMouseUpFuncKey = "";
  private String mOnblurFuncKey = "";
  protected String mOnkeydownKey = "";
  private String mOnfocusFuncKey = "";
  /**
   * A value of -1 means not measured yet. getOffsetHeight and getOffsetWidth fill these lazily and
   * then keep the dp value.
   */
  protected int mOffsetHeight = -1;
  protected int mOffsetWidth = -1;
  protected TemplateLayoutParams mProparser;
  protected TBaseComponent mParent;
  /**
   * Maps an id to the element with that id anywhere in this subtree. putElement keeps each
   * ancestor's map a superset of its children's maps.
   */
  protected Map<String, TElement> mId2Elements = new HashMap();
  private boolean destroyed = false;
  /**
   * Makes sure isNeedMarkUp adds this element to the window's reset list at most once.
   */
  private boolean mIsAddReset = false;
  private boolean mLocalClickFlag = false;
  /**
   * Set only when a touch-down script reports it handled the event. The value 0 keeps a later up
   * or cancel from being treated as a quick click.
   */
  private long mLastTouchDownTime = 0L;
  private int mViewId = -1;
  protected TemplateWindow mWindow;

  /**
   * mParent is still null here, so classes and the id reach only this element's maps and the
   * window. Ancestors learn of them later in setElementParent. The proparser and the window must
   * be non-null.
   */
  public TElement(TemplateLayoutParams proparser, TemplateWindow window)
  {
    this.mProparser = proparser;
    this.mWindow = window;
    if ((this.mProparser.classes != null) && (this.mProparser.classes.length > 0))
    {
      String[] classes = this.mProparser.classes;
      int length = classes.length;
      int i = 0;
      while (i < length)
      {
        putClass(classes[i], this);
        i += 1;
      }
    }
    this.mWindow.putElement(this.mProparser.id, this);
    putElement(this.mProparser.id, this);
  }

  /**
   * Suppresses onClick while the flag is set. If a view exists, a posted task clears the flag
   * about 2000 ms later, whether or not a click came in between.
   */
  public void setLocalClickFlag(boolean localClickFlag)
  {
    this.mLocalClickFlag = localClickFlag;
    if ((this.mProparser != null) && (this.mProparser.view != null)) {
      this.mProparser.view.postDelayed(new Runnable()
      {
        public void run()
        {
          TElement.this.mLocalClickFlag = false;
        }
      }
      , 2000L);
    }
  }

  /**
   * Recurses through every ancestor, so the id can be found from the element itself and from each
   * container above it.
   */
  public void putElement(String id, TElement element)
  {
    TemplateDocument.putElement(this.mId2Elements, id, element);
    if (this.mParent != null) {
      this.mParent.putElement(id, element);
    }
  }

  public TemplateLayoutParams getProparser()
  {
    return this.mProparser;
  }

  public void setVarJson(JSONObject varJson)
  {
    this.mWindow.setVarJson(varJson);
  }

  /**
   * Text counts as markable when it holds both "{{" and "}}", in any order. The first time this is
   * true, the element is queued on the window for resetElements, so checking alone has that side
   * effect.
   */
  protected boolean isNeedMarkUp(String text)
  {
    boolean needMarkUp = false;
    if ((!TextUtils.isEmpty(text)) && (text.contains("{{")) && (text.contains("}}"))) {
      needMarkUp = true;
    }
    if ((!this.mIsAddReset) && (needMarkUp))
    {
      this.mWindow.putNeedResetElement(this);
      this.mIsAddReset = true;
    }
    return needMarkUp;
  }

  public void setNeedMarkUp()
  {
    this.mWindow.putNeedResetElement(this);
    this.mIsAddReset = true;
  }

  /**
   * Stops at the first markable entry, so later entries are not checked and do not cause the reset
   * registration. A null array gives false.
   */
  protected boolean isArrayNeedMarkUp(String[] texts)
  {
    if (texts != null)
    {
      int i = 0;
      while (i < texts.length)
      {
        if (isNeedMarkUp(texts[i])) {
          return true;
        }
        i += 1;
      }
    }
    return false;
  }

  public TElement[] getElementsByTagName(String tagName)
  {
    List elements = TemplateDocument.getElementsByTagName(this, tagName);
    return (TElement[])elements.toArray(new TElement[elements.size()]);
  }

  /**
   * Adds the element under the class here, in the window and then in each ancestor through the
   * parent's own putClass.
   */
  public void putClass(String className, TElement element)
  {
    TemplateDocument.updateClass(this.mClass2Elements, className, element, true);
    this.mWindow.putClass(className, element);
    if (this.mParent != null) {
      this.mParent.putClass(className, element);
    }
  }

  protected void clearClasses()
  {
    String[] classes = this.mProparser.classes;
    if (classes != null)
    {
      int length = classes.length;
      int i = 0;
      while (i < length)
      {
        clearClass(classes[i], this);
        i += 1;
      }
    }
  }

  /**
   * Mirrors putClass, removing the element from this element's class map, from the window and from
   * every ancestor.
   */
  public void clearClass(String className, TElement element)
  {
    TemplateDocument.updateClass(this.mClass2Elements, className, element, false);
    this.mWindow.clearClass(className, element);
    if (this.mParent != null) {
      this.mParent.clearClass(className, element);
    }
  }

  /**
   * Resolves a dotted path against the window's variable JSON. For path "items.0.title", keys are
   * [items, 0, title]. The loop steps into the object under "items", uses "0" as an array index,
   * and then reads "title" from the object it reaches. A missing step, an index past the end, a
   * final holder that is not a JSONObject, or any exception gives "". The result is cached under
   * the placeholder text.
   */
  private String inflateVarJson(String variable, String path)
  {
    JSONObject varJson = this.mWindow.getVarJson();
    Object current = varJson;
    String result = "";
    try
    {
      String[] keys = path.split("\\.");
      int length = keys.length;
      int i = 0;
      // A one-key path reads straight from the root object and skips the walk.
      if (length != 1)
      {
        String className = current.getClass().getName();
        int last = length - 1;
        // walk down the nested objects and arrays to the holder of the last key
        while (i < last)
        {
          String key = keys[i];
          if (TextUtils.equals(className, JSONObject.class.getName()))
          {
            current = ((JSONObject)current).opt(key);
          }
          else if (TextUtils.equals(className, JSONArray.class.getName()))
          {
            // Inside an array, the key must be a decimal index; anything else throws
            // NumberFormatException, which the catch below turns into an empty result.
            int index = Integer.parseInt(key);
            JSONArray array = (JSONArray)current;
            if (index < array.length()) {
              current = array.get(index);
            } else {
              current = null;
            }
          }
          if (current == null) {
            break;
          }
          className = current.getClass().getName();
          i += 1;
        }
        if (current != null)
        {
          JSONObject holder = null;
          if (TextUtils.equals(className, JSONObject.class.getName())) {
            holder = (JSONObject)current;
          }
          if ((holder != null) && (holder.has(keys[last]))) {
            result = holder.getString(keys[last]);
          }
        }
      }
      else if (varJson.has(keys[0]))
      {
        result = varJson.getString(keys[0]);
      }
    }
    catch (Exception e)
    {
      LogUtils.printExceptionStackTrace(e);
    }
    mInflateVarMap.put(variable, result);
    return result;
  }

  public void clearVarMap()
  {
    mInflateVarMap.clear();
  }

  /**
   * Returns the text unchanged when the window has no variable JSON or the text has no
   * placeholder. Example: with JSON {"order":{"amount":"12.00"}}, "Pay {{order.amount}} now"
   * becomes "Pay 12.00 now". A placeholder whose value is empty or missing just disappears from
   * the output. Results are cached by the full text, so later calls with the same text return the
   * cached string even if the JSON has changed, until the static cache is cleared.
   */
  protected String markUp(String text)
  {
    if (this.mWindow.getVarJson() == null) {
      return text;
    }
    JSONObject varJson = this.mWindow.getVarJson();
    if (isNeedMarkUp(text))
    {
      if (mInflateVarMap.containsKey(text)) {
        return (String)mInflateVarMap.get(text);
      }
      String result;
      // When the shared SimpleMark engine is ready, it does the whole substitution against the
      // underlying fastjson object, and the regex path below is used only otherwise.
      if (MarkFactory.getInstanceSimpleMark().isInited())
      {
        result = MarkFactory.getInstanceSimpleMark().up(text, varJson.getFastJsonObject());
      }
      else
      {
        Matcher matcher = VARIABLE_PATTERN.matcher(text);
        result = "";
        int start = 0;
        while (matcher.find())
        {
          String variable = matcher.group(1);
          String path = matcher.group(2);
          String prefix = text.substring(start, matcher.start(0));
          start = matcher.end(0);
          result = result + prefix;
          if (!TextUtils.isEmpty(path))
          {
            // anything after "|" is ignored
            int pipeIndex = path.indexOf("|");
            if (pipeIndex != -1) {
              path = path.substring(0, pipeIndex);
            }
            String value = inflateVarJson(variable, path);
            if (!TextUtils.isEmpty(value)) {
              result = result + value;
            }
          }
        }
        result = result + text.substring(start);
      }
      mInflateVarMap.put(text, result);
      text = result;
    }
    return text;
  }

  public View getElementView()
  {
    return this.mProparser.view;
  }

  public ViewType getElementType()
  {
    return this.mProparser.viewType;
  }

  /**
   * Calling it again re-registers the id with the parent and the window. setClassName depends on
   * this to rebuild the view. The click listener is attached only if a click script or click
   * function key exists at this moment. resetElementView runs after the background so that
   * visibility and enabled state are applied last.
   */
  public void fillElementView(Activity activity)
  {
    if (this.mParent != null)
    {
      this.mParent.putElement(this.mProparser.id, this);
      this.mWindow.putElement(this.mProparser.id, this);
    }
    // The content description is the view-type name followed by the id, for example "button" with
    // id "pay" gives "buttonpay"; setId rebuilds it the same way.
    this.mProparser.view.setContentDescription(this.mProparser.viewType.name() + this.mProparser.id);
    initViewId();
    if ((!TextUtils.isEmpty(this.mProparser.onClickScript)) || (!TextUtils.isEmpty(this.mClickFuncKey))) {
      this.mProparser.view.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(this.mProparser.onLongClickScript)) {
      this.mProparser.view.setOnLongClickListener(this);
    }
    UiUtil.setAlpha(this.mProparser.view, this.mProparser.opacity);
    if ((!TextUtils.isEmpty(this.mProparser.onMouseDownScript)) || (!TextUtils.isEmpty(this.mProparser.onMouseMoveScript)) || (!TextUtils.isEmpty(this.mProparser.onMouseOutScript)) || (!TextUtils.isEmpty(this.mProparser.onMouseOverScript)) || (!TextUtils.isEmpty(this.mProparser.onMouseUpScript))) {
      this.mProparser.view.setOnTouchListener(this);
    }
    initBackground(activity);
    resetElementView(activity, true);
    if (!TextUtils.isEmpty(this.mProparser.onKeyDownScript)) {
      this.mProparser.view.setOnKeyListener(this);
    }
  }

  /**
   * There are three cases. If background images exist (except for payword elements) and slots 1
   * and 2 are both null, the single image in slot 0 is loaded at the measured size. If background
   * images exist otherwise, a state-list selector is built from them, with its size taken as a
   * percentage of the width and height strings when set. Without images, a border, radius or
   * colors give a generated drawable, and with none of these the subclass default background is
   * used. The images array is read at indexes 0 to 2, so it needs at least three slots.
   */
  public void initBackground(Activity activity)
  {
    if ((this.mProparser.bgImages != null) && (this.mProparser.viewType != ViewType.payword))
    {
      if ((this.mProparser.bgImages != null) && (this.mProparser.bgImages[1] == null) && (this.mProparser.bgImages[2] == null))
      {
        UiUtil.loadImage(getElementView(), this.mProparser.bgImages[0], getWidth(), getHeight(), null, activity, true, this.mProparser.defaultValue, this.mProparser.blurRadius);
        return;
      }
      int width = -1;
      if (this.mProparser.backgroundWSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
        width = (int)UiUtil.getValueByPercent(this.mProparser.backgroundWSize, UiUtil.convertPxToDp(this.mProparser.widthStr));
      }
      int height = -1;
      if (this.mProparser.backgroundHSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
        height = (int)UiUtil.getValueByPercent(this.mProparser.backgroundHSize, UiUtil.convertPxToDp(this.mProparser.heightStr));
      }
      StateListDrawable drawable = UiUtil.genButtonSelector(activity, getElementType(), width, height, this.mProparser.bgImages);
      // CompoundButton subclasses such as check boxes show the selector as their button drawable,
      // not as their background.
      if ((this.mProparser.view instanceof CompoundButton))
      {
        ((CompoundButton)this.mProparser.view).setButtonDrawable(drawable);
        return;
      }
      this.mProparser.view.setBackgroundDrawable(drawable);
      return;
    }
    if ((TextUtils.isEmpty(this.mProparser.borderColor)) && (this.mProparser.borderRadius <= 0) && (this.mProparser.bgColors == null))
    {
      setDefaultBackground();
      return;
    }
    int borderColor = UiUtil.parseColor(markUp(this.mProparser.borderColor));
    String[] bgColors = this.mProparser.bgColors;
    // The marked-up colors are written back into the proparser's array, so later calls see the
    // substituted values, not the placeholders.
    if (bgColors != null)
    {
      bgColors[0] = markUp(bgColors[0]);
      bgColors[1] = markUp(bgColors[1]);
      bgColors[2] = markUp(bgColors[2]);
    }
    // Only borders[0] sets the border width, passed through parseMarginPadding to get pixels.
    this.mProparser.view.setBackgroundDrawable(UiUtil.generateBackGroundDrawable(parseMarginPadding(this.mProparser.borders[0]), borderColor, this.mProparser.borderRadius, bgColors, this.mProparser.opacity));
  }

  /**
   * Turns a TemplateUnitSpec into pixels. In the percentage mode, a value of 50 with a 1080 px
   * parent width gives 50 * 1080 / 100 = 540. In mode 0 the value is scaled by UiUtil.DP, so 10
   * with DP 3 gives 30. Any other mode returns the raw value.
   */
  private int parseMarginPadding(int spec)
  {
    int mode = TemplateUnitSpec.getMode(spec);
    int value = TemplateUnitSpec.getValue(spec);
    // percentage of the parent's width, or of the screen width without a parent
    if (mode == 1073741824)
    {
      // The parent's measured width is 0 until the parent has been measured, and then the
      // percentage gives 0.
      int i = this.mParent != null ? this.mParent.getProparser().view.getMeasuredWidth() : UiUtil.SCREEN_WIDTH;
      return value * i / 100;
    }
    if (mode == 0) {
      return (int)(value * UiUtil.DP);
    }
    return value;
  }

  /**
   * Re-applies every markable property from the current variable JSON and then recomputes
   * visibility and enabled state. fillElementView calls it at first fill and resetElements calls
   * it for each queued element. Keys not matched here are treated as style text and parsed through
   * parseStyle.
   */
  void resetElementView(Activity activity, boolean isInit)
  {
    JSONObject varJson = this.mWindow.getVarJson();
    if ((varJson != null) && (!this.mProparser.markableProps.isEmpty()))
    {
      for (Map.Entry<String, String> entry : this.mProparser.markableProps.entrySet())
      {
        String key = entry.getKey();
        String value = entry.getValue();
        if (TextUtils.equals("onclick", key)) {
          this.mProparser.onClickScript = markUp(value);
        } else if (TextUtils.equals("src", key)) {
          this.mProparser.src = markUp(value);
        } else if (TextUtils.equals("defaultvalue", key)) {
          this.mProparser.defaultValue = markUp(value);
        } else if (TextUtils.equals("disabled", key))
        {
          String disabled = markUp(value);
          // Only the marked-up strings "disabled" and "true" disable the element. Every other
          // result, including an empty one, enables it.
          if ((TextUtils.equals(disabled, "disabled")) || (TextUtils.equals(disabled, "true"))) {
            this.mProparser.isDisabled = true;
          } else {
            this.mProparser.isDisabled = false;
          }
        }
        else if (TextUtils.equals("onmouseup", key)) {
          this.mProparser.onMouseUpScript = markUp(value);
        } else if (TextUtils.equals("onmousedown", key)) {
          this.mProparser.onMouseDownScript = markUp(value);
        } else if (TextUtils.equals("onmousemove", key)) {
          this.mProparser.onMouseMoveScript = markUp(value);
        } else if (TextUtils.equals("onmouseout", key)) {
          this.mProparser.onMouseOutScript = markUp(value);
        } else if (TextUtils.equals("onmouseover", key)) {
          this.mProparser.onMouseOverScript = markUp(value);
        } else if (TextUtils.equals("oninput", key)) {
          this.mProparser.onInputScript = markUp(value);
        } else if (TextUtils.equals("contentMode", key))
        {
          String contentMode = markUp(value);
          try
          {
            // An unknown content mode name makes valueOf throw. The exception is logged and the
            // earlier scale type is kept.
            this.mProparser.scaleType = TScaleType.valueOf(contentMode);
          }
          catch (Exception e)
          {
            LogUtils.printExceptionStackTrace(e);
          }
        }
        else {
          this.mProparser.parseStyle(markUp(value));
        }
      }
    }
    // The view becomes GONE when the layout type is NONE, or when the display string has a
    // placeholder that resolves to empty text. GONE returns early, so the enabled state is not
    // updated in that case.
    if ((this.mProparser.layoutType == LayoutType.NONE) || ((isNeedMarkUp(this.mProparser.displayStr)) && (TextUtils.isEmpty(markUp(this.mProparser.displayStr)))))
    {
      this.mProparser.view.setVisibility(8);
      return;
    }
    // Only the exact string "hidden" makes the view INVISIBLE (it keeps its space). Anything else
    // makes it VISIBLE.
    if (TextUtils.equals(this.mProparser.visibleStr, "hidden")) {
      this.mProparser.view.setVisibility(4);
    } else {
      this.mProparser.view.setVisibility(0);
    }
    setEnabled(!this.mProparser.isDisabled);
  }

  /**
   * The proparser itself acts as the view's LayoutParams. Children of a dragList parent are
   * skipped here, so that parent can set their layout params itself.
   */
  public void initView(Activity activity)
  {
    inflateView(activity);
    View view = this.mProparser.view;
    if ((this.mParent == null) || (this.mParent.getElementType() != ViewType.dragList)) {
      view.setLayoutParams(this.mProparser);
    }
  }

  /**
   * Subclasses create the Android view here and store it in mProparser.view. The rest of this
   * class assumes that view exists.
   */
  abstract void inflateView(Activity activity);

  public boolean onClickCallback(String script)
  {
    return true;
  }

  /**
   * Starts with the hash-based id from getViewId. If the element id also names an Android resource
   * id greater than 0, that resource id replaces it.
   */
  private void initViewId()
  {
    View view = this.mProparser.view;
    view.setId(getViewId());
    if (!TextUtils.isEmpty(this.mProparser.id))
    {
      int id = ResUtils.getId(this.mProparser.id);
      if (id > 0) {
        view.setId(id);
      }
    }
  }

  /**
   * Saves the key code on the window event and hides the soft keyboard before running anything. An
   * onkeydown script in the markup wins over a function key set from script, and with neither the
   * key is not consumed.
   */
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if ((getWindow() != null) && (getWindow().getEvent() != null)) {
      getWindow().getEvent().setKeycode(keyCode);
    }
    View decorView = this.mWindow.getContext().getWindow().getDecorView();
    this.mWindow.hiddenKeyboardService(decorView, false);
    if (!TextUtils.isEmpty(this.mProparser.onKeyDownScript)) {
      return this.mWindow.executePropertyScript(this.mProparser.onKeyDownScript, ScriptPropertyType.onkeydown);
    }
    if (!TextUtils.isEmpty(this.mOnkeydownKey)) {
      return this.mWindow.callJsMethod(this.mOnkeydownKey, new Object[] { getWindow().getEvent() });
    }
    return false;
  }

  /**
   * Nearly transparent elements (opacity below 0.01) ignore touches, like clicks and long clicks.
   * Event coordinates go to the window event as density-independent values: x is rawX / DP, and y
   * first has the status bar removed and the window's nav height subtracted after the division.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    boolean handled = false;
    if (view != null)
    {
      if (event == null) {
        return false;
      }
      if (this.mWindow == null) {
        return false;
      }
      if ((this.mProparser != null) && (this.mProparser.opacity - 0.01D < 0.0D)) {
        return false;
      }
      long startTime = System.currentTimeMillis();
      this.mWindow.getEvent().setX(event.getRawX() / UiUtil.DP);
      this.mWindow.getEvent().setY((event.getRawY() - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - this.mWindow.getNavHeight());
      TemplateLayoutParams proparser = this.mProparser;
      if (proparser != null)
      {
        switch (event.getAction())
        {
        // ACTION_DOWN sets this element as the event target. A handled down records its time for
        // the quick-click check on release.
        case 0:
          this.mWindow.getEvent().setCurrentTarget(this);
          handled = this.mWindow.onTouch(proparser.onMouseDownScript, this.mOnMouseDownFuncKey, ScriptPropertyType.onmousedown);
          this.mLastTouchDownTime = handled ? System.currentTimeMillis() : 0L;
          break;
        // ACTION_UP and ACTION_CANCEL both run the mouse-up handler and turn scrolling back on for
        // a fullscreen body. A release within 500 ms of a handled down also fires performClick, so
        // a down at t=1000 and an up at t=1300 count as a click.
        case 1:
        case 3:
          handled = this.mWindow.onTouch(proparser.onMouseUpScript, this.mOnMouseUpFuncKey, ScriptPropertyType.onmouseup);
          TBaseComponent bodyElement = this.mWindow.getBodyElement();
          if ((bodyElement.isFullscreen()) && (bodyElement.getScrollView() != null)) {
            bodyElement.getScrollView().setScrollable(true);
          }
          // a quick press and release counts as a click
          if (System.currentTimeMillis() - this.mLastTouchDownTime < 500L) {
            view.performClick();
          }
          break;
        // ACTION_MOVE is always reported as handled, whatever the move handler returns, so the
        // view keeps getting the gesture.
        case 2:
          this.mWindow.onTouch(proparser.onMouseMoveScript, this.mOnMouseMoveFuncKey, ScriptPropertyType.onmousemove);
          handled = true;
          break;
        // ACTION_OUTSIDE maps to the mouse-out handler. The mouse-over script only decides, in
        // fillElementView, whether a touch listener is attached.
        case 4:
          handled = this.mWindow.onTouch(proparser.onMouseOutScript, this.mOnMouseOutsideFuncKey, ScriptPropertyType.onmouseout);
          break;
        default:
          break;
        }
      }
      this.mWindow.getConsole().error("event type " + event.getAction() + " current Y " + event.getY() + "onTouch time " + (System.currentTimeMillis() - startTime));
    }
    return handled;
  }

  /**
   * Computed once from hashCode and then kept, so the view id stays the same across repeated
   * fills.
   */
  public int getViewId()
  {
    if (this.mViewId == -1) {
      this.mViewId = hashCode();
    }
    return this.mViewId;
  }

  public int getWidth()
  {
    return this.mProparser.view.getMeasuredWidth();
  }

  public int getHeight()
  {
    return this.mProparser.view.getMeasuredHeight();
  }

  protected void setDefaultBackground() {}

  public void setHref(String href)
  {
    this.mProparser.href = href;
  }

  public String getHref()
  {
    return this.mProparser.href;
  }

  /**
   * A parent can be set only once; a second call throws IllegalStateException. Each class is
   * pushed to the new parent, and every id already collected in this subtree is pushed to the
   * parent and the window. That way children attached earlier become findable from above.
   */
  public void setElementParent(TBaseComponent parent)
  {
    if (this.mParent != null) {
      throw new IllegalStateException("element parent has been set!");
    }
    this.mParent = parent;
    if ((this.mProparser.classes != null) && (this.mProparser.classes.length > 0))
    {
      String[] classes = this.mProparser.classes;
      int length = classes.length;
      int i = 0;
      while (i < length)
      {
        this.mParent.putClass(classes[i], this);
        i += 1;
      }
    }
    for (String id : this.mId2Elements.keySet())
    {
      this.mParent.putElement(id, (TElement)this.mId2Elements.get(id));
      this.mWindow.putElement(id, (TElement)this.mId2Elements.get(id));
    }
  }

  public TElement[] getElementsByClassName(String className)
  {
    return TemplateDocument.getElementsByClassName(this.mClass2Elements, className);
  }

  public TElement getElementById(String id)
  {
    return TemplateDocument.getElementById(this.mId2Elements, id);
  }

  /**
   * Does nothing unless the view exists and is VISIBLE. The onfocus script function runs before
   * focus is requested.
   */
  public void focus()
  {
    if ((this.mProparser == null) || (this.mProparser.view == null) || (this.mProparser.view.getVisibility() != 0)) {
      return;
    }
    this.mWindow.callJsMethod(this.mOnfocusFuncKey, null);
    requestFocus();
  }

  public void requestFocus()
  {
    this.mProparser.view.requestFocus();
  }

  /**
   * Unlike focus, visibility is not checked; the onblur function runs and then focus is cleared.
   */
  public void blur()
  {
    if ((this.mProparser == null) || (this.mProparser.view == null)) {
      return;
    }
    this.mWindow.callJsMethod(this.mOnblurFuncKey, null);
    clearFocus();
  }

  public void clearFocus()
  {
    this.mProparser.view.clearFocus();
  }

  /**
   * A selector starting with "#" looks up one id and returns a one-element or empty array. A
   * selector starting with "." looks up a class. Anything else is lower-cased and matched as a tag
   * name. A null selector returns null rather than an empty array.
   */
  public TElement[] querySelectorAll(String selector)
  {
    if (selector == null) {
      return null;
    }
    if (selector.startsWith("#"))
    {
      TElement element = getElementById(selector.substring(1, selector.length()));
      if (element != null) {
        return new TElement[] { element };
      }
      return new TElement[0];
    }
    if (selector.startsWith(".")) {
      return getElementsByClassName(selector.substring(1, selector.length()));
    }
    return getElementsByTagName(selector.toLowerCase());
  }

  public TElement querySelector(String selector)
  {
    TElement[] elements = querySelectorAll(selector);
    if ((elements == null) || (elements.length <= 0)) {
      return null;
    }
    return elements[0];
  }

  /**
   * Must be called on a TBaseComponent, because this is cast to one. The child's id is registered
   * here, then up the ancestor chain and in the window, before the child gets its parent, inherits
   * properties and is added to the container.
   */
  public void appendChild(TElement element)
  {
    putElement(element.getProparser().id, element);
    this.mWindow.putElement(element.getProparser().id, element);
    TBaseComponent component = (TBaseComponent)this;
    element.setElementParent(component);
    element.extendParentProperty(component.getProparser());
    component.addChild(element);
  }

  /**
   * Removes the child's id from this element's own id map, then detaches the child through the
   * TBaseComponent cast.
   */
  public void removeChild(TElement element)
  {
    TemplateDocument.removeElement(this.mId2Elements, element.getProparser().id);
    ((TBaseComponent)this).removeChild(element);
  }

  public TBaseComponent getParentElement()
  {
    return this.mParent;
  }

  /**
   * Called once the parent is set, and does nothing without one. The element inherits values it
   * leaves unset: opacity -1, null content align (unless the element itself is a WEBKIT_BOX), null
   * text overflow, a negative text size and maxLines -1. It takes the parent's long-click script
   * when it has none of its own and the parent has no click script.
   */
  public void extendParentProperty(TemplateLayoutParams parentParams)
  {
    if (this.mParent != null)
    {
      if ((this.mProparser.opacity == -1.0F) && (this.mParent.mProparser.opacity != -1.0F)) {
        this.mProparser.opacity = this.mParent.mProparser.opacity;
      }
      if ((this.mProparser.contentAlign == null) && (parentParams.contentAlign != null) && (this.mProparser.layoutType != LayoutType.WEBKIT_BOX)) {
        this.mProparser.contentAlign = parentParams.contentAlign;
      }
      if ((this.mProparser.textOverflow == null) && (parentParams.textOverflow != null)) {
        this.mProparser.textOverflow = parentParams.textOverflow;
      }
      if ((TextUtils.isEmpty(this.mProparser.onLongClickScript)) && (TextUtils.isEmpty(this.mParent.mProparser.onClickScript))) {
        this.mProparser.onLongClickScript = this.mParent.mProparser.onLongClickScript;
      }
      if ((this.mParent.mProparser.textSize > 0.0F) && (this.mProparser.textSize < 0.0F)) {
        this.mProparser.textSize = this.mParent.mProparser.textSize;
      }
      if ((this.mParent.mProparser.maxLines != -1) && (this.mProparser.maxLines == -1)) {
        this.mProparser.maxLines = this.mParent.mProparser.maxLines;
      }
      // Sets mParentWebkitBox when the parent is a WEBKIT_BOX with orientation 0, or carries the
      // flag itself, and the parent's weight is negative. The flag therefore passes down through
      // such nested containers.
      if ((((this.mParent.mProparser.layoutType == LayoutType.WEBKIT_BOX) && (this.mParent.mProparser.orientation == 0)) || (this.mParent.mProparser.mParentWebkitBox)) && (this.mParent.mProparser.weight < 0.0F)) {
        this.mProparser.mParentWebkitBox = true;
      }
    }
  }

  /**
   * Records the long click through Tracker and runs the long-click script through the window. The
   * window's result decides whether the event is consumed.
   */
  public boolean onLongClick(View view)
  {
    if (this.mProparser.opacity - 0.01D < 0.0D) {
      return false;
    }
    Tracker.recordLongClick(this.mProparser, null);
    return this.mWindow.onClick(this.mProparser.onLongClickScript);
  }

  /**
   * View-less forms of click and long press, exposed to scripts as click and longpress. They act
   * on the element's own view.
   */
  public void onClick()
  {
    onClick(this.mProparser.view);
  }

  public void onLongClick()
  {
    onLongClick(this.mProparser.view);
  }

  /**
   * A click runs only if the element is not nearly transparent, the window's global click flag is
   * set and no local suppression is active. The global flag is then cleared, so other clicks in
   * the window are dropped until it is set again.
   */
  public void onClick(View view)
  {
    if ((this.mProparser == null) || (this.mWindow == null)) {
      return;
    }
    if (this.mProparser.opacity - 0.01D < 0.0D) {
      return;
    }
    if (!this.mWindow.getGlobalClick()) {
      return;
    }
    if (this.mLocalClickFlag) {
      return;
    }
    this.mWindow.setGlobalClick(false);
    Tracker.recordClick(this.mProparser, null);
    this.mWindow.getEvent().setCurrentTarget(this);
    this.mWindow.onClick(this.mProparser.onClickScript, this.mClickFuncKey);
  }

  public void measureBody(View view)
  {
    measureBody(view, false);
  }

  /**
   * Measures with AT_MOST limits of the screen width and the screen height minus the status bar
   * and, unless ignoreNav, minus the nav element's height. For example, a 1920 px screen, 60 px
   * status bar, 48-unit nav and DP 3 give 1920 - 60 - 144 = 1716 px.
   */
  public void measureBody(View view, boolean ignoreNav)
  {
    int width = UiUtil.SCREEN_WIDTH;
    int height = UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT;
    if (!ignoreNav)
    {
      TElement navElement = this.mWindow.getNavElement();
      if (navElement != null) {
        height = (int)(height - navElement.getOffsetHeight() * UiUtil.DP);
      }
    }
    view.measure(View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
  }

  /**
   * Runs only for the body element and throws if UiUtil has no screen size yet. The nav is
   * measured first without subtracting itself, and then the body is measured. The script is the
   * rpcData assignment (when variables exist), the console script, the page script and the onload
   * script, joined by newlines. Setting the executed-onload flag afterwards is what lets setters
   * such as setDisabled, setId, setClassName and setType change the live view.
   */
  public void onLoad()
  {
    if (this.mProparser.viewType == ViewType.body)
    {
      if (UiUtil.SCREEN_HEIGHT < 0) {
        throw new IllegalStateException("UiUtil未初始化!");
      }
      TElement navElement = this.mWindow.getNavElement();
      if (navElement != null) {
        measureBody(navElement.getProparser().view, true);
      }
      measureBody(this.mProparser.view);
      StringBuilder builder = new StringBuilder();
      JSONObject varJson = this.mWindow.getVarJson();
      if (varJson != null) {
        builder.append("var flybird = flybird || {}; flybird.rpcData =").append(varJson.toJSONString());
      }
      String script = builder.append("\n").append(this.mWindow.getConsole().getConsoleScriptStr(this.mProparser.view.getContext())).append("\n").append(this.mWindow.getPageScriptStr()).append("\n").append(this.mProparser.onLoadScript).toString();
      if (!TextUtils.isEmpty(script))
      {
        this.mWindow.executePropertyScript(script.trim(), ScriptPropertyType.onload);
        this.mWindow.setIsExecutedOnload(true);
      }
    }
  }

  /**
   * Re-applies markup for every element the window has queued through isNeedMarkUp or
   * setNeedMarkUp, then asks the shared animator layout helper for one layout pass.
   */
  public void resetElements(Activity activity)
  {
    for (TElement element : this.mWindow.getNeedResetElements()) {
      element.resetElementView(activity, false);
    }
    AnimatorLayoutUtil.getInstance().requestLayout();
  }

  /**
   * The config JSON is built once per concrete class simple name and kept in the helper's static
   * map. Later elements of the same class reuse it without reflection.
   */
  public String getScriptConfigJson()
    throws NoSuchMethodException
  {
    String simpleName = getClass().getSimpleName();
    if (TScriptConfigHelper.sConfigsGroupByClass.containsKey(simpleName)) {
      return (String)TScriptConfigHelper.sConfigsGroupByClass.get(simpleName);
    }
    String jsObjName = getJsObjName();
    TScriptConfigHelper helper = TScriptConfigHelper.getInstance();
    putJsConfig(helper, jsObjName);
    String scriptJson = helper.getScriptJsonString(jsObjName);
    TScriptConfigHelper.sConfigsGroupByClass.put(simpleName, scriptJson);
    return scriptJson;
  }

  /**
   * Each script property maps to a public getter, a setter or both. A null getter makes the
   * property write-only and a null setter makes it read-only. getMethod looks up public methods on
   * the runtime class, so a subclass that lacks one of these throws NoSuchMethodException.
   */
  public void putJsConfig(TScriptConfigHelper helper, String jsObjName)
    throws NoSuchMethodException
  {
    Class clazz = getClass();
    helper.putFieldConfig(jsObjName, "style", clazz.getMethod("getProparser", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "offsetWidth", clazz.getMethod("getOffsetWidth", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "offsetHeight", clazz.getMethod("getOffsetHeight", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "type", null, clazz.getMethod("setType", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "getElementById", clazz.getMethod("getElementById", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "getElementsByTagName", clazz.getMethod("getElementsByTagName", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "getElementsByClassName", clazz.getMethod("getElementsByClassName", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "querySelectorAll", clazz.getMethod("querySelectorAll", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "querySelector", clazz.getMethod("querySelector", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "focus", clazz.getMethod("focus", new Class[0]));
    helper.putMethodConfig(jsObjName, "blur", clazz.getMethod("blur", new Class[0]));
    helper.putMethodConfig(jsObjName, "click", clazz.getMethod("onClick", new Class[0]));
    helper.putMethodConfig(jsObjName, "longpress", clazz.getMethod("onLongClick", new Class[0]));
    helper.putMethodConfig(jsObjName, "appendChild", clazz.getMethod("appendChild", new Class[] { TElement.class }));
    helper.putMethodConfig(jsObjName, "removeChild", clazz.getMethod("removeChild", new Class[] { TElement.class }));
    helper.putFieldConfig(jsObjName, "className", clazz.getMethod("getClassName", new Class[0]), clazz.getMethod("setClassName", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onclick", null, clazz.getMethod("setOnclick", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onfocus", clazz.getMethod("getOnfocus", new Class[0]), clazz.getMethod("setOnfocus", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onblur", clazz.getMethod("getOnblur", new Class[0]), clazz.getMethod("setOnblur", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "id", clazz.getMethod("getId", new Class[0]), clazz.getMethod("setId", new Class[] { String.class }));
    helper.putMethodConfig(jsObjName, "toString", clazz.getMethod("toString", new Class[0]));
    Method method = clazz.getMethod("setHref", new Class[] { String.class });
    helper.putFieldConfig(jsObjName, "href", clazz.getMethod("getHref", new Class[0]), method, true);
    helper.putFieldConfig(jsObjName, "onmousedown", null, clazz.getMethod("setOnMouseDown", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onmousemove", null, clazz.getMethod("setOnMouseMove", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onmouseup", null, clazz.getMethod("setOnMouseUp", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "onmouseoutside", null, clazz.getMethod("setOnMouseOutside", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "disabled", clazz.getMethod("getDisabled", new Class[0]), clazz.getMethod("setDisabled", new Class[] { Boolean.class }));
    helper.putMethodConfig(jsObjName, "closest", clazz.getMethod("closest", new Class[] { String.class }));
    helper.putFieldConfig(jsObjName, "text", clazz.getMethod("getOptionText", new Class[0]), clazz.getMethod("setText", new Class[] { String.class }));
    method = clazz.getMethod("setValue", new Class[] { String.class });
    helper.putFieldConfig(jsObjName, "value", getClass().getMethod("getValue", new Class[0]), method);
    helper.putFieldConfig(jsObjName, "tagName", clazz.getMethod("getTagName", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "clientWidth", clazz.getMethod("getClientWidth", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "clientHeight", clazz.getMethod("getClientHeight", new Class[0]), null);
    helper.putFieldConfig(jsObjName, "scrollTop", null, clazz.getMethod("scrollTop", new Class[] { Integer.TYPE }));
    helper.putFieldConfig(jsObjName, "offsetTop", clazz.getMethod("offsetTop", new Class[0]), null);
  }

  /**
   * The script value is in dp and is scaled to pixels, so top 100 with DP 3 scrolls to y 300.
   */
  public void scrollTop(int top)
  {
    this.mProparser.view.scrollTo(0, (int)(top * UiUtil.DP));
  }

  /**
   * Gives this view's vertical distance below its parent's view, in window coordinates converted
   * to dp. For example, y 900 px against a parent at 600 px with DP 3 gives 100. A parent is
   * required.
   */
  public int offsetTop()
  {
    int[] location = new int[4];
    this.mProparser.view.getLocationInWindow(location);
    int[] parentLocation = new int[4];
    this.mParent.mProparser.view.getLocationInWindow(parentLocation);
    return (int)((location[1] - parentLocation[1]) / UiUtil.DP);
  }

  public int getClientWidth()
  {
    return (int)(UiUtil.SCREEN_WIDTH / UiUtil.DP);
  }

  /**
   * The screen height minus the status bar, in dp, minus the nav element's offset height. For
   * example, (1920 - 60) / 3 - 48 = 572.
   */
  public int getClientHeight()
  {
    TElement navElement = this.mWindow.getNavElement();
    int navHeight = 0;
    if (navElement != null) {
      navHeight = navElement.getOffsetHeight();
    }
    return (int)((UiUtil.SCREEN_HEIGHT - UiUtil.STATUS_BAR_HEIGHT) / UiUtil.DP - navHeight);
  }

  public String getTagName()
  {
    return getElementType().name().toUpperCase();
  }

  /**
   * Empty or null values are ignored, so scripts cannot clear the value through this setter.
   */
  public void setValue(String value)
  {
    if (!TextUtils.isEmpty(value)) {
      this.mProparser.value = value;
    }
  }

  public String getValue()
  {
    return this.mProparser.value;
  }

  public void setText(String text)
  {
    this.mProparser.text = text;
  }

  public String getOptionText()
  {
    return this.mProparser.text;
  }

  /**
   * Searches ancestors only, starting at the parent, never the element itself. It supports "#id",
   * ".class" and a plain tag name, and the tag name is compared exactly, without the lower-casing
   * querySelectorAll uses. An empty selector or no match gives null.
   */
  public TElement closest(String selector)
  {
    if (!TextUtils.isEmpty(selector))
    {
      String name;
      if (selector.startsWith("#"))
      {
        name = selector.substring(1);
        for (TElement parent = getParentElement(); parent != null; parent = parent.getParentElement()) {
          if (TextUtils.equals(parent.getProparser().id, name)) {
            return parent;
          }
        }
        return null;
      }
      if (selector.startsWith("."))
      {
        name = selector.substring(1);
        for (TElement parent = getParentElement(); parent != null; parent = parent.getParentElement()) {
          if (isContainClass(parent.getProparser().classes, name)) {
            return parent;
          }
        }
        return null;
      }
      TBaseComponent component = getParentElement();
      while (component != null)
      {
        if (TextUtils.equals(component.getProparser().tagName, selector)) {
          return component;
        }
        component = component.getParentElement();
      }
    }
    return null;
  }

  private boolean isContainClass(String[] classes, String className)
  {
    if (classes != null)
    {
      int i = 0;
      while (i < classes.length)
      {
        if (TextUtils.equals(classes[i], className)) {
          return true;
        }
        i += 1;
      }
    }
    return false;
  }

  public boolean getDisabled()
  {
    return this.mProparser.isDisabled;
  }

  /**
   * The flag is always stored. Before onload, only the stored flag changes, and resetElementView
   * applies it later. After onload the view's enabled state and focusability change at once. A
   * null argument throws on unboxing.
   */
  public void setDisabled(Boolean disabled)
  {
    this.mProparser.isDisabled = disabled.booleanValue();
    if (this.mWindow.isExecutedOnload())
    {
      setEnabled(!disabled.booleanValue());
      this.mProparser.view.setFocusable(!disabled.booleanValue());
    }
  }

  protected void setEnabled(boolean enabled)
  {
    this.mProparser.view.setEnabled(enabled);
  }

  /**
   * Each of these setters stores a script function key and installs this element as the view's
   * listener, so the view must already exist.
   */
  public void setOnkeyDown(String onkeydownKey)
  {
    this.mOnkeydownKey = onkeydownKey;
    this.mProparser.view.setOnKeyListener(this);
  }

  public void setOnMouseDown(String funcKey)
  {
    this.mOnMouseDownFuncKey = funcKey;
    this.mProparser.view.setOnTouchListener(this);
  }

  public void setOnMouseMove(String funcKey)
  {
    this.mOnMouseMoveFuncKey = funcKey;
    this.mProparser.view.setOnTouchListener(this);
  }

  public void setOnMouseUp(String funcKey)
  {
    this.mOnMouseUpFuncKey = funcKey;
    this.mProparser.view.setOnTouchListener(this);
  }

  public void setOnMouseOutside(String funcKey)
  {
    this.mOnMouseOutsideFuncKey = funcKey;
    this.mProparser.view.setOnTouchListener(this);
  }

  /**
   * Lists each class followed by " ," and then the id, for example "classes : a ,b ,; id = x".
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder("classes : ");
    if (this.mProparser.classes != null)
    {
      String[] classes = this.mProparser.classes;
      int length = classes.length;
      int i = 0;
      while (i < length)
      {
        builder.append(classes[i] + " ,");
        i += 1;
      }
    }
    return builder.append("; id = " + this.mProparser.id).toString();
  }

  public String getId()
  {
    return this.mProparser.id;
  }

  /**
   * Registers the new id here, in every ancestor and in the window. After onload the content
   * description and view id are rebuilt from it.
   */
  public void setId(String id)
  {
    this.mProparser.id = id;
    putElement(id, this);
    this.mWindow.putElement(id, this);
    if (this.mWindow.isExecutedOnload())
    {
      this.mProparser.view.setContentDescription(this.mProparser.viewType.name() + id);
      initViewId();
    }
  }

  public void setOnclick(String clickFuncKey)
  {
    this.mClickFuncKey = clickFuncKey;
  }

  public void setOnfocus(String onfocusFuncKey)
  {
    this.mOnfocusFuncKey = onfocusFuncKey;
  }

  public String getOnfocus()
  {
    return this.mOnfocusFuncKey;
  }

  public void setOnblur(String onblurFuncKey)
  {
    this.mOnblurFuncKey = onblurFuncKey;
  }

  public String getOnblur()
  {
    return this.mOnblurFuncKey;
  }

  /**
   * Joins the classes with single spaces, giving "" when there are none.
   */
  public String getClassName()
  {
    StringBuilder builder = new StringBuilder();
    String[] classes = this.mProparser.classes;
    if ((classes != null) && (classes.length > 0))
    {
      int length = classes.length;
      int i = 0;
      while (i < length)
      {
        String className = classes[i];
        builder.append((i > 0 ? " " : "") + className);
        i += 1;
      }
    }
    return builder.toString();
  }

  /**
   * Empty input is ignored. Otherwise the old classes are removed from every map, the new text is
   * split on runs of spaces, each new class is registered, and the stylesheet text of each known
   * class is joined in order and parsed. After onload the view is filled again, so listeners,
   * background and visibility follow the new style. For example, " a  b" gives classes [a, b].
   */
  public void setClassName(String className)
  {
    if (TextUtils.isEmpty(className)) {
      return;
    }
    Map styleSheetMap = this.mWindow.getStyleSheetMap();
    String style = "";
    String[] oldClasses = this.mProparser.classes;
    if ((oldClasses != null) && (oldClasses.length > 0))
    {
      int length = oldClasses.length;
      int i = 0;
      while (i < length)
      {
        clearClass(oldClasses[i], this);
        i += 1;
      }
    }
    String[] newClasses = className.trim().split(" +");
    if ((newClasses == null) || (newClasses.length <= 0)) {
      return;
    }
    int length = newClasses.length;
    int i = 0;
    while (i < length)
    {
      String newClass = newClasses[i];
      if (styleSheetMap.containsKey(newClass)) {
        style = style + (String)styleSheetMap.get(newClass);
      }
      putClass(newClass, this);
      i += 1;
    }
    this.mProparser.parseStyle(style);
    this.mProparser.initLayoutType(this.mProparser.viewType);
    this.mProparser.classes = newClasses;
    if (this.mWindow.isExecutedOnload()) {
      fillElementView((Activity)this.mProparser.view.getContext());
    }
  }

  protected boolean shouldLayoutByParent()
  {
    return this.mProparser.viewType != ViewType.nav;
  }

  public void setType(String type)
  {
    onSetLayoutType(type);
  }

  /**
   * ViewType.valueOf throws IllegalArgumentException for an unknown name. When the type changes
   * after onload, the params are queued for the next animator layout.
   */
  protected void onSetLayoutType(String type)
  {
    ViewType viewType = ViewType.valueOf(type);
    if (viewType != getProparser().viewType)
    {
      getProparser().viewType = viewType;
      if (getWindow().isExecutedOnload()) {
        AnimatorLayoutUtil.getInstance().addParamToLayout(this.mProparser);
      }
    }
  }

  /**
   * Measures the whole body first, so this view has a measured size, then stores the width in dp.
   * Later calls return the stored value without measuring again.
   */
  public int getOffsetWidth()
  {
    if (this.mOffsetWidth < 0)
    {
      measureBody(this.mWindow.getBodyElement().getElementView());
      this.mOffsetWidth = (int)(this.mProparser.view.getMeasuredWidth() / UiUtil.DP);
    }
    return this.mOffsetWidth;
  }

  /**
   * The stored height is in dp. A TextView whose stored height is 0 instead gets an estimate from
   * its text size: textSize 48 px with DP 3 gives 16 + 4 = 20, and a negative quotient falls back
   * to 16 + 4. The estimate is recomputed on each call and not stored.
   */
  public int getOffsetHeight()
  {
    if (this.mOffsetHeight < 0) {
      this.mOffsetHeight = (int)(this.mProparser.view.getMeasuredHeight() / UiUtil.DP);
    }
    // an unmeasured text view is estimated from its text size
    if ((this.mOffsetHeight == 0) && ((this.mProparser.view instanceof TextView)))
    {
      int i = (int)(this.mProparser.textSize / UiUtil.DP);
      if (i < 0) {
        i = 16;
      }
      return i + 4;
    }
    return this.mOffsetHeight;
  }

  public void setOnTemplateClickListener(OnTemplateClickListener listener)
  {
    if (this.mWindow != null) {
      this.mWindow.setListener(listener);
    }
  }

  public String getJsObjName()
  {
    return getClass().getSimpleName();
  }

  public void onGlobalLayout() {}

  /**
   * Only the body element keeps this flag. The touch-up handling reads it to turn the body's
   * scroll view scrollable again.
   */
  public void setIsFullscreen(boolean isFullScreen)
  {
    if (this.mProparser.viewType == ViewType.body) {
      this.mIsFullScreen = isFullScreen;
    }
  }

  public boolean isFullscreen()
  {
    return this.mIsFullScreen;
  }

  public TemplateWindow getWindow()
  {
    return this.mWindow;
  }

  /**
   * Classes are cleared from the window and ancestors while the maps and parent still exist. After
   * that the maps are dropped and the shared static markup cache is emptied for all elements. The
   * body element keeps its window reference. Most methods dereference mProparser, so they must not
   * be called once it is released here.
   */
  public void destroy()
  {
    clearClasses();
    this.mClass2Elements.clear();
    this.mClass2Elements = null;
    this.mId2Elements.clear();
    this.mId2Elements = null;
    this.mContentDesc = null;
    this.mParent = null;
    if (mInflateVarMap != null) {
      mInflateVarMap.clear();
    }
    if (this.mProparser.viewType != ViewType.body) {
      this.mWindow = null;
    }
    this.destroyed = true;
    if (this.mProparser != null)
    {
      this.mProparser.destroy();
      this.mProparser = null;
    }
  }

  public boolean isDestroyed()
  {
    return this.destroyed;
  }

  public int getWindowHashCode()
  {
    return this.mWindow.hashCode();
  }
}
