package com.norriria.android.bankstatement.widget;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.utils.TrackUtil;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;

import java.util.HashMap;

/**
 * Static front for behaviour and tracking logs, all routed through one lazily created instance.
 */
public class RemoteLogWidgetImpl extends BasePyWidget {
    private static RemoteLogWidgetImpl nativeLogInstance;
    private static String SEEDID = "ylbill";

    /**
     * Creates the shared instance on first use; later calls reuse it.
     */
    private static void newInstance() {
        if (null == nativeLogInstance) {
            nativeLogInstance = new RemoteLogWidgetImpl();
        }
    }

    public static void log(String... msg) {
        newInstance();
        nativeLogInstance.nativeLog(msg);
    }

    public static void click(String... msg) {
        newInstance();
        nativeLogInstance.nativeClick(msg);
    }

    public static void expose(String... msg) {
        newInstance();
        nativeLogInstance.nativeExpose(msg);
    }


    @Override
    public void show(String... msg) {

    }

    public void nativeLog(String... log) {

        // Null or empty input records nothing.
        if (log == null || log.length == 0) {
            return;
        }

        String seedId = RemoteLogWidgetImpl.SEEDID;
        // The first message becomes param1 and a third goes into param3; anything past three is
        // dropped.
        String info = log[0];
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setParam1(info);
        if (log.length >= 2) {
            behavor.setParam2(log[1]);
        }
        if (log.length >= 3) {
            behavor.setParam3(log[2]);
        }
        behavor.setParam2(BankDescritionDesc.getBankCode());

        LoggerFactory.getBehavorLogger().event(null, behavor);
        // Each event is flushed right after it is recorded.
        LoggerFactory.getLogContext().flush(false);
    }

    public void nativeClick(String... log) {
        if (log == null||log.length==0){
           return;
        }
        // Only the first message is passed on, and every click carries dataColtMethod set to
        // EMAIL_COLT.
        HashMap<String,String> argsMap = new HashMap<>();
        String st = "EMAIL_COLT";
        argsMap.put("dataColtMethod",st);
        TrackUtil.click(this, log[0],argsMap);
        LoggerFactory.getLogContext().flush(false);
    }

    public void nativeExpose(String... log) {
        if (log == null||log.length==0){
            return;
        }
        // Same as clicks: only the first message is used, with the same fixed dataColtMethod tag.
        HashMap<String,String> argsMap = new HashMap<>();
        String st = "EMAIL_COLT";
        argsMap.put("dataColtMethod",st);
        TrackUtil.expose(this,log[0],argsMap);
        LoggerFactory.getLogContext().flush(false);
    }
}
