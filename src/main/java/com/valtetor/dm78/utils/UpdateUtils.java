/*
 * A singleton built once in the static initializer and reached through INSTANCE; the private
 * constructor blocks other instances.
 */
package com.valtetor.dm78.utils;

public final class UpdateUtils {
    public static final UpdateUtils INSTANCE;

    private UpdateUtils() {
    }

    public final void checkUpgrade() {
    }

    static {
        UpdateUtils instance = new UpdateUtils();
        INSTANCE = instance;
    }
}
