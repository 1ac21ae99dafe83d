package com.cyrarex.kakalib.util;

import android.net.http.AndroidHttpClient;

/**
 * The one HTTP client that HttpPostUtils shares between its calls.
 */
public class SharedHttpClient {
    private static AndroidHttpClient sClient;

    public static synchronized AndroidHttpClient getSingleHttpClient() {
        if (sClient == null) {
            sClient = AndroidHttpClient.newInstance("kakalib");
        }
        return sClient;
    }
}
