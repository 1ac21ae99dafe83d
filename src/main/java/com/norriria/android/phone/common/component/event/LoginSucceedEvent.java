package com.norriria.android.phone.common.component.event;

/**
 * 登录成功事件
 */

public class LoginSucceedEvent {
}
