/*
 * Connects the network SDK's monitoring interface to the platform logging and monitoring
 * libraries. A performance record is copied into a Performance object and logged under the
 * caller's bizType, or under "network" when bizType is empty. A traffic record is turned into a
 * DataflowModel, with its numeric type mapped to a DataflowID. Link-phase calls reach
 * MainLinkRecorder only for operation types found in a static lookup table, which is filled once
 * at class load and only read after that. Each call into those libraries is guarded, so failures,
 * including missing library classes, are logged through printErrorLog or the trace logger and
 * never thrown to the caller.
 */
package com.alipay.mobile.common.netsdkextdepend.monitorinfo;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.TraficConsumeModel;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: DefaultMonitorInfoManager.java
 * @Description: 监控模块实现
 */
public class DefaultMonitorInfoManager extends MonitorInfoManagerAdapter {
    /** log tag*/
    private static final String TAG = "MonitorInfoManager";
    /**操作类型与mainlink主路径映射*/
    private static final Map<String, String> K_OPER_TYPE_MAIN_LINK_MAP = new HashMap<String, String>(1);
    
    static {
        // Only operation types keyed here get main-link phase records. With this single entry,
        // only the "alipay.mobilecodec.route" operation is traced.
        K_OPER_TYPE_MAIN_LINK_MAP.put("alipay.mobilecodec.route", "LINK_SCAN_CODE_IND");
    }
    
    
    /**
     * Copies the level, subtype, three params and ext params from the model into a fresh
     * Performance, then logs it. A null model is warned about and dropped. Any exception raised
     * while copying or logging goes to printErrorLog, so callers never see it.
     */
    @Override
    public void record(MonitorLoggerModel monitorLoggerModel) {
        try {
            if (monitorLoggerModel == null) {
                LoggerManagerFactory.getInstance().getDefaultBean().warn(TAG, "[record] monitorLoggerModel is null");
                return;
            }
            
            Performance performance = new Performance();
            performance.setLoggerLevel(monitorLoggerModel.getLoggerLevel());
            performance.setSubType(monitorLoggerModel.getSubType());
            performance.setParam1(monitorLoggerModel.getParam1());
            performance.setParam2(monitorLoggerModel.getParam2());
            performance.setParam3(monitorLoggerModel.getParam3());
            // Ext params are merged into the Performance's own map, not put in place of it.
            performance.getExtPramas().putAll(monitorLoggerModel.getExtParams());
            //这里增加判定是否bizType为空，不为空传bizType：上传bizType分类的监控表；为空传network原来的监控表
            //情景：使用方需要自己定义表结构时，需传bizType值的分支
            if(!TextUtils.isEmpty(monitorLoggerModel.getBizType())) {
            	LoggerFactory.getMonitorLogger().performance(monitorLoggerModel.getBizType(), performance);
            } else {
                //network类别
            	LoggerFactory.getMonitorLogger().performance("network", performance);
            }
        } catch (Throwable e) {
            printErrorLog("[record] Exception:", e);
        }
    }

    /**
     * Forwards a phase start only when operationType and phase are both non-empty and the type has
     * a main link. For example, a type missing from the table makes the lookup return null.
     * TextUtils.isEmpty treats null as empty, so nothing is recorded.
     */
    @Override
    public void startLinkRecordPhase(String operationType, String phase, Map<String, String> extParams) {
        //非主路径，不处理
        if (TextUtils.isEmpty(operationType)) {
            return;
        }
        
        if (TextUtils.isEmpty(phase)) {
            return;
        }
        
        String mainLink = getMainLinkByOperationType(operationType);
        if (TextUtils.isEmpty(mainLink)) {
            return;
        }
        
        try {
            MainLinkRecorder.getInstance().startLinkRecordPhase(mainLink, phase);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "[startLinkRecordPhase] Exception = " + e.toString());
        }
    }

    /**
     * Uses the same filtering as startLinkRecordPhase, so an end is recorded only for operation
     * types and phases that the start method would also have accepted.
     */
    @Override
    public void endLinkRecordPhase(String operationType, String phase, Map<String, String> extParams) {
        //非主路径，不处理
        if (TextUtils.isEmpty(operationType)) {
            return;
        }
        
        if (TextUtils.isEmpty(phase)) {
            return;
        }
        
        String mainLink = getMainLinkByOperationType(operationType);
        if (TextUtils.isEmpty(mainLink)) {
            return;
        }
        try {
            MainLinkRecorder.getInstance().endLinkRecordPhase(mainLink, phase);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "[endLinkRecordPhase] Exception = " + e.toString());
        }
    }
    
    /**
     * Asks the monitor context whether traffic for this key should be reported. If that check
     * throws, the method answers true.
     */
    @Override
    public boolean isTraficConsumeAccept(String key) {
        try {
            return MonitorFactory.getMonitorContext().isTraficConsumeAccept(key);
        } catch (Throwable e) {
            printErrorLog("[isTraficConsumeAccept] Exception: ", e);
            // 处于保守为用户真实流量统计，在出错的情况下返回上传
            return true;
        }
    }
    
    /**
     * 根据operationType判断是否需要记录Phase，若需要，返回主路径；否则返回空字符串“”
     * @param operationType
     * @return
     */
    private String getMainLinkByOperationType(String operationType) {
        try {
            if (TextUtils.isEmpty(operationType)) {
                LoggerFactory.getTraceLogger().warn(TAG, "[isNeedRecordPhaseByOperationType] operationType is empty.");
                return "";
            }
            // Returns null rather than "" for a type missing from the table. Callers check the
            // result with TextUtils.isEmpty, which covers both cases.
            return K_OPER_TYPE_MAIN_LINK_MAP.get(operationType);
        } catch (Throwable e) {
            // The logging call is guarded as well, so this lookup never throws. After an
            // exception, control falls through to the final return of "".
            try {
                LoggerFactory.getTraceLogger().error(TAG, "[isNeedRecordPhaseByOperationType] Exception = " + e.toString());
            } catch (Throwable tp) {
                //do nothing
            }
        }
        return "";
    }
    
    @Override
    public void noteTraficConsume(TraficConsumeModel traficConsumeModel) {
        // This null check sits outside the try. A null model is only warned about and never
        // reaches the converter or the monitor context.
        if (traficConsumeModel == null) {
            InnerLoggerUtils.warn(TAG, "[noteTraficConsume] traficConsumeModel is null.");
            return;
        }
        
        try {
            // The model is first converted to a DataflowModel and then handed to the monitor
            // context. The info log after that records the model's url as the key.
            DataflowModel dataflowModel = convert2DataflowModel(traficConsumeModel);
            if (dataflowModel == null) {
                InnerLoggerUtils.warn(TAG, "[noteTraficConsume] dataflowModel is null.");
                return;
            }
            MonitorFactory.getMonitorContext().noteTraficConsume(dataflowModel);
            InnerLoggerUtils.info(TAG, "[noteTraficConsume] Execution finish. key:" + traficConsumeModel.url);
        } catch (Throwable e) {
            printErrorLog("[noteTraficConsume] Exception:", e);
        }
    }
    
    @Override
    public void recordException(Throwable throwable) {
        try {
            // Every throwable passed in is filed under the connection-error monitor point,
            // whatever its actual cause.
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CONNECTERR, throwable);
        } catch (Throwable e) {
            printErrorLog("[recordException] Exception: ", e);
        }
    }
    
    @Override
    public void recordUnavailable(String bizStr_2, String bizStr_3, String bizStr_4, Map<String, String> extPramas){
        try{
        	// The three biz strings and the ext map are passed to mtBizReport in the same order
        	// and without changes.
        	LoggerFactory.getMonitorLogger().mtBizReport(bizStr_2, bizStr_3, bizStr_4, extPramas);
        }catch(Throwable e){
        	printErrorLog("[recordUnavailable] Exception: ", e);
        }
    }
    
    @Override
    public void footprint(String logger, String tag, String subTag, String refId, String value, Map<String, String> extPramas) {
        try {
            LoggerFactory.getMonitorLogger().footprint(logger, tag, subTag, refId, value, extPramas);
        }catch (Throwable e) {
        	printErrorLog("[footprint] Exception: ", e);
        }
    }

    @Override
    public void flushMonitorLog() {
        try {
            // Flushes only the network log category and passes the flag true to the log context.
            LoggerFactory.getLogContext().flush(LogCategory.CATEGORY_NETWORK, true);
        } catch (Throwable e) {
            printErrorLog("[flushMonitorLog] Exception: ", e);
        }
    }

    @Override
    public void doUploadMonitorLog() {
        try {
            // Uploads only the network category, the same category that flushMonitorLog flushes.
            LoggerFactory.getLogContext().upload(LogCategory.CATEGORY_NETWORK);
        } catch (Throwable e) {
            printErrorLog("[doUploadMonitorLog] Exception: ", e);
        }
    }

    @Override
    public void setUploadSizeOfFootprint(int size) {
        try {
            // The size is set on the footprint category rather than the network category that the
            // flush and upload methods use.
            LoggerFactory.getMonitorLogger().setUploadSize(LogCategory.CATEGORY_FOOTPRINT, size);
        } catch (Throwable e) {
            printErrorLog("[setUploadSizeOfFootprint] Exception: ", e);
        }
    }
    
	@Override
	public void kickOnNetworkBindService(String traceId, boolean bool, String cost) {
		try {
            // The trace id, flag and cost string are passed on unchanged. As in the other
            // forwarders, a failure here is only logged.
            MonitorFactory.getMonitorContext().kickOnNetworkBindService(traceId, bool, cost);
        } catch (Throwable e) {
            printErrorLog("[kickOnNetworkBindService] Exception: ", e);
        }
		
	}

	@Override
	public void kickOnNetworkDiagnose(boolean needUpload, String msg) {
		try {
            MonitorFactory.getMonitorContext().kickOnNetworkDiagnose(needUpload, msg);
        } catch (Throwable e) {
            printErrorLog("[kickOnNetworkDiagnose] Exception: ", e);
        }
	}

	/**
     * 转化流量统计
     */
    private static final DataflowModel convert2DataflowModel(TraficConsumeModel traficConsumeModel) {
        // A second null guard, so this converter can be called without relying on
        // noteTraficConsume's check.
        if (traficConsumeModel == null) {
        	InnerLoggerUtils.warn(TAG, "[convert2DataflowModel] traficConsumeModel is null.");
            return null;
        }
        
        // The data-flow type, url, request and response sizes and diagnose flag are passed to
        // obtain. The remaining fields are assigned afterwards. Header, param, ext and bundle
        // objects are shared by reference with the source model, not copied.
        DataflowModel datatraficModel = DataflowModel.obtain(
        		convert2DataflowID(traficConsumeModel.dataFlowType),
        		traficConsumeModel.url, traficConsumeModel.reqSize, traficConsumeModel.respSize, traficConsumeModel.diagnose);
        datatraficModel.isUpload = traficConsumeModel.isUpload;
        datatraficModel.bizId = traficConsumeModel.bizId;
        datatraficModel.reqHeaders = traficConsumeModel.reqHeaders;
        datatraficModel.respHeaders = traficConsumeModel.respHeaders;
        datatraficModel.params = traficConsumeModel.params;
        datatraficModel.extParams = traficConsumeModel.extParams;
        datatraficModel.bundle = traficConsumeModel.bundle;
        datatraficModel.fileId = traficConsumeModel.fileId;
        return datatraficModel;
    }
    
    /**
     * 转化流量数据类型
     */
    private static final DataflowID convert2DataflowID(int type) {
        // Maps the SDK's numeric channel type to a DataflowID. For example, 3 gives
        // HTTPCLIENT_NBNET and 6 gives AMNET_SYNC. Any value outside 0 to 6, such as -1 or 7,
        // falls through to UNKNOWN.
        DataflowID dataTypeId;
        switch (type) {              
			case 0:
				dataTypeId = DataflowID.HTTPCLIENT_RPC;
				break;
				
			case 1:
				dataTypeId = DataflowID.HTTPCLIENT_H5;
				break;
				
			case 2:
			    dataTypeId = DataflowID.HTTPCLIENT_DJANGO;
			    break;
		        
		    case 3:
		        dataTypeId = DataflowID.HTTPCLIENT_NBNET;
		        break;
		        
		    case 4:
		        dataTypeId = DataflowID.HTTPCLIENT_DOWNLOAD;
		        break;
		        
		    case 5:
		        dataTypeId = DataflowID.HTTPCLIENT_MDAP;
		        break;
		        
		    case 6:
			    dataTypeId = DataflowID.AMNET_SYNC;
			    break;
		        
		    default:
		        dataTypeId = DataflowID.UNKNOWN;			
        }
        return dataTypeId;
    }
    
    /**
     * Shared error sink for the guarded methods above. The outer catch keeps a failing logger from
     * throwing a new exception into the caller.
     */
    private void printErrorLog(String warningMsg, Throwable throwable) {
        try {
            // Missing-class errors are logged as a one-line warning without the stack trace. All
            // other throwables are logged together with their trace.
            if (throwable instanceof ClassNotFoundException || throwable instanceof NoClassDefFoundError) {
                InnerLoggerUtils.warn(TAG, warningMsg + throwable.toString());
            } else {
                InnerLoggerUtils.warn(TAG, warningMsg + throwable.toString(), throwable);
            }
        } catch (Throwable e) {
            //do nothing
        }
    }
}
