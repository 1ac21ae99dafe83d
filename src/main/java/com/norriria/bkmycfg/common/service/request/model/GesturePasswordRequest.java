/*
 * Gesture lock request holding a password string and an integer modifyType.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

/**
 * 手势锁入参
 *
 */
public class GesturePasswordRequest implements Serializable {

    public String password;
    public int modifyType;
}
