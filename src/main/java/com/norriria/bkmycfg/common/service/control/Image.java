/*
 * Serializable pair of public strings describing one image: a type tag and a URL.
 */
package com.norriria.bkmycfg.common.service.control;

import java.io.Serializable;

public class Image implements Serializable{
    
    public String imageType;
    
    public String imageUrl;
}
