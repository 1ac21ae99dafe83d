package com.norriria.android.phone.launcher.bean;

/**
 * One launcher tab: its URI id (mybank://home/index ...) and the fragment class that shows it.
 */
public class LauncherFragmentData {
    private final String id;
    private final String className;

    public LauncherFragmentData(String id, String className) {
        this.id = id;
        this.className = className;
    }

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }
}
