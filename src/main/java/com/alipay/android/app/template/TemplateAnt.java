/*
 * Implements the script-side "ant" object that template JavaScript calls for toasts, action
 * sheets, alert and confirm dialogs, opening URLs and submitting. getScriptConfigJson registers
 * these methods and the onreload setter with TScriptConfigHelper under the name "ant" and keeps
 * the resulting JSON. Each call takes its arguments as a JSON string. Results reach the script
 * later, when document.getWindow().callJsMethod calls the JS function named by the funcKey it was
 * given. getWindowHashCode ties this object to its window, which
 * JniReferenceManager.clearReferences matches when it drops references.
 */
package com.alipay.android.app.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

/**
 *
 * JS中的ant对象，为脚本提供提交、对话框、提示等本地接口
 *
 */
public class TemplateAnt implements TScriptable {
    /**
     * Static, so the method bindings are registered and serialized only while this is empty, which
     * is once for all instances; TScriptConfigHelper.clear() does not reset it.
     */
    private static String mConfigJson = "";
    private TemplateDocument document;
    private String mReloadFuncKey = "";

    public TemplateAnt(TemplateDocument document) {
        this.document = document;
    }

    /**
     * Throws NoSuchMethodException if any of the looked-up public signatures does not exist on
     * this class.
     */
    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        if (TextUtils.isEmpty(mConfigJson)) {
            TScriptConfigHelper helper = TScriptConfigHelper.getInstance();
            String jsObjectName = getJsObjName();
            Class<?> clazz = getClass();
            helper.putMethodConfig(jsObjectName, "submit", clazz.getMethod("submit", String.class));
            // 异步提交接口asyncSubmit
            helper.putMethodConfig(jsObjectName, "asyncSubmit", clazz.getMethod("asyncSubmit", String.class, String.class));
            helper.putMethodConfig(jsObjectName, "confirm", clazz.getMethod("confirm", String.class, String.class));
            helper.putMethodConfig(jsObjectName, "alert", clazz.getMethod("alert", String.class, String.class));
            helper.putMethodConfig(jsObjectName, "actionSheet", clazz.getMethod("actionSheet", String.class, String.class));

            // onreload is a write-only field: its getter slot is null and only setOnreload is
            // bound, so scripts assign the reload callback's key through it.
            helper.putFieldConfig(jsObjectName, "onreload", null, clazz.getMethod("setOnreload", String.class));

            helper.putMethodConfig(jsObjectName, "openURL", clazz.getMethod("openURL", String.class));
            helper.putMethodConfig(jsObjectName, "toast", clazz.getMethod("toast", String.class, String.class));
            mConfigJson = helper.getScriptJsonString(jsObjectName);
        }
        return mConfigJson;
    }

    /**
     * Does nothing, with no toast and no callback, when the JSON has no "text"; otherwise it calls
     * funcKey with no arguments 2000 ms after showing the toast, posted on the activity's decor
     * view.
     */
    public void toast(final String jsonString, final String funcKey){
        JSONObject objs = new JSONObject(jsonString);
        if (objs.has("text")) {
            String text = objs.getString("text");
            Activity context = document.getWindow().getContext();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            context.getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    document.getWindow().callJsMethod(funcKey, null);
                }
            }, 2000);
        }
    }

    /**
     * Calls the key last set through onreload; before any assignment that key is the empty string.
     */
    public void callOnreload(){
        document.getWindow().callJsMethod(mReloadFuncKey, null);
    }

    /**
     * Lists the strings in "btns" as dialog items and appends "cancelBtn", when given, as the last
     * item. For btns ["A","B"] with a cancelBtn "C", the length is 3: tapping index 2 only closes
     * the dialog, and tapping index 1 calls funcKey with {"index":1}.
     */
    public void actionSheet(final String jsonString, final String funcKey){
        JSONObject objs = new JSONObject(jsonString);
        JSONArray array = objs.getJSONArray("btns");


        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getString(i);
        }

        /**
         * 点击之后关闭
         */
        boolean cancel = false;
        final String[] tmps;
        if (objs.has("cancelBtn")) {
            cancel = true;
            tmps = new String[items.length + 1];
            System.arraycopy(items, 0, tmps, 0, items.length);
            tmps[items.length] = objs.getString("cancelBtn");

            items = tmps;
        }

        final int length = items.length;
        AlertDialog.Builder builder = new AlertDialog.Builder(document.getWindow().getContext());
        final boolean finalCancel = cancel;
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no cancel button, every index, the last one included, reaches the script
                // callback.
                if (finalCancel && which == length - 1) {
                    dialog.dismiss();
                    return;
                }
                // The callback argument is built with org.json, not the json package used to parse
                // the input.
                org.json.JSONObject tmp = new org.json.JSONObject();
                try {
                    tmp.put("index", which);
                } catch (org.json.JSONException e) {
                    LogUtils.printExceptionStackTrace(e);
                }

                document.getWindow().callJsMethod(funcKey, new Object[]{tmp});
            }

        });
        builder.create().show();
    }

    /**
     * 设置重新加载时回调的JS函数
     *
     * @param mReloadFuncKey
     */
    public void setOnreload(String mReloadFuncKey) {
        this.mReloadFuncKey = mReloadFuncKey;
    }

    public String getOnreload() {
        return mReloadFuncKey;
    }

    /**
     * alert(jsonObj,funckey) jsonObj:
     * {"title":"","message":"","button":""}
     *
     * @param jsonString
     * @param cancelFuncKey
     */
    public void alert(String jsonString, final String cancelFuncKey) {
        JSONObject obj = new JSONObject(jsonString);
        String title = obj.optString("title");
        String msg = obj.optString("message");
        String btnText = obj.optString("button");

        SystemDefaultDialog.showDialog(document.getWindow().getContext(), title,
            msg, btnText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    document.getWindow().callJsMethod(cancelFuncKey, null);
                }
            }, null, null);

    }

    /**
     * Both buttons call the same callbackFuncKey, with {"ok":"ok"} for the confirm button and
     * {"cancel":"ok"} for the cancel one, so the script tells them apart by which key is present.
     */
    public void confirm(String jsonString, final String callbackFuncKey) {
        JSONObject obj = new JSONObject(jsonString);
        String title = obj.optString("title");
        String msg = obj.optString("message");
        String confirmBtnText = obj.optString("okButton");
        String cancelBtnText = obj.optString("cancelButton");

        SystemDefaultDialog.showDialog(document.getWindow().getContext(), title, msg,
            confirmBtnText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    org.json.JSONObject obj = new org.json.JSONObject();
                    try {
                        obj.put("ok", "ok");
                    } catch (org.json.JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                    document.getWindow().callJsMethod(callbackFuncKey, new Object[] { obj });
                }
            }, cancelBtnText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    org.json.JSONObject obj = new org.json.JSONObject();
                    try {
                        obj.put("cancel", "ok");
                    } catch (org.json.JSONException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }

                    document.getWindow().callJsMethod(callbackFuncKey, new Object[] { obj });
                }
            });

    }

    /**
     * Passes the URL unchanged to the window's open().
     */
    public void openURL(String url) {
        document.getWindow().open(url);
    }

    /**
     * Only when "action" is a JSON object whose name is loc:back or loc:exit is the window's
     * global click turned off and the keyboard hidden before submitting; other actions, or an
     * action given as a plain string, are submitted with no UI change.
     */
    public void submit(String jsonString) {
        //只有loc:exit和loc:back由用户触发，此时关闭全局点击并隐藏键盘
        JSONObject jsonObject = new JSONObject(jsonString);
        Object objAction = jsonObject.opt("action");

        if (objAction != null && objAction instanceof JSONObject) {
            JSONObject objAct = jsonObject.optJSONObject("action");
            if (objAct.has("name")) {
                String actionName = objAct.getString("name");
                if ((TextUtils.equals(actionName, "loc:back"))
                    || (TextUtils.equals(actionName, "loc:exit"))) {
                    document.getWindow().setGlobalClick(false);
                    Window window = document.getWindow().getContext().getWindow();
                    final View decorView = window.getDecorView();

                    document.getWindow().hiddenKeyboardService(decorView, true);
                }
            }
        }

        document.submit(jsonString);
        Log.e("msp", "TemplateAnt end submit");
    }

    /**
     * For loc:auth, the element with id "confirm", if present, is flagged as clicked locally.
     * Unlike submit, the keyboard is always hidden here, whatever the action, before
     * document.asyncSubmit gets the callback key.
     */
    public void asyncSubmit(String jsonString,String callbackFuncKey) {
        JSONObject jsonObject = new JSONObject(jsonString);
        Object objAction = jsonObject.opt("action");

        if (objAction != null && objAction instanceof JSONObject) {
            JSONObject objAct = jsonObject.optJSONObject("action");
            if (objAct.has("name")) {
                // loc:auth时将确认按钮标记为本地点击
                String actionName = objAct.getString("name");
                if (TextUtils.equals(actionName, "loc:auth")) {
                    TElement element = document.getElementById("confirm");
                    if (element != null) {
                        element.setLocalClickFlag(true);
                    }
                }
            }
        }
        Window window = document.getWindow().getContext().getWindow();
        final View decorView = window.getDecorView();
        document.getWindow().hiddenKeyboardService(decorView, true);
        document.asyncSubmit(jsonString,callbackFuncKey);
    }

    @Override
    public String getJsObjName() {
        return "ant";
    }

    /**
     * Matched against the window argument of JniReferenceManager.clearReferences, so references
     * created for this object are dropped along with their window.
     */
    @Override
    public int getWindowHashCode() {
        return document.getWindow().hashCode(); //标识
    }
}
