/*
 * Serializable record of one message entry as public fields: display text, a date and its label,
 * image and detail URLs, button text, and integer status, target-type and sex codes whose values
 * are not fixed here.
 */
package com.norriria.bkmycfg.common.service.control;

import java.io.Serializable;

public class Letter implements Serializable {
    
    public String headImageUrl;
    
    public String id;
    
    public String title;
    
    public String date;
    
    public String dateTitle;
    
    public String content;
    
    public String detailTargetUrl;
    
    public String detailPicUrl;
    
    public int status;
    
    public String contentType;
    
    public String btnText;
    
    public int targetType;

    public int sex;

}
