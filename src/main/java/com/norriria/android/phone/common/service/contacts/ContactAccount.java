/*
 * Holds an account chosen by the user: a name, the raw input text, and where it came from, with
 * FROM_CONTACT as one value.
 */
package com.norriria.android.phone.common.service.contacts;

import java.io.Serializable;

public class ContactAccount implements Serializable {
    private static final long serialVersionUID = 7955792728810514729L;
    public static final String FROM_CONTACT = "contact";
    
    public String name;
    public String rawInputString;
    public String isFrom;
}
