// Stand-in for the mPaaS logging SDK's LogEvent (outside code): one log line of a category.
package com.alipay.mobile.common.logging.api;

public class LogEvent {
    public enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private final String category;
    private final String tag;
    private final Level level;
    private final String message;
    private final long time = System.currentTimeMillis();

    public LogEvent(String category, String tag, Level level, String message) {
        this.category = category;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    public String getCategory() { return category; }

    public String getTag() { return tag; }

    public Level getLevel() { return level; }

    public String getMessage() { return message; }

    public long getTime() { return time; }

    @Override
    public String toString() {
        return time + " " + level + " [" + category + "] " + tag + " " + message;
    }
}
