/*
 * Collects payment-flow statistics into one cached StandardLogRecord and hands finished records to
 * a background thread, which formats them, writes them into a log directory, trims old files and
 * retries uploading every stored file. initialize must run first: it parses trade data from
 * objs[0], creates the log directory and builds the cached record, and until then addLogField,
 * submit and forceSubmit do nothing. Timed events are driven through putFieldEvent by numeric
 * action codes: code 0 can open an event, codes 1 to 13 update it, and 14 closes it into the
 * record. The business helpers below only map to these codes. All state is static and shared
 * across threads.
 */
package com.alipay.android.app.statistic;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.statistic.logfield.LogField;
import com.alipay.android.app.statistic.logfield.LogFieldError;
import com.alipay.android.app.statistic.logfield.LogFieldEvent;
import com.alipay.android.app.statistic.logfield.LogFieldPageRender;
import com.alipay.android.app.statistic.logfield.LogFieldResult;
import com.alipay.android.app.statistic.logfield.LogFieldTrade;
import com.alipay.android.app.statistic.logfield.LogFieldWinUpdate;
import com.alipay.android.app.statistic.record.StandardLogRecord;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志统计管理器.
 *
 */
@SuppressLint("NewApi")
public class StatisticManager {

    public static final int MAIN_ACT_PAY = 0;
    public static final String LOG_FILENAME_FORMAT = "%s.txt";

    /**
     * Lock held around cacheRecord.putField inside addLogField.
     */
    private static Object object = new Object();

    /**
     * Lock held while putFieldEvent assigns mCurrentEvent.
     */
    private static Object eventObject = new Object();

    /**
     * Record being filled for the current trade. submit queues this same instance and keeps it, so
     * later fields still go into it until initialize replaces it.
     */
    private static StandardLogRecord cacheRecord;

    /**
     * Event currently being timed. Null means no event is open.
     */
    public static LogFieldEvent mCurrentEvent;

    /**
     * Unbounded hand-off between submit on caller threads and the worker thread started below.
     */
    private static final BlockingQueue<StandardLogRecord> uploadLogs = new LinkedBlockingDeque<StandardLogRecord>();

    private static final LogUploadTask uploadTask = new LogUploadTask();

    /**
     * When an action-0 call's third argument contains one of these action strings, a new tracked
     * event is opened. Otherwise a one-off LogFieldEvent is added to the record.
     */
    private static final Pattern pattern = Pattern.compile("(/cashier/main|"
            + FlybirdActionType.Type.Submit.getmAction() + "|" + FlybirdActionType.Type.Redo.getmAction() + "|"
            + FlybirdActionType.Type.Operation.getmAction() + "|" + FlybirdActionType.Type.Auth.getmAction() + "|"
            + FlybirdActionType.Type.Scan.getmAction() + "|" + FlybirdActionType.Type.Back.getmAction() + ")");

    /**
     * Pulls the 3 to 10 digit code out of braces, e.g. "resultStatus={9000};memo=" gives "9000".
     */
    private static final Pattern resultPattner = Pattern
            .compile("resultStatus=\\{(\\d{3,10})\\}");

    private static LogFieldTrade fieldTrade;

    public static File logFile;

    static {
        // Worker loop: take blocks until a record is queued. Each record then gets its common
        // fields, is formatted, written to its log path, and followed by an upload pass over all
        // files. Any Throwable is logged so the loop keeps running.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        StandardLogRecord record = uploadLogs.take();
                        record.initializeCommonField();
                        String log = record.format();
                        // Trimming uses the logFile directory that initialize sets up.
                        cleanExpiresFile();
                        LogUtils.d(log);
                        FileUtils.write(log, record.getLogPath());
                        // Runs after the write, so the record just written is among the files
                        // tried.
                        uploadLocalRecord();
                    } catch (Throwable e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps at most 10 files by deleting those with the lowest names. With 13 files it deletes the
     * first 3 after sorting. With exactly 10 the loop runs zero times.
     */
    private static void cleanExpiresFile() {
        File[] logFiles = logFile.listFiles();
        if (logFiles.length < 10) {
            return;
        }
        // 文件名从小到大排序
        Arrays.sort(logFiles, new Comparator<File>() {

            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        // 最多保留10个日志，将前面多余的删除掉
        for (int index = 0; index < (logFiles.length - 10); index++) {
            File file = logFiles[index];
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
                LogUtils.d("log",
                        "cleanExpiresFile:" + file.getName() + " has been dropped");
            }
        }
    }

    /**
     * 初始化.
     *
     * @param actionType 区分主入口
     */
    public static void initialize(int actionType, Object... objs) {
        // objs[0] must be a String that LogFieldTrade.analysis accepts. An exception anywhere here
        // is logged, and the previous cacheRecord stays in place.
        try {
            // Drops any event left over from an earlier flow so it is not attached to the new
            // record.
            mCurrentEvent = null;

            fieldTrade = LogFieldTrade.analysis((String) objs[0]);
            // The directory is created only on the first call. Later calls reuse the same File.
            if (logFile == null) {
                logFile = new File(GlobalContext.getInstance().getConfig()
                        .getLogsPath());
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
            }
            // 记录处理时间
            fieldTrade.setProcessTime(GlobalContext.getInstance()
                    .getProcessTime());
            // A fresh record holding the trade field. Records already queued keep their own
            // instance.
            cacheRecord = new StandardLogRecord();
            cacheRecord.putField(fieldTrade);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }

    }

    /**
     * 强制提交.
     */
    public static synchronized void forceSubmit() {
        // Adds the open event directly, then formats and uploads on the caller's thread. If upload
        // fails, the body is written to the log path so a later uploadLocalRecord pass can resend
        // it.
        if (mCurrentEvent != null && cacheRecord != null) {
            cacheRecord.putField(mCurrentEvent);
            mCurrentEvent = null;

            cacheRecord.initializeCommonField();
            String body = cacheRecord.format();
            if (!uploadTask.request(body)) {
                FileUtils.write(body, cacheRecord.getLogPath());
            }
        }
    }

    /**
     * 日志提交.
     */
    public static synchronized void submit() {
        // Acts only while an event is open. Formatting and writing happen later on the worker
        // thread.
        if (mCurrentEvent != null && cacheRecord != null) {
            addLogField(mCurrentEvent);
            uploadLogs.add(cacheRecord);
            mCurrentEvent = null;
        }
    }

    /**
     * 添加日志字段.
     *
     * @param field
     */
    private static void addLogField(LogField field) {
        // A null field, or a call before initialize, is ignored without logging.
        if (field == null) {
            return;
        }
        if (cacheRecord == null) {
            return;
        }
        // Error fields are also printed to the log at once.
        if (field instanceof LogFieldError) {
            LogUtils.e(field.format());
        }
        try {
            synchronized (object) {
                cacheRecord.putField(field);
            }
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * Dispatches on action code. With no open event, any non-zero code only creates an empty event
     * and returns, so that call's data is lost. For example, onSend(100) with no event opens one
     * but drops the 100.
     */
    public static void putFieldEvent(int action, String... objs) {
        try {
            // 0 为事件开始；其他动作在没有当前事件时只创建事件
            if (mCurrentEvent == null
                    && action != 0) {
                synchronized (eventObject) {
                    mCurrentEvent = new LogFieldEvent();
                    return;
                }
            }
            // Calls with no extra arguments pass an empty array rather than null, so codes 1 and 7
            // get past this check.
            if(objs == null){
                return;
            }
            switch (action) {
                case 0:
                    // Code 0 needs three arguments. onPayStart's "/cashier/main" matches, so the
                    // open event is flushed and a new one is started. A non-matching action just
                    // adds a standalone event.
                    Matcher matcher = pattern.matcher(objs[2]);
                    if (!matcher.find()) {
                        addLogField(new LogFieldEvent(objs[0], objs[1], objs[2]));
                    } else {
                        if (mCurrentEvent != null) {
                            addLogField(mCurrentEvent);
                        }
                        synchronized (eventObject) {
                            mCurrentEvent = new LogFieldEvent();
                        }
                        mCurrentEvent.onActionStart(objs[0], objs[1], objs[2]);
                    }
                    break;
                case 1:
                    // Codes 1 to 13 update the open event. For 12 and 13, valueOf requires objs[0]
                    // to equal an enum constant name exactly, otherwise IllegalArgumentException
                    // is thrown and then logged by the catch below.
                    mCurrentEvent.onPreTime();
                    break;
                case 2:
                    mCurrentEvent.onSend(objs[0]);
                    break;
                case 3:
                    mCurrentEvent.onRecv(objs[0]);
                    break;
                case 5:
                    mCurrentEvent.onShowWinName(objs[0]);
                    break;
                case 9:
                    mCurrentEvent.onShowTime(objs[0]);
                    break;
                case 8:
                    mCurrentEvent.onFillDate(objs[0]);
                    break;
                case 7:
                    mCurrentEvent.onConvertTime();
                    break;
                case 6:
                    mCurrentEvent.onParseTime(objs[0]);
                    break;
                case 11:
                    mCurrentEvent.onServerCoast(objs[0]);
                    break;
                case 10:
                    mCurrentEvent.onNetCoast(objs[0]);
                    break;
                case 12:
                    LogFieldEvent.PackageState packageState = LogFieldEvent.PackageState.valueOf(objs[0]);
                    mCurrentEvent.onPackageState(packageState, objs[1], objs[2]);
                    break;
                case 13:
                    LogFieldEvent.UnPackageState unPackageState = LogFieldEvent.UnPackageState.valueOf(objs[0]);
                    mCurrentEvent.onUnPackageState(unPackageState, objs[1],
                            objs[2]);
                    break;
                case 14:
                    // Code 14 stores the result, adds the event to the record and closes it, so
                    // the next non-zero code opens a fresh empty event.
                    mCurrentEvent.onResult(objs[0]);
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                        synchronized (eventObject) {
                            mCurrentEvent = null;
                        }
                    }
                    break;

                // Unhandled codes such as 4 are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    // //////////// 业务使用 ////////////////

    public static void onZip(boolean isSuccess){
        // Package and unpackage helpers pass a name, "1" or "0" for success, and an empty third
        // argument.
        putFieldEvent(12, "zip", isSuccess ? "1" : "0", "");
    }

    public static void onUnZip(boolean isSuccess){
        putFieldEvent(13, "unzip", isSuccess ? "1" : "0", "");
    }

    public static void onShowForm(String form, boolean isOpen){
        // Records the form open as an unpackage state, then closes the event with the form as its
        // result.
        putFieldEvent(13, "showform", isOpen ? "1" : "0", "");
        putFieldEvent(14, form);
    }

    /**
     * Sums the lengths of non-null map values, e.g. {"a":"xy","b":null} gives 2. Keys are not
     * counted.
     */
    public static void onSend(Map<String, String> value){
        int length = 0;
        try {
            if(value != null){
                for (Map.Entry<String, String> entry : value.entrySet()) {
                    String str = entry.getValue();
                    if(str != null){
                        length += str.length();
                    }
                }
            }
        } catch (Exception e) {

        }
        // An exception while summing is swallowed, and the partial total is still sent.
        onSend(length);
    }

    public static void onSend(long length){
        putFieldEvent(2, "" + length);
    }

    public static void onPre(){
        putFieldEvent(1);
    }

    public static void onShowTime(long time){
        putFieldEvent(9, "" + time);
    }

    public static void onParseTime(long time){
        putFieldEvent(6, "" + time);
    }

    public static void onConvertTime(){
        putFieldEvent(7);
    }

    public static void onFillTime(long time){
        putFieldEvent(8, "" + time);
    }

    public static void onShowWin(String name){
        putFieldEvent(5, name);
    }

    public static void onNetCoast(String time){
        putFieldEvent(10, time);
    }

    public static void onServerCoast(String time){
        putFieldEvent(11, time);
    }

    /**
     * Same length sum as onSend, but for the received map.
     */
    public static void onRecv(Map<String, String> value){
        int length = 0;
        try {
            if(value != null){
                for (Map.Entry<String, String> entry : value.entrySet()) {
                    String str = entry.getValue();
                    if(str != null){
                        length += str.length();
                    }
                }
            }
        } catch (Exception e) {

        }
        onRecv(length);
    }

    public static void onRecv(long length){
        putFieldEvent(3, "" + length);
        // Each receive also marks net_end as a successful unpackage state.
        putFieldEvent(13, "net_end", "1", "");
    }

    public static void onNetStart1(boolean isSuccess){
        putFieldEvent(12, "net_start", isSuccess ? "1" : "0", "");
    }


    /**
     * "/cashier/main" is in the pattern, so this call opens a new tracked event.
     */
    public static void onPayStart(){
        try {
            putFieldEvent(0,"initial", "click",
                    "/cashier/main");
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * A null act becomes "" so the matcher in putFieldEvent gets non-null input.
     */
    public static void onEventStart(String eventId, String act) {
        if(act == null){
            putFieldEvent(0, eventId, "click", "");
        }else{
            putFieldEvent(0, eventId, "click", act);
        }
    }

    public static void onEncrypt(boolean isSuccess){
        putFieldEvent(12, "encrypt", isSuccess ? "1" : "0", "");
    }

    public static void onDecrypted(boolean isSuccess){
        putFieldEvent(13, "decrypt", isSuccess ? "1" : "0", "");
    }

    /**
     * 记录事件.
     * <p>
     * 点击按钮时调用
     *
     * @param area eg: CashierPay
     * @param name eg: AliPayButton
     */
    public static void putFieldEvent(String area, String name, Object value) {
        // Both area and name are required. A null value is logged as "".
        if(TextUtils.isEmpty(area)){
            return;
        }
        if(TextUtils.isEmpty(name)){
            return;
        }
        addLogField(new LogFieldEvent(area, name, value==null?"":value.toString()));
    }

    /**
     * 渲染.
     *
     * @param wins 页面标识
     */
    public static void putPageRender1(String wins) {
        // Empty window identifiers are skipped.
        if(TextUtils.isEmpty(wins)){
            return;
        }
        addLogField(new LogFieldPageRender(wins));
    }

    /**
     * 记录错误.
     */
    public static void putFieldError(String code, String process, String value) {
        // Code and process are required. Value is passed through unchecked.
        if(TextUtils.isEmpty(code)){
            return;
        }
        if(TextUtils.isEmpty(process)){
            return;
        }
        addLogField(new LogFieldError(code, process, value));
    }

    /**
     * 页面更新.
     */
    public static void putFieldWinUpdate(String winFlag, String winControlId, String winType, String txt,
                                  String value) {
        // No checks are made; every argument goes to the field as given.
        addLogField(new LogFieldWinUpdate(winFlag, winControlId, winType, txt, value));
    }

    /**
     * 错误.
     *
     * @param code
     * @param process
     * @param e
     */
    public static void putFieldError(String code, String process, Throwable e) {
        if(TextUtils.isEmpty(code)){
            return;
        }
        if(TextUtils.isEmpty(process)){
            return;
        }
        // Same as the four-argument form, with empty extended info.
        addLogField(new LogFieldError(code, process, e, ""));
    }

    /**
     * 错误.
     *
     * @param code
     * @param process
     * @param e
     * @param tInfo  扩展信息
     */
    public static void putFieldError(String code, String process, Throwable e, String tInfo) {
        if(TextUtils.isEmpty(code)){
            return;
        }
        if(TextUtils.isEmpty(process)){
            return;
        }
        addLogField(new LogFieldError(code, process, e, tInfo));
    }

    /**
     * 统计结果.
     *
     * @param result
     * @param lastPage
     */
    public static void putFieldResult(String result, String lastPage) {
        // If result contains resultStatus={digits}, only the digits are kept. Otherwise the raw
        // string is stored.
        LogFieldResult logField = new LogFieldResult();
        Matcher matcher = resultPattner.matcher(result);
        if (matcher.find()) {
            result = matcher.group(1);
        }

        logField.setResult(result);
        logField.setLastPage(lastPage);
        addLogField(logField);
    }

    /**
     * Lists the log directory sorted by descending name and tries each file in turn. Empty files
     * and files that upload successfully are deleted. Failed uploads stay for the next pass. A
     * Throwable on one file is logged and the loop moves on.
     */
    private static void uploadLocalRecord() {
        // 需要上传
        File logDir = new File(GlobalContext.getInstance().getConfig()
                .getLogsPath());
        File[] logFiles = logDir.listFiles();
        if (logFiles != null && logFiles.length > 0) {
            Arrays.sort(logFiles, new Comparator<File>() {

                @Override
                public int compare(File lhs, File rhs) {
                    return rhs.getName().compareTo(lhs.getName());
                }
            });

            for (File file : logFiles) {
                try {
                    String body = FileUtils.read(file);
                    if (TextUtils.isEmpty(body)) {
                        // 文件里没有内容，直接删除文件
                        FileUtils.delete(file);
                    } else {
                        if (uploadTask.request(body)) {
                            // 上传成功后，删除文件
                            FileUtils.delete(file);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e("log", e.getMessage());
                }
            }
        }
    }
}
