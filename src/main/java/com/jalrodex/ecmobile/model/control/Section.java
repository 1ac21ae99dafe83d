/*
 * A titled block of description lines.
 */
package com.jalrodex.ecmobile.model.control;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {

    public String title;
    public List<String> descriptions;

}
