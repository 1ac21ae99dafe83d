/*
 * Describes one recorded behavior through a type, a message and string extras. A new instance
 * starts as EVENT with an empty message and empty extras, so none of the getters return null at
 * first.
 */
package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

import java.util.HashMap;

public class BioSysBehavior {

    private BioSysBehaviorType type;
    private HashMap<String, String> ext;
    private String msg;

    public BioSysBehavior(){
        this.type = BioSysBehaviorType.EVENT;
        this.ext = new HashMap<String, String>();
        this.msg = "";
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public void addExt(String key, String value){
        // HashMap put replaces the value of a repeated key.
        this.ext.put(key, value);
    }

    public BioSysBehaviorType getType() {
        return type;
    }

    public void setType(BioSysBehaviorType type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the live map rather than a copy, so changes by the caller show up in this object.
     */
    public HashMap<String, String> getExt() {
        return ext;
    }

}
