/*
 * Code, name and ioFlag option used in MobileStatementResult's busiTypes and statusTypes lists; it
 * is a separate type from DetailType.
 */
package com.norriria.bkstmtquery.common.service.facade.infos;

import java.io.Serializable;

public class ItemType extends BaseInfo implements Serializable {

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
