/*
 * Serializable holder for one numbered view row, with text fields plus an open string-to-string
 * map of extra properties.
 */
package com.norriria.bkmportal.model.view;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.Map;

public class RowView extends ToString implements Serializable {
    public int row;
    public String modelType;
    public String value;
    public String title;
    public String name;
    public Map<String, String> extendProperties;
}
