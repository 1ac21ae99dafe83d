/*
 * Paging request parameters: pageSize defaults to 10 and pageIndex to page 1, counted from 1.
 * PAGE_SIZE_MAX is the 500 upper bound for page size.
 */
package com.evdarex.ectradmgr.mobile.service;

import java.io.Serializable;

public class ECTMMobilePageParam extends ECTMMobileParam implements Serializable {
    
    /**
     * 默认页大小
     */
    static final public int PAGE_SIZE_DEFAULT = 10;
    
    /**
     * 默认页索引，索引的起始值是 1
     */
    static final public int PAGE_INDEX_DEFAULT = 1;
    
    /**
     * 最大页大小，要求是 500 以内
     */
    static final public int PAGE_SIZE_MAX = 500;
    
    public int pageSize = PAGE_SIZE_DEFAULT;
    
    public int pageIndex = PAGE_INDEX_DEFAULT;
    
}
