/*
 * Request to apply an operation, coded as an int, to one letter chosen by its id.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

public class LetterUpdateRequest implements Serializable {
    /**
     * letterId
     */
    public String   letterId;

    /**
     * Operate type
     */
    public int      operate;


}
