/*
 * Code, name and ioFlag option listed by MobileAccountsDetailResult; it has the same fields as
 * ItemType but is a separate type.
 */
package com.norriria.bkstmtquery.common.service.facade.infos;

import java.io.Serializable;

public class DetailType extends BaseInfo implements Serializable {
    /**
     * 类型code
     */
    public String typeCode;
    /**
     * 类型名称
     */
    public String typeName;

    /**
     * 收支标志
     */
    public String ioFlag;
}
