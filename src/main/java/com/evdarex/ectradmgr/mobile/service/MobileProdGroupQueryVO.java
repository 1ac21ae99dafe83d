/*
 * Serializable value that pairs a product group key with its view name; it extends ToString.
 */
package com.evdarex.ectradmgr.mobile.service;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class MobileProdGroupQueryVO extends ToString implements Serializable {
    
    public String prodGroupKey;
    
    public String prodGroupViewName;
    
}
