/*
 * Maps a trigger type code to a TriggerEvent subclass and stamps the code and track tag onto it.
 * Codes 0, 1 and 2 go to ServiceTriggerEvent, 10 to UserTriggerEvent, 11, 12, 13, 15 and 17 to
 * SysTriggerEvent, and 14 and 18 to NetTriggerEvent.
 */
package com.alipay.pushsdk.push.trigger;

import com.alipay.pushsdk.push.PushCore;

/**
 * 工厂类：根据触发类型，返回相关的触发处理器
 *
 */
public final class TriggerFactory {

    /**
     * @param triggerType 触发类型
     * @return 触发消息处理器
     */
    public static TriggerEvent createTrigger(PushCore pushCore, String triggerType, String trackTag) {
        // A null type, or any other code such as 3 or 16, leaves this null. Null is then returned,
        // so callers must check it before executing.
        TriggerEvent triggerEvent = null;
        if (triggerType != null) {
            if (triggerType.equalsIgnoreCase("0")
                    || triggerType.equalsIgnoreCase("1")
                    || triggerType.equalsIgnoreCase("2")) {
                triggerEvent = new ServiceTriggerEvent(pushCore);
            } else if (triggerType.equalsIgnoreCase("10")) {
                triggerEvent = new UserTriggerEvent(pushCore);
            } else if (triggerType.equalsIgnoreCase("11")
                    || triggerType.equalsIgnoreCase("12")
                    || triggerType.equalsIgnoreCase("13")
                    || triggerType.equalsIgnoreCase("17")
                    || triggerType.equalsIgnoreCase("15")) {
                triggerEvent = new SysTriggerEvent(pushCore);
            } else if (triggerType.equalsIgnoreCase("14")
                    || triggerType.equalsIgnoreCase("18")) {
                triggerEvent = new NetTriggerEvent(pushCore);
            }
        }

        if (triggerEvent != null) {
            triggerEvent.setTriggerType(triggerType);
            triggerEvent.trackTag = trackTag;
        }

        return triggerEvent;
    }
}
