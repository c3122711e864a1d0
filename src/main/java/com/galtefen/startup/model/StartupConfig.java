package com.galtefen.startup.model;

import com.galtefen.startup.StartupListener;

/**
 * Settings of one {@link com.galtefen.startup.StartUpManager} run.
 */
public class StartupConfig {

    public final LoggerLevel loggerLevel;
    public final StartupListener listener;

    StartupConfig(LoggerLevel loggerLevel, StartupListener listener) {
        this.loggerLevel = loggerLevel;
        this.listener = listener;
    }

    public static class Builder {
        private LoggerLevel loggerLevel = LoggerLevel.NONE;
        private StartupListener listener;

        public Builder setLoggerLevel(LoggerLevel loggerLevel) {
            this.loggerLevel = loggerLevel;
            return this;
        }

        public Builder setListener(StartupListener listener) {
            this.listener = listener;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(loggerLevel, listener);
        }
    }
}
