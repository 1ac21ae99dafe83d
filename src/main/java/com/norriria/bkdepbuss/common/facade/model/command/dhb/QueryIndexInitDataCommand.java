/*
 * BaseCommand plus one encryption key string; it is Serializable through BaseCommand without
 * declaring it.
 */
package com.norriria.bkdepbuss.common.facade.model.command.dhb;

import com.norriria.bkdepbuss.common.facade.model.base.BaseCommand;

public class QueryIndexInitDataCommand extends BaseCommand{

	public String encryptionKey;
}
