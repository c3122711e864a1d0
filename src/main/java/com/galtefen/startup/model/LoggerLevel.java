/*
 * Ranks log verbosity as integers, NONE 0, ERROR 1, DEBUG 2, so levels compare numerically.
 */
package com.galtefen.startup.model;

public enum LoggerLevel {

    NONE(0),

    ERROR(1),

    DEBUG(2);

    private final int level;

    LoggerLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}
