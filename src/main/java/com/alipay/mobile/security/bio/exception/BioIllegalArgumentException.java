/*
 * IllegalArgumentException subtype for bio code, built with or without a message.
 */
package com.alipay.mobile.security.bio.exception;

public class BioIllegalArgumentException extends IllegalArgumentException {
	 	public BioIllegalArgumentException(String message) {
	        super(message);
	    }

	    public BioIllegalArgumentException(){
	        super();
	    }
}
