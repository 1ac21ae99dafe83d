/*
 * BaseCommand with a contract type string and a map of string entries.
 */
package com.norriria.bkdepbuss.common.facade.model.command.query;

import com.norriria.bkdepbuss.common.facade.model.base.BaseCommand;

import java.io.Serializable;
import java.util.Map;

public class DepositContractTextQueryCommand extends BaseCommand implements Serializable {

    public String contractType;

    /**
     * Both keys and values are strings; the field starts null, so a map must be assigned before
     * entries are put.
     */
    public Map<String, String> contractMap;
}
