/*
 * Closes any Closeable and swallows its IOException by printing the stack trace, so cleanup in
 * finally blocks never throws.
 */
package com.jalsania.sdk.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Closes without throwing; a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
