/*
 * Turns an action JSON object into an array of EventType entries, one for each ';'-separated piece
 * of its "name", by matching each piece against the "loc:" strings below. parseAction also fills
 * the side fields delayTime, mNetErrorCode, params and mActionData from the same object. Pieces
 * that carry a "(...)" argument list go through paraseAction, which writes the shared actionParams
 * field and may also store the arguments on the enum constant it returns. Callers read the results
 * through getCurrent, getActionParams and the other getters after a parse, and each later parse
 * overwrites them.
 */
package com.alipay.android.app.flybird.ui.event;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;

public class FlybirdActionType {
    /**
     * Names compared in parseAction: exit and back need an exact match, the others match by
     * prefix, and scancard and scanface are tested before the general parenthesised case.
     */
    public static final String ACTION_STRING_EXIT = "loc:exit";
    public static final String ACTION_STRING_AUTH = "loc:auth";
    public static final String ACTION_STRING_BACK = "loc:back";
    public static final String ACTION_STRING_BNCB = "loc:bncb";
    public static final String ACTION_STRING_BNVB = "loc:bnvb";
    public static final String ACTION_STRING_DISMISS = "loc:dismiss";
    public static final String ACTION_STRING_FULLPAY = "loc:fullpay";
    public static final String ACTION_STRING_NONE = "loc:none";
    public static final String ACTION_STRING_OPENWEB = "loc:openweb";
    public static final String ACTION_STRING_OPRENURL = "loc:openurl";
    public static final String ACTION_STRING_READPHONENUM = "loc:readPhoneNum";
    public static final String ACTION_STRING_READSMS = "loc:readsms";
    public static final String ACTION_STRING_RETURNDATA = "loc:returnData";
    public static final String ACTION_STRING_SCANCARD = "loc:scancard";
    public static final String ACTION_STRING_SCANFACE = "loc:scanface";
    public static final String ACTION_STRING_SHOWTPL = "loc:showTpl";
    public static final String ACTION_STRING_WAPPAY = "loc:wappay";
    /**
     * Only stored and read through setIsAjax and isAjax; parseAction never changes it.
     */
    private boolean mIsAjax = false;
    /**
     * Holds the result of the last parseAction call that found a name, or the one-element array
     * built by the Type constructor.
     */
    private EventType[] types;
    //参数列表
    private String[] actionParams;
    //延迟时间
    private int delayTime;
    /**
     * Set only when a loc:returnData piece is parsed and the action has "params"; otherwise it
     * keeps its earlier value.
     */
    private String params;

    public static final String ACTION_STRING_OPERATION = "loc:operation";
    public static final String ACTION_STRING_SCAN = "loc:scan";

    /**
     * Text of the whole input object, including the outer wrapper when the action is nested under
     * "action".
     */
    private String mActionData;

    private boolean mIsFromLocalEvent = false;

    /**
     * Read from "neec". It stays null when that key is absent and is not reset between parses.
     */
    private String mNetErrorCode;


    public FlybirdActionType() {

    }

    /**
     * 创建默认Action
     */
    public FlybirdActionType(Type aType) {
        // The single entry copies the params currently stored on the enum constant, so it sees
        // whatever was last set there.
        types = new EventType[1];
        types[0] = new EventType(aType);
        types[0].setParams(aType.getParams());
    }

    /**
     * 返回当前Action
     */
    public EventType[] getCurrent() {
        return types;
    }

    /**
     * 获取解析时传入的原始JSON字符串
     */
    public String getActionData() {
        return mActionData;
    }

    public void setActionData(String aData) {
        mActionData = aData;
    }

    public boolean ismIsFromLocalEvent() {
        return mIsFromLocalEvent;
    }

    public void setmIsFromLocalEvent(boolean mIsFromLocalEvent) {
        this.mIsFromLocalEvent = mIsFromLocalEvent;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public String getParams() {
        return params;
    }

    public void setIsAjax(boolean aIsAjax) {
        mIsAjax = aIsAjax;
    }

    public boolean isAjax() {
        return mIsAjax;
    }

    public String[] getActionParams() {
        return actionParams;
    }

    public String getNetErrorCode() {
        return mNetErrorCode;
    }

    public void setDelayTime(int aDelayTime) {
        delayTime = aDelayTime;
    }

    /**
     * Accepts either {"action":{...}} or the action object itself. The "time" and "neec" fields
     * are copied only when present and are never cleared. Returns null when the input is null or
     * has no "name".
     */
    public EventType[] parseAction(JSONObject aJsonObject) {
        JSONObject action = null;
        if (aJsonObject != null) {
            mActionData = aJsonObject.toString();
            action = aJsonObject.optJSONObject("action");
            if (action == null) {
                action = aJsonObject;
            }
        }
        if (action != null) {
            if (action.has("time")) {
                delayTime = action.optInt("time");
            }
            if (action.has("neec")) {// 网络错误码
                mNetErrorCode = action.optString("neec");
            }
            if (action.has("name")) {
                String name = action.optString("name");
                // Each piece becomes one EventType, in order. For example,
                // "loc:back;loc:showTpl('a','b')" gives [Back, ShowTpl with params {"a","b"}].
                String[] strs = name.split(";");
                if (strs == null) {
                    return null;
                }
                types = new EventType[strs.length];
                for (int i = 0, len = strs.length; i < len; i++) {
                    // Placeholder type; every branch below replaces it.
                    types[i] = new EventType(Type.Exit);
                    if (ACTION_STRING_EXIT.equals(strs[i])) {
                        types[i].mType = Type.Exit;
                    } else if (ACTION_STRING_BACK.equals(strs[i])) {
                        types[i].mType = Type.Back;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_BNCB)) {
                        // paraseAction expects a "(" in the piece. It rewrites the shared
                        // actionParams, which is then attached to this entry.
                        paraseAction(strs[i]);
                        types[i].mType = Type.Bncb;
                        types[i].setParams(actionParams);
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_BNVB)) {
                        // No argument list is parsed for Bnvb.
                        types[i].mType = Type.Bnvb;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_SHOWTPL)) {
                        paraseAction(strs[i]);
                        types[i].mType = Type.ShowTpl;
                        types[i].setParams(actionParams);
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_OPRENURL)) {
                        paraseAction(strs[i]);
                        types[i].mType = Type.OpenUrl;
                        types[i].setParams(actionParams);
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_DISMISS)) {
                        // 关闭窗口
                        types[i].mType = Type.Dismiss;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_RETURNDATA)) {
                        // return data
                        if (action.has("params")) {
                            params = action.getString("params");
                        }
                        types[i].mType = Type.ReturnData;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_SCANCARD)) {
                        // scancard
                        types[i].mType = Type.ScanCard;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_READSMS)) {
                        // readsms
                        types[i].mType = Type.ReadSms;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_OPENWEB)) {
                        // Arguments are parsed but not attached to this entry. They can be read
                        // only through getActionParams, until the next parenthesised piece
                        // replaces them.
                        paraseAction(strs[i]);
                        types[i].mType = Type.OpenWeb;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_WAPPAY)) {
                        paraseAction(strs[i]);
                        types[i].mType = Type.WapPay;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_SCANFACE)) {
                        types[i].mType = Type.ScanFace;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_NONE)) {
                        // 不进行任何操作
                        types[i].mType = Type.None;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_FULLPAY)) {
                        types[i].mType = Type.FullPay;
                    } else if (strs[i] != null && strs[i].startsWith(ACTION_STRING_READPHONENUM)) {
                        types[i].mType = Type.ReadPhoneNum;
                    } else if (strs[i].indexOf("(") != -1 && strs[i].indexOf(")") != -1) {
                        // 包含参数
                        types[i].mType = paraseAction(strs[i]);
                    } else {
                        // When "act" is present, the name is read again from a nested "name"
                        // object of the outer JSON, not from the action object. If it reads
                        // loc:exit, the entry becomes Exit and the remaining checks are skipped.
                        if (action.has("act")) {
                            // 包含act时,从name对象中取名称
                            strs[i] = aJsonObject.optJSONObject("name").optString("name");
                            if (ACTION_STRING_EXIT.equals(strs[i])) {
                                types[i].mType = Type.Exit;
                                continue;
                            }
                        }
                        // A piece with no "loc" anywhere in it is a submit. For example, "pay"
                        // gives Submit, while "loc:unknown" gives None.
                        if (!strs[i].contains("loc")) {
                            types[i].mType = Type.Submit;
                        } else {
                            types[i].mType = Type.None;
                        }
                    }
                }
                return types;
            }
        }
        return null;
    }

    /**
     * 是否只有一个鉴权事件
     */
    public boolean isDelayEventType() {
        // True only for exactly one entry of type Auth; null types, two entries or any other type
        // give false.
        if (null != types && types.length == 1 && types[0].mType == Type.Auth) {
            return true;
        }
        return false;
    }

    /**
     * 解析带参数的action
     */
    private Type paraseAction(String aActionName) {
        // Used when the prefix matches none of operation, scan or auth.
        Type actionType = Type.Submit;
        // Text before the first "(": for "loc:auth('x',y)" this is "loc:auth".
        String allParamsArea = aActionName.substring(0, aActionName.indexOf("("));
        //substring第一个参数是开始获取的位置，第二个参数是结束获取的位置
        CharSequence desc = aActionName.subSequence(aActionName.indexOf("(") + 1, aActionName.length() - 1);
        // desc stops one character before the end, so the name must end with ")". With an empty
        // list actionParams is null.
        actionParams = null;
        if(!TextUtils.isEmpty(desc)) {
            // For desc "'x',y" the split gives "'x'" and "y". The first becomes "x"; the second
            // has no quote, so its slot stays null. Every quote in an item is removed, not only
            // the outer pair.
            String[] tempParams = desc.toString().split(",");//将参数按','分开
            actionParams = new String[tempParams.length];
            for (int i = 0; i < tempParams.length; i++) {
                String item = tempParams[i];
                if (item.indexOf("'") != -1) {
                    actionParams[i] = item.replaceAll("'", "");//去掉引号，保存action参数值
                }
            }
        }

        // The three checks are exact matches on the prefix, so at most one of them applies.
        if (ACTION_STRING_OPERATION.equals(allParamsArea)) {
            actionType = Type.Operation;
        }
        if (ACTION_STRING_SCAN.equals(allParamsArea)) {//扫描
            actionType = Type.Scan;
        }
        if (ACTION_STRING_AUTH.equals(allParamsArea)) {// 鉴权
            actionType = Type.Auth;
        }

        // Enum constants are single shared instances, so this replaces params for every user of
        // this constant until the next call.
        actionType.setParams(actionParams);
        return actionType;
    }

    /**
     * Each constant carries a lowercase key and a mutable params slot that is shared across the
     * whole process.
     */
    public enum Type {
        Submit("submit"),
        None("none"),
        Redo("redo"),
        Back("back"),
        Bncb("bncb"),
        Bnvb("bnvb"),
        OpenUrl("openurl"),
        Dismiss("dismiss"),
        Exit("exit"),
        ReturnData("returndata"),
        Scan("scan"), // 扫描
        Auth("auth"), // 鉴权
        ScanCard("scancard"),
        ReadSms("readsms"), // 读取短信
        OpenWeb("openweb"),
        WapPay("wappay"),
        ShowTpl("showtpl"),
        ScanFace("scanface"),
        FullPay("fullpay"),
        ReadPhoneNum("readphonenum"), //获取手机号
        Operation("operation");
        private String mAction;
        private String[] params;

        private Type(String aAction) {
            mAction = aAction;
        }

        public String getmAction() {
            return mAction;
        }

        public String[] getParams() {
            return params;
        }

        public void setParams(String[] aParams) {
            params = aParams;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing FlybirdActionType. parseAction
     * assigns the public mType directly after construction.
     */
    public class EventType {
        public Type mType = null;
        private String mAction;
        private String[] params;

        public EventType(Type aType) {
            mType = aType;
        }

        public String getmAction() {
            return mAction;
        }

        public String[] getParams() {
            return params;
        }

        public void setParams(String[] aParams) {
            params = aParams;
        }
    }

    public Object getSourceJson() {
        return null;
    }

}
