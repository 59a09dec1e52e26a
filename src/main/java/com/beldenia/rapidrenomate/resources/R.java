package com.beldenia.rapidrenomate.resources;

/**
 * The application resources.
 */
public final class R
{
    /**
     * Prevent instantiation.
     */
    private R()
    {
    }

    /**
     * The application styles.
     */
    public static final class style
    {
        /**
         * <p>Where the Unity status bar theme is stored.</p>
         */
        public static final int UnityStatusBarTheme = 2131558693;

        /**
         * <p>Where the RRM transparent status bar theme is stored.</p>
         */
        public static final int RRMTransparentStatusBarTheme = 2131558587;

        /**
         * Prevent instantiation.
         */
        private style()
        {
        }
    }
}
