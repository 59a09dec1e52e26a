package com.beldenia.rapidrenomate;

/**
 * The application manifest.
 */
public final class Manifest
{
    /**
     * The application permissions.
     */
    public static final class permission
    {
        /**
         * <p>Where the C2D messaging permission is stored.</p>
         */
        public static final String C2D_MESSAGE = "com.example.rapidrenomate.permission.C2D_MESSAGE";
    }
}
