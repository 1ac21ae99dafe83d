package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** Common part of every MTOP answer bean. */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
