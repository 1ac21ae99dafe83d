/*
 * Root of this command hierarchy: extends BaseRequest and adds four protected identifier strings
 * that every subclass below inherits.
 */
package com.norriria.bkdepbuss.common.facade.model.base;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

import java.io.Serializable;

public class BaseCommand extends BaseRequest implements Serializable {

    protected String ipId;

    protected String ipRoleId;

    protected String roleTypeCode;

    protected String tntInstId;
}
