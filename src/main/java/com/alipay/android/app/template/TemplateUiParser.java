/*
 * Turns a JSON DOM tree, whose nodes carry "tag", "children" and "text" fields, into a tree of
 * TElement widgets bound to a fresh TemplateWindow. preParseCache first extracts the body node,
 * the merged script text, a class-to-declarations style map and the body's onload attribute. It
 * keeps the result in a static map when a cache key is given. parse hands those pieces to the
 * window and calls parseComponent, which walks the body recursively. Each node is built through
 * ElementFactory, registered in the window by id and attached to its parent, and leaf tags go
 * through parseElement.
 */
package com.alipay.android.app.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.ElementFactory;
import com.alipay.android.app.template.view.OverflowType;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.template.view.widget.TBaseComponent;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支持dom节点解析与views构建的类。
 */
public class TemplateUiParser {

    private static final String TAG = "TemplateUiParser";

    /**
     * Shared by all instances and filled only for non-empty cache keys; an entry stays until
     * removeCache drops it, so a later call with the same key reuses the first document's
     * pre-parse even if the body passed in differs.
     */
    private static Map<String, PreCacheModel> maps = new HashMap<String, PreCacheModel>();

    /**
     * cacheKey may be null or empty, in which case the document is pre-parsed again on every call.
     */
    public TElement parse(JSONObject body, OnTemplateClickListener onItemClickListener, Context context, String cacheKey){
        PreCacheModel preCacheModel = preParseCache(body, context, cacheKey);
        TemplateWindow templateWindow = new TemplateWindow();
        templateWindow.setListener(onItemClickListener);
        templateWindow.setPageScriptStr(preCacheModel.pageScript);
        templateWindow.setStyleSheetMap(preCacheModel.styleCache);
        // The window counts onload as already run only when there is no page script and the body's
        // onload is empty; a non-empty script of either kind leaves it false.
        boolean onloadExecuted = preCacheModel.hasPageScript ? false : TextUtils.isEmpty(preCacheModel.onloadScript);
        templateWindow.setIsExecutedOnload(onloadExecuted);

        // With no body tag in the document, bodyJson is null and that null is passed on as the
        // root node.
        return parseComponent(preCacheModel.bodyJson, templateWindow, null, context);
    }


    public static  PreCacheModel preParseCache(JSONObject body, Context context, String cacheKey ){
        if(!TextUtils.isEmpty(cacheKey) && maps.containsKey(cacheKey)){
            return maps.get(cacheKey);
        }
        PreCacheModel preCacheModel = new PreCacheModel();
        //初始化页面元素
        List<JSONObject> bodys = findElementByTag("body", null, false, body);
        // Searches the whole document and stops at the first body node in depth-first order.
        preCacheModel.bodyJson = bodys.isEmpty() ? null : bodys.get(0);

        //初始化script 资源
        List<JSONObject> scriptElements = findElementByTag("script", null, true, body);
        // needAll is true, so every script node is collected in document order before merging.
        String pageScript = mergeScript(scriptElements, context);
        // mergeScript can return null or an empty string; both count as no page script.
        preCacheModel.hasPageScript = TextUtils.isEmpty(pageScript) ? false : true;
        preCacheModel.pageScript = pageScript;

        //初始化style 资源
        String styleSheetStr = mergeStyleSheet(context, body);
        preCacheModel.styleCache = parseBaseStyle(styleSheetStr);

        // onload stays null when there is no body or the body has no onload attribute.
        preCacheModel.onloadScript = preCacheModel.bodyJson != null && preCacheModel.bodyJson.has("onload") ? preCacheModel.bodyJson
            .optString("onload") : null;

        if(!TextUtils.isEmpty(cacheKey)){
            maps.put(cacheKey, preCacheModel);
        }
        return preCacheModel;
    }

    /**
     * Matches by substring, so removeCache("a") can drop the entry for "pay_a1". Only the first
     * match in the map's unordered iteration is removed, and the break keeps next() from running
     * after the map changed, which would throw ConcurrentModificationException.
     */
    public void removeCache(String cacheKey){
        Set<String> keys = maps.keySet();
        if(keys == null) return;
        Iterator<String> keysIterator = keys.iterator();
        if(keysIterator == null) return;
        while (keysIterator.hasNext()){
            String cache = keysIterator.next();
            if(cache.contains(cacheKey)){
                maps.remove(cache);
                break;
            }
        }
    }


    /**
     * Holds one document's pre-parsed pieces; the private constructor lets only the outer class
     * create it.
     */
    static class PreCacheModel {
        private boolean hasPageScript;
        private String pageScript;
        private JSONObject bodyJson;
        private Map<String, String> styleCache = new HashMap<String, String>();
        private String onloadScript;

        private PreCacheModel() {}
    }

    /**
     * 获取样式节点，同时转换为css字符串
     * 支持style标签和link引用的css文件。
     * 
     * @param body
     * @param context
     * @return
     */
    private static String mergeStyleSheet(Context context, JSONObject body) {
        // A style node nested inside another style node is not collected, because findElementByTag
        // does not descend into a match.
        List<JSONObject> styleSheets = findElementByTag("style", null, true, body);
        StringBuffer style = new StringBuffer();
        if (styleSheets.size() > 0) {
            for (JSONObject sheet : styleSheets) {
                if (sheet.has("children")) {
                    JSONArray children = sheet.optJSONArray("children");
                    for (int i = 0; i < children.length(); i++) {
                        try {
                            JSONObject textNode = children.get(i);
                            // Only text children of a style node contribute, and their texts are
                            // appended with no separator between them.
                            if (TextUtils.equals(textNode.optString("tag"), "text") && (textNode.has("text"))) {
                                style.append(textNode.optString("text"));
                            }
                        } catch (JSONException e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                    }
                }
            }
        }

        List<JSONObject> links = findElementByTag("link", null, true, body);
        if (links.size() > 0) {
            for (JSONObject link : links) {
                // A wrong type or rel is only logged; the linked file is still read and merged.
                if (!TextUtils.equals("text/css", link.optString("type"))) {
                    Log.e(TAG, "style sheet link should set type as text/css!");
                }

                if (!TextUtils.equals("stylesheet", link.optString("rel"))) {
                    Log.e(TAG, "style sheet link should set rel as stylesheet!");
                }

                String href = link.optString("href");
                if (!TextUtils.isEmpty(href)) {
                    // Everything up to the first slash is dropped before the asset lookup:
                    // "css/main.css" reads "main.css", and "a/b/c.css" reads "b/c.css".
                    int slashIndex = href.indexOf("/");
                    if (slashIndex != -1) {
                        href = href.substring(slashIndex + 1);
                    }
                    String styleSheetContent = UiUtil.readAssertFile(href, context);
                    style.append(styleSheetContent);
                }
            }
        }

        return style.toString();
    }

    /**
     * 初始化基础样式表， key=className ， value =style
     * 
     * @param styleSheet
     * @return
     */
    private static Map<String, String> parseBaseStyle(String styleSheet) {
        Map<String, String> originMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(styleSheet)) {
            styleSheet = styleSheet.trim();
            // Each rule is cut at its closing brace and then at its opening brace.
            // ".ok{color:red;}.tip{font-size:12}" yields selector ".ok" with "color:red;" and
            // selector ".tip" with "font-size:12", and pieces without an opening brace, such as
            // trailing text, are skipped.
            String[] classNameSheetArray = styleSheet.split("\\}");
            for (String classNameSheet : classNameSheetArray) {
                classNameSheet = classNameSheet.trim();
                String[] individualStyles = classNameSheet.split("\\{");
                if (individualStyles.length > 1) {
                    String name = individualStyles[0];
                    String styles = individualStyles[1];
                    name = name.trim();
                    String[] split = name.split(":");
                    // replaceFirst takes a regular expression in which "." matches any character,
                    // so the selector's first character is removed, turning ".ok" into "ok".
                    String className = split[0].replaceFirst(".", "");

                    //伪类样式的处理,如.ok:hover{color:red}中每条样式加上伪类名前缀,变为hover-color:red;
                    if (split.length > 1) {
                        String judeg = split[1];
                        if (!TextUtils.isEmpty(judeg)) {
                            // Example: ".ok:hover{color:red;font-size:12}" gives className "ok"
                            // and styles "hover-color:red;hover-font-size:12;".
                            String[] styleCodes = styles.split(";");
                            styles = "";
                            for (String code : styleCodes) {
                                if (!TextUtils.isEmpty(code)) {
                                    styles = styles + judeg + "-" + code.trim() + ";";
                                }
                            }
                        }
                    }

                    String oldStyles = "";
                    if (originMap.containsKey(className)) {
                        oldStyles = originMap.get(className);
                    }
                    // Repeated selectors accumulate by plain concatenation: ".ok{color:red;}"
                    // followed by ".ok:hover{color:blue}" stores "color:red;hover-color:blue;"
                    // under "ok".
                    originMap.put(className, oldStyles + styles);
                }
            }
        }

        return originMap;
    }

    /**
     * 合并脚本，同时合并本地文件和script标签的脚本
     * 
     * @param scriptElements
     * @param context
     * @return
     */
    private static String mergeScript(List<JSONObject> scriptElements, Context context) {
        // A null or empty list yields null; otherwise the result is an empty string when no node
        // has a src or text.
        if (scriptElements != null) {
            if (scriptElements.isEmpty()) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < scriptElements.size(); i++) {
                JSONObject scriptObj = scriptElements.get(i);

                //本地file
                if (scriptObj != null && scriptObj.has("src")) {
                    String url = scriptObj.optString("src");
                    if (!TextUtils.isEmpty(url)) {
                        // A node's external file is appended before its inline text, and each
                        // piece is followed by a newline so statements from separate sources stay
                        // apart.
                        builder.append(UiUtil.readAssertFile(url, context));
                        builder.append("\n");
                    }
                }

                //script标签
                if (scriptObj.has("children")) {
                    JSONArray children = scriptObj.optJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        try {
                            JSONObject textNode = children.get(j);
                            String scriptText = textNode.optString("text");
                            if (!TextUtils.isEmpty(scriptText)) {
                                builder.append(scriptText);
                                builder.append("\n");
                            }
                        } catch (JSONException e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                    }
                }
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * 将dom转换为UI组件结构树
     * 从根节点递归执行
     * 
     * @param obj HTML标签
     * @param window 窗体
     * @param parent 父节点
     * @return TElement
     */
    private TElement parseComponent(JSONObject obj, TemplateWindow window, TBaseComponent parent, Context context) {
        //属性
        TemplateLayoutParams layoutParams = new TemplateLayoutParams();

        // The parent's layout type is set before parse runs, so it is already present while this
        // node's params are read.
        if (parent != null) {
            //覆盖继承属性
            layoutParams.parentLayoutType = parent.getProparser().layoutType;
        }
        layoutParams.parse(obj, window.getStyleSheetMap());

        //容器组件
        TBaseComponent widget = (TBaseComponent)ElementFactory.createElement(layoutParams, window);
        // The params and the widget refer to each other, and the widget is stored in the window
        // under its id before any of its children are built.
        layoutParams.setTemplateElement(widget);
        //注册存储在TemplateWindow中
        window.putElement(layoutParams.id, widget);

        if (parent != null) {
            widget.setElementParent(parent);
            //覆盖继承属性
            widget.extendParentProperty(parent.getProparser());
        }

        //body 注册
        if (widget.getElementType() == ViewType.body) {
            window.setBodyElement(widget);
        }

        //nav 注册
        if (widget.getElementType() == ViewType.nav) {
            window.setNavElement(widget);
        }

        //某些标签children不执行
        if (!TemplateLayoutParams.noNeedToParseChildren(layoutParams.viewType)) {
            //递归解析children
            JSONArray children = obj.optJSONArray("children");
            // Tags for which noNeedToParseChildren is true never reach this branch, so their
            // children are not built.
            if (children != null && children.length() > 0) {
                TElement child = null;
                int len = children.length();
                for (int i = 0; i < len; i++) {
                    try {
                        JSONObject childObj = children.get(i);
                        String tag = childObj.optString("tag");
                        // Script children are already part of the page script; nodes without a tag
                        // are skipped as well.
                        if (TextUtils.equals(tag, "script")) {
                            continue;
                        }
                        if (TextUtils.isEmpty(tag)) {
                            continue;
                        }
                        // valueOf throws IllegalArgumentException for a tag with no ViewType
                        // constant; the catch below logs it and only that child is skipped.
                        final ViewType elementType = ViewType.valueOf(tag);
                        //body直接包含nav时，body设为全屏，内容默认滚动
                        if (widget.getElementType() == ViewType.body && (widget.getElementView() == null)
                            && (elementType == ViewType.nav)) {
                            // Reached only for a body whose view is not yet created and that holds
                            // a nav child: its content scrolls unless an overflow was already set,
                            // and the body becomes full screen.
                            if (widget.getProparser().contentOverflow == null) {
                                widget.getProparser().contentOverflow = OverflowType.scroll;
                            }
                            widget.setIsFullscreen(true);

                        }

                        // These container types recurse with this widget as parent; every other
                        // tag becomes a leaf through parseElement, and its children are not read.
                        if (elementType == ViewType.div || elementType == ViewType.body || elementType == ViewType.nav
                            || elementType == ViewType.dialog || elementType == ViewType.select ||elementType == ViewType.dragList) {
                            child = parseComponent(childObj, window, widget, context);
                        } else {
                            child = parseElement(childObj, window, widget, context);
                        }

                        // 增加过滤,过滤掉nav标签
                        if (child != null && child.getElementType()!=ViewType.nav) {
                            // A nav element stays registered in the window but is left out of the
                            // parent's child list.
                            widget.addChild(child);
                        }

                    } catch (JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    } catch (IllegalArgumentException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }

                }
            }
        }

        return widget;
    }


    /**
     * 根据标签名查找dom节点集合
     *
     * @param tag
     * @param results
     * @param needAll : 是否需要返回全部元素的集合
     * @param element
     * @return
     */
    private static List<JSONObject> findElementByTag(String tag, List<JSONObject> results, boolean needAll, JSONObject element) {
        // An empty tag or a null node gives the immutable empty list.
        if (TextUtils.isEmpty(tag) || element == null) {
            return Collections.emptyList();
        }

        if (results == null) {
            results = new ArrayList<JSONObject>();
        }

        String elementTag = element.optString("tag");
        // Depth-first, pre-order: a matching node is added and its own children are not searched,
        // so nested tags of the same name are not collected.
        if (elementTag != null && TextUtils.equals(elementTag, tag)) {
            results.add(element);
            // With needAll false the first match ends the whole search, here and after each
            // child's recursion.
            if (results.size() == 1 && !needAll) {
                return results;
            }
        } else {
            JSONArray children = element.optJSONArray("children");
            if (children != null && children.length() > 0) {
                int len = children.length();
                for (int i = 0; i < len; i++) {
                    try {
                        results = findElementByTag(tag, results, needAll, children.get(i));
                        if (results.size() == 1 && !needAll) {
                            return results;
                        }
                    } catch (JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        }
        return results;
    }

    /**
     * 将单个dom节点转换为UI元素
     * 
     * @param obj HTML标签
     * @param window 窗体
     * @param parent 父节点
     * @return TElement
     */
    private TElement parseElement(JSONObject obj, TemplateWindow window, TBaseComponent parent, Context context) {
        //属性
        TemplateLayoutParams layoutParams = new TemplateLayoutParams();

        if (parent != null) {
            //覆盖继承属性
            layoutParams.parentLayoutType = parent.getProparser().layoutType;
        }

        layoutParams.parse(obj, window.getStyleSheetMap());

        TElement element = ElementFactory.createElement(layoutParams, window);
        layoutParams.setTemplateElement(element);
        // parent must not be null, since extendParentProperty below dereferences it;
        // parseComponent always passes its own widget.
        element.setElementParent(parent);
        //注册存储在TemplateWindow中
        window.putElement(layoutParams.id, element);
        element.extendParentProperty(parent.getProparser());

        return element;
    }

    /**
     * 解析FontFamily样式,目的是处理icon字体效果
     *
     * @param layoutParams
     * @return
     */
    public static String parseFontFamily(TemplateLayoutParams layoutParams, TemplateWindow window) {
        // Returns null unless some class is "iconfont" and the style map has an "iconfont" entry.
        // It then returns the text after the first colon of the first declaration containing
        // "font-family", so "font-size:12;font-family:myicon" gives "myicon", or "default" when no
        // such declaration exists.
        String fontFamily = null;
        if(layoutParams.classes != null){
            Map<String, String> styleSheetMap = window.getStyleSheetMap();
            for (int i = 0; i < layoutParams.classes.length; i++) {
                if(TextUtils.equals(layoutParams.classes[i],"iconfont")){
                    if(styleSheetMap.containsKey("iconfont")){
                            String fontStyle = styleSheetMap.get("iconfont");
                            String[] fontStyleArray = fontStyle.split(";");
                            if(fontStyleArray != null && fontStyleArray.length>0){
                                for (int j = 0; j < fontStyleArray.length; j++) {
                                        String singleFontStyle = fontStyleArray[j];
                                        if(singleFontStyle.contains("font-family")){
                                            String[] fontFamilyArray = singleFontStyle.split(":");
                                            if(fontFamilyArray!= null && fontFamilyArray.length >1){
                                                fontFamily = fontFamilyArray[1].trim();
                                                break;
                                            }

                                        }
                                }
                            }
                            if(fontFamily == null){
                                fontFamily = "default";
                            }
                        // The class loop ends once an iconfont entry has been read; without a map
                        // entry it goes on over the remaining classes.
                        break;
                    }
                }

            }

        }

        return fontFamily;
    }
}
