/*
 * Adds public access request, application name and biz strings to the inherited BaseCommand
 * identifiers.
 */
package com.norriria.bkdepbuss.common.facade.model.base;

import java.io.Serializable;

public class BaseQueryCommand extends BaseCommand implements Serializable {
	

    public String accessRequest;
    
    public String appName;
    
    public String biz;
}
