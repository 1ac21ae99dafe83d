/*
 * A button with its type, enabled state, label, action code, schema and code.
 */
package com.jalrodex.ecmobile.model.control;

import java.io.Serializable;

public class Button implements Serializable {

    public String type;
    public boolean enable;
    public String text;
    public String action;
    public String schema;
    public String code;

}
