package com.belnotec.im.controller;

import android.database.Cursor;

public class DbUtils {
    /**
     * Safely closes the cursor.
     * 
     * @param c
     *            the cursor to close. Can be null.
     */
    public static final void closeCursor(Cursor c) {
        // Already-closed cursors are skipped, so repeated calls are harmless.
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Checks whether the cursor is closed or null.
     * 
     * @param c
     *            the cursor to check.
     * @return returns true if the cursor is closed or null.
     */
    public static final boolean isInvalidCursor(Cursor c) {
        // True for null as well, so callers need no separate null check.
        return c == null || c.isClosed();
    }
}
