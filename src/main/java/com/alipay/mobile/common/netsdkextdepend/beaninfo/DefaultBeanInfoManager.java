/*
 * Maps each service name from BeanServiceConstants to the fully qualified class name of the
 * default implementation in this module, so the adapter's caller can learn which class backs a
 * given service. A static initializer fills the table once, when the class loads. No shown code
 * changes it after that, and getBeanClassName only reads it. Any service name not put here
 * resolves to null, so a caller must handle that case.
 */
package com.alipay.mobile.common.netsdkextdepend.beaninfo;

import com.alipay.mobile.common.netsdkextdepend.appinfo.DefaultAppInfoManager;
import com.alipay.mobile.common.netsdkextdepend.configservice.DefaultNwConfigServiceManager;
import com.alipay.mobile.common.netsdkextdepend.deviceinfo.DefaultDeviceInfoManager;
import com.alipay.mobile.common.netsdkextdepend.fltracer.DefaultFltracerManager;
import com.alipay.mobile.common.netsdkextdepend.lbs.DefaultLbsInfoManager;
import com.alipay.mobile.common.netsdkextdepend.logger.DefaultLoggerManager;
import com.alipay.mobile.common.netsdkextdepend.misc.DefaultMiscManager;
import com.alipay.mobile.common.netsdkextdepend.monitorinfo.DefaultMonitorInfoManager;
import com.alipay.mobile.common.netsdkextdepend.processinfo.DefaultProcessInfoManager;
import com.alipay.mobile.common.netsdkextdepend.security.DefaultSecurityManager;
import com.alipay.mobile.common.netsdkextdepend.storager.DefaultStorageManager;
import com.alipay.mobile.common.netsdkextdepend.thread.DefaultNwThreadManager;
import com.alipay.mobile.common.netsdkextdepend.userinfo.DefaultUserInfoManager;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.beaninfo.BeanInfoManagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class DefaultBeanInfoManager extends BeanInfoManagerAdapter {
    /**
     * The key is the service name and the value is Class.getName() of the implementation. The map
     * is static, so every instance of this manager shares the same table.
     */
    private final static Map<String, String> defaultBeanClassNameMap = new HashMap<String, String>(6);
    
    static{
        // Referencing each implementation by its class literal, not by a string, makes a renamed
        // or moved class fail at compile time. If two constants shared one value, the later put
        // would silently replace the earlier mapping.
        defaultBeanClassNameMap.put(BeanServiceConstants.loggerInfoManagerServiceName, DefaultLoggerManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.deviceInfoManagerServiceName, DefaultDeviceInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.appInfoManagerServiceName, DefaultAppInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.userInfoManagerServiceName, DefaultUserInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.monitorInfoManagerServiceName, DefaultMonitorInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.securityManagerServiceName, DefaultSecurityManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.lbsInfoManagerServiceName, DefaultLbsInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.storageManagerServiceName, DefaultStorageManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.nwConfigServiceName, DefaultNwConfigServiceManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.nwThreadManagerServiceName, DefaultNwThreadManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.processInfoManagerServiceName, DefaultProcessInfoManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.miscManagerServiceName, DefaultMiscManager.class.getName());
        defaultBeanClassNameMap.put(BeanServiceConstants.fltracerManagerServiceName, DefaultFltracerManager.class.getName());
    }
    
    @Override
    public String getBeanClassName(String serviceName) {
        // HashMap.get returns null for an unregistered name, and for a null name, since no null
        // key is ever put.
        return defaultBeanClassNameMap.get(serviceName);
    }
}
