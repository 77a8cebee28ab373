/*
 * Wraps failures in an unchecked exception tagged with a stage name, built only through
 * ensureStageThrowable, which avoids re-wrapping one already tagged with the same stage.
 */
package com.garvobex.sensor.analytics;

import android.text.TextUtils;

public class StageReportException extends RuntimeException {
    private final String stage;

    private StageReportException(String stage, Throwable cause) {
        super(buildMessage(stage, cause), cause);
        this.stage = stage;
    }

    public String getStage() {
        return stage;
    }

    public static Throwable ensureStageThrowable(String stage, Throwable throwable) {
        if (throwable == null) {
            return new StageReportException(stage, null);
        }
        // TextUtils.equals counts two null stages as equal, so those are reused too.
        if (throwable instanceof StageReportException
                && TextUtils.equals(((StageReportException) throwable).stage, stage)) {
            return throwable;
        }
        return new StageReportException(stage, throwable);
    }

    private static String buildMessage(String stage, Throwable cause) {
        // The unknown_stage fallback affects only the message; getStage still returns the raw null
        // or empty value.
        String target = TextUtils.isEmpty(stage) ? "unknown_stage" : stage;
        String causeMessage = cause == null ? null : cause.getMessage();
        if (TextUtils.isEmpty(causeMessage)) {
            return "stage=" + target;
        }
        return "stage=" + target + ", cause=" + causeMessage;
    }
}
