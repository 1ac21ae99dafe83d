/*
 * Base for operation commands, adding a free-form extension string and a memo to BaseCommand.
 */
package com.norriria.bkdepbuss.common.facade.model.base;

import java.io.Serializable;

public class BaseOperateCommand extends BaseCommand implements Serializable {

    public String commandExt;

    public String memo;
}
