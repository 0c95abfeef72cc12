/*
 * Static helper for closing streams without raising a second exception; only IOException is
 * swallowed, so runtime exceptions from close still propagate.
 */
package com.lemon.levels.share;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes the stream, passing over null and a failed close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
