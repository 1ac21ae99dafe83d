/*
 * Returns a new no-op tracking wrapper on every call.
 */
package com.cyrarex.kakalib.util;

public abstract class UserTrackHelper {

	public static UserTrackWrapperABS getUserTrackWrapper() {
	    return new UserTrackNullWrapperTBS(); 
	}

}
