/*
 * Assembles an android.net.Uri step by step through a private Uri.Builder, and every setter
 * returns the same NavUri for chaining. Instances come only from the two static entry points:
 * scheme(...) makes the caller give a host before anything else, while host(...) fixes the scheme
 * to http. The built Uri can be read only inside this package, through build().
 */
package com.norriria.android.phone.common.service;

import android.net.Uri;

/**
 * <p>NavUri</p>
 * <br/>Scheme://host/path/segment?a=b&c=d#fragment
 */
public class NavUri {

    public interface Schemed {
        NavUri host(String host);
    }

    public static Schemed scheme(final String scheme) {
        final NavUri navUri = new NavUri();
        navUri.mBuilder.scheme(scheme);
        return new Schemed() {
            @Override
            public NavUri host(String host) {
                navUri.mBuilder.authority(host);
                return navUri;
            }
        };
    }


    public static NavUri host(String host) {
        NavUri navUri = new NavUri();
        navUri.mBuilder.scheme("http").authority(host);
        return navUri;
    }


    public NavUri path(String path) {
        mBuilder.path(path);
        return this;
    }

    /**
     * Appends without further encoding, so the caller must pass an already encoded segment; after
     * path("/a"), segment(5) yields the path /a/5.
     */
    public NavUri segment(String path) {
        mBuilder.appendEncodedPath(path);
        return this;
    }

    public NavUri segment(long path) {
        mBuilder.appendEncodedPath(String.valueOf(path));
        return this;
    }

    public NavUri segment(int path) {
        mBuilder.appendEncodedPath(String.valueOf(path));
        return this;
    }

    /**
     * Each call appends, so repeating a key adds a second pair rather than replacing the first.
     */
    public NavUri param(String key, String value) {
        mBuilder.appendQueryParameter(key, value);
        return this;
    }


    public NavUri param(String key, long value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public NavUri param(String key, int value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public NavUri fragment(String fragment) {
        mBuilder.fragment(fragment);
        return this;
    }

    Uri build() {
        return mBuilder.build();
    }

    protected Uri.Builder mBuilder = new Uri.Builder();

    private NavUri() {
    }
}
