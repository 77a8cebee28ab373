/*
 * Wraps a StringBuilder behind a chainable append so a message can be built in one expression.
 */
package com.m3839.sdk.common;

/**
 * Builds a log message piece by piece.
 */
public final class LogMessageBuilder {
    private final StringBuilder builder;

    private LogMessageBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static LogMessageBuilder create(String start) {
        return new LogMessageBuilder(start);
    }

    /**
     * The same as create.
     */
    public static LogMessageBuilder begin(String start) {
        return new LogMessageBuilder(start);
    }

    /**
     * Uses StringBuilder.append(Object), so a null value is written as "null".
     */
    public LogMessageBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
