/*
 * Acts as the script-visible document for one template window: it keeps an id index and a class
 * index of elements, holds the nav and body roots, and answers DOM-style lookups. querySelectorAll
 * dispatches on the first character to the id map, the class map, or a recursive walk of the body
 * tree by tag name. createElement builds elements through ElementFactory, and appendChild
 * registers an element by id before attaching it to the body. Submit calls go to the click
 * listener; asynchronous ones are posted to the decor view, and their callbacks are kept until
 * clearDocument releases everything. getScriptConfigJson registers the methods and fields that
 * script sees under the name document.
 */
package com.alipay.android.app.template;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.view.ElementFactory;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description：模板页面document对象实现
 */
public class TemplateDocument implements TScriptable {
    /**
     * Id index; the first element registered under an id wins and later ones with the same id are
     * ignored.
     */
    private Map<String, TElement> mId2Elements = new HashMap<String, TElement>();
    /**
     * Class index; each set keeps insertion order, so lookups return elements in the order they
     * were added.
     */
    private Map<String, Set<TElement>> mClass2Elements = new HashMap<String, Set<TElement>>();

    private TBaseComponent navElement;
    private TBaseComponent bodyElement;

    private TemplateWindow window;
    private TemplateAnt mAnt;
    private OnTemplateClickListener mListener;
    /**
     * Callbacks handed out by asynchronous submits, kept so clearDocument can clear each one.
     */
    private List<TemplateClickCallback> mCallbacks = new ArrayList<TemplateClickCallback>();

    private static String JS_OBJ_NAME = "document";
    /**
     * Static, so the script configuration is built by the first instance that asks and then reused
     * by every later instance.
     */
    private static String mConfigJson = "";

    public TemplateDocument(TemplateWindow window) {
        this.window = window;
        mAnt = new TemplateAnt(this);
    }

    public TemplateAnt getAnt() {
        return mAnt;
    }

    public TemplateWindow getWindow() {
        return window;
    }

    public void setListener(OnTemplateClickListener listener) {
        this.mListener = listener;
    }

    public OnTemplateClickListener getListener() {
        return this.mListener;
    }

    public void setNavElement(TBaseComponent navElement) {
        this.navElement = navElement;
    }

    public TBaseComponent getNavElement() {
        return navElement;
    }

    public void setBodyElement(TBaseComponent bodyElement) {
        this.bodyElement = bodyElement;
    }

    public TBaseComponent getBodyElement() {
        return bodyElement;
    }

    public void putElement(String id, TElement element) {
        putElement(mId2Elements, id, element);
    }

    public void removeElement(String id) {
        removeElement(mId2Elements, id);
    }

    /**
     * Null or empty ids are ignored, and removing an id that is not present does nothing.
     */
    public static void removeElement(Map<String, TElement> map, String id) {
        if (!TextUtils.isEmpty(id)) {
            if (map.containsKey(id)) {
                map.remove(id);
            }
        }
    }

    /**
     * Put-if-absent: an empty id is never stored, and a second element with an existing id leaves
     * the first one mapped.
     */
    public static void putElement(Map<String, TElement> map, String id, TElement element) {
        if (!TextUtils.isEmpty(id)) {
            if (!map.containsKey(id)) {
                map.put(id, element);
            }
        }
    }

    public void putClass(String className, TElement element) {
        updateClass(mClass2Elements, className, element, true);
    }

    /**
     * Adds the element to the set for className, or removes it when put is false; a null
     * className, element or map does nothing.
     */
    public static void updateClass(Map<String, Set<TElement>> map, String className, TElement element,
            boolean put) {
        if (className == null || element == null) {
            return;
        }
        if (map == null) {
            return;
        }
        Set<TElement> set;
        if (map.containsKey(className)) {
            set = map.get(className);
            if (!put) {
                set.remove(element);
                return;
            }
        } else {
            set = new LinkedHashSet<TElement>();
            map.put(className, set);
        }

        set.add(element);
    }

    public void clearClass(String className, TElement element) {
        updateClass(mClass2Elements, className, element, false);
    }

    public static TElement[] getElementsByClassName(Map<String, Set<TElement>> map, String className) {
        // A single leading dot is dropped, so ".btn" and "btn" find the same set; a null className
        // throws here.
        if (className.startsWith(".")) {
            className = className.substring(1, className.length());
        }
        Set<TElement> set = map.get(className);
        // Returns a snapshot array; an unknown class gives an empty array, never null.
        return set != null ? set.toArray(new TElement[set.size()]) : new TElement[] {};
    }

    public TElement[] getElementsByClassName(String className) {
        return getElementsByClassName(mClass2Elements, className);
    }

    /**
     * The selector is a single token: "#ok" looks up id ok, ".row" looks up class row, and
     * anything else is a tag name lowercased first, e.g. "DIV" becomes "div"; no combinators are
     * parsed.
     */
    public TElement[] querySelectorAll(String tag) {
        if (tag == null) {
            return null;
        }
        TElement[] elements;
        if (tag.startsWith("#")) {
            TElement e = getElementById(tag.substring(1, tag.length()));
            if (e == null) {
                elements = new TElement[] {};
            } else {
                elements = new TElement[] { e };
            }
        } else if (tag.startsWith(".")) {
            elements = getElementsByClassName(tag.substring(1, tag.length()));
        } else {
            elements = getElementsByTagName(tag.toLowerCase());
        }

        return elements;
    }

    public TElement querySelector(String tag) {
        TElement[] elements = querySelectorAll(tag);
        // Takes the first match of querySelectorAll; for tags that is document order from the body
        // walk, and for classes it is insertion order.
        return elements != null && elements.length > 0 ? elements[0] : null;
    }

    public TElement createElement(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        ViewType type = null;
        try {
            // The tag must match a ViewType constant name exactly; valueOf throws on any other
            // name, which is logged and yields null.
            type = ViewType.valueOf(tag);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
            return null;
        }

        // Needs a body element already set, because the new view is created in the body view's
        // context, which must be an Activity.
        Activity ctx = (Activity) getBodyElement().getElementView().getContext();
        TemplateLayoutParams lparams = new TemplateLayoutParams();
        lparams.viewType = type;
        lparams.initLayoutType(type);
        TElement element = ElementFactory.createElement(lparams, window);
        // The params and the element point at each other, and initView runs only after that link
        // is made.
        lparams.setTemplateElement(element);
        element.initView(ctx);
        return element;
    }

    /**
     * A null tag throws, and so does a missing body; the nav tag is answered from navElement
     * alone, since the body walk does not search it.
     */
    public TElement[] getElementsByTagName(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is empty");
        }
        if (bodyElement == null) {
            throw new IllegalStateException("can't get body element");
        }
        List<TElement> resultList = new ArrayList<TElement>();

        if (TextUtils.equals(tag, ViewType.nav.toString())) {
            if (getNavElement() != null) {
                resultList.add(getNavElement());
            }
        } else {
            resultList = getElementsByTagName(bodyElement, tag);
        }

        return resultList.toArray(new TElement[resultList.size()]);
    }

    /**
     * Depth-first pre-order walk: the root is added before its children, so results come in
     * document order; only TBaseComponent nodes are descended into.
     */
    public static List<TElement> getElementsByTagName(TElement root, String type) {
        if (root == null) {
            return Collections.emptyList();
        }

        List<TElement> elements = new ArrayList<TElement>();
        if (TextUtils.equals(type, root.getProparser().tagName)) {
            elements.add(root);
        }
        if (root instanceof TBaseComponent) {
            List<TElement> children = ((TBaseComponent) root).getChildren();
            if (children != null && !children.isEmpty()) {
                for (int i = 0; i < children.size(); ++i) {
                    TElement child = children.get(i);
                    elements.addAll(getElementsByTagName(child, type));
                }
            }
        }
        return elements;
    }

    public void appendChild(TElement element) {
        // Registered by id first, so getElementById finds it as soon as it is in the body; no
        // class entries are added here.
        putElement(element.getProparser().id, element);
        this.getBodyElement().appendChild(element);
    }

    public void removeChild(TElement element) {
        removeElement(element.getProparser().id);
        this.getBodyElement().removeChild(element);
    }

    public TElement getElementById(String id) {
        return getElementById(mId2Elements, id);
    }

    public static TElement getElementById(Map<String, TElement> map, String id) {
        // Null when the id is not indexed.
        return map.containsKey(id) ? map.get(id) : null;
    }

    public void submit(String callback) {
        if (this.mListener != null) {
            // true marks a synchronous submit, in contrast to the onAsyncEvent path below.
            this.mListener.onEvent(this, callback, true);
        }
    }

    public void nativeAsyncSubmit(final String callback, final String cbFuncKey, final TElement sender) {
        if (bodyElement != null) {
            // Posted with a 20 ms delay on the activity's decor view, so the listener runs on the
            // UI thread after the current event; nothing is posted when no body is set.
            window.getContext().getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mListener != null) {
                        // A fresh callback for each submit, recorded in mCallbacks so
                        // clearDocument can release it.
                        TemplateClickCallback tnc = new TemplateClickCallback(cbFuncKey, window, sender);
                        mCallbacks.add(tnc);
                        mListener.onAsyncEvent(this, callback, tnc);
                    }
                }
            }, 20L);
        }
    }

    public void asyncSubmit(String callback, String cbName) {
        // No sender element is attached to script-initiated async submits.
        nativeAsyncSubmit(callback, cbName, null);
    }

    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        // Built only while the cached string is empty; getMethod throws NoSuchMethodException if
        // any listed public method is missing.
        if (TextUtils.isEmpty(mConfigJson)) {
            TScriptConfigHelper es = TScriptConfigHelper.getInstance();
            Class<?> cls = TemplateDocument.this.getClass();
            Method getElementByIdMethod = cls.getMethod("getElementById", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "getElementById", getElementByIdMethod);
            Method getElementsByTagNameMethod = cls.getMethod("getElementsByTagName", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "getElementsByTagName", getElementsByTagNameMethod);
            Method getElementsByClassNameMethod = cls.getMethod("getElementsByClassName", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "getElementsByClassName", getElementsByClassNameMethod);
            Method querySelectorAllMethod = cls.getMethod("querySelectorAll", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "querySelectorAll", querySelectorAllMethod);
            Method querySelectorMethod = cls.getMethod("querySelector", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "querySelector", querySelectorMethod);
            Method createElementMethod = cls.getMethod("createElement", String.class);
            es.putMethodConfig(JS_OBJ_NAME, "createElement", createElementMethod);
            Method appendChildMethod = cls.getMethod("appendChild", TElement.class);
            es.putMethodConfig(JS_OBJ_NAME, "appendChild", appendChildMethod);
            Method removeChildMethod = cls.getMethod("removeChild", TElement.class);
            es.putMethodConfig(JS_OBJ_NAME, "removeChild", removeChildMethod);
            Method setOnreloadMethod = cls.getMethod("setOnreload", String.class);
            // onreload is write-only for script: a setter is given and no getter.
            es.putFieldConfig(JS_OBJ_NAME, "onreload", null, setOnreloadMethod);
            Method getBodyElementMethod = cls.getMethod("getBodyElement");
            // body and navBar are read-only for script: a getter is given and no setter.
            es.putFieldConfig(JS_OBJ_NAME, "body", getBodyElementMethod, null);
            Method getNavElementMethod = cls.getMethod("getNavElement");
            es.putFieldConfig(JS_OBJ_NAME, "navBar", getNavElementMethod, null);
            mConfigJson = es.getScriptJsonString(JS_OBJ_NAME);
        }
        return mConfigJson;
    }

    public void setOnreload(String str) {
        mAnt.setOnreload(str);
    }

    @Override
    public String getJsObjName() {
        return JS_OBJ_NAME;
    }

    /**
     * 清理缓存对象
     */
    public void clearDocument() {
        // Afterwards the indexes and the callback list are null, so the document must not be used
        // for lookups again.
        mClass2Elements.clear();
        mClass2Elements = null;

        mId2Elements.clear();
        mId2Elements = null;

        mListener = null;

        if (mCallbacks != null) {
            for (TemplateClickCallback clickCallback : mCallbacks) {
                clickCallback.clear();
            }
            mCallbacks.clear();
            mCallbacks = null;
        }

        mAnt = null;
    }

    @Override
    public int getWindowHashCode() {
        return this.window.hashCode();
    }

}
