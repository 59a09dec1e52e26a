/*
 * Keeps the Android status and navigation bars visible over a Unity activity and measures their
 * pixel heights for Unity callers. onCreate stores the activity as the shared context, clears the
 * fullscreen window flag, then runs showSystemUi and registers a listener that reruns it on every
 * system UI visibility change. showSystemUi clears the hiding flags and reads the status bar
 * height. It asks hasSoftKeys whether a navigation bar exists, stores both heights in static
 * fields read by the getters, and then messages the SafeArea object.
 */
package com.beldenia.rapidrenomate.safearea;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class PluginClass extends UnityPlayerActivity
{
    public static int statusBarHeight;

    public static int navigationBarHeight;

    static Context mainContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        System.out.println("UNITY PluginClass After super onCreate");

        // Must be set before showSystemUi, because the pre-API-17 branch of hasSoftKeys reads
        // mainContext.
        PluginClass.mainContext = this;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSystemUi();
        addUiVisibilityChangeListener();
    }

    // Flags cleared from the system UI visibility; from API 19 on the immersive/fullscreen set, before that only low profile.
    private static int getHiddenSystemUiFlags()
    {
        int hiddenSystemUiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // The KitKat set replaces the low-profile value rather than adding to it.
            hiddenSystemUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return hiddenSystemUiFlags;
    }

    public static boolean hasSoftKeys(WindowManager windowManager)
    {
        boolean hasSoftwareKeys = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // Real minus usable height, for example 1920 - 1794 = 126 pixels; this write is
            // overwritten later by showSystemUi.
            navigationBarHeight = realHeight - displayHeight;

            // A width difference also counts, since in landscape the navigation bar can sit at the
            // side and leave the height equal.
            hasSoftwareKeys =  (realWidth - displayWidth) > 0 || navigationBarHeight > 0;

            System.out.println("UNITY hasSoftKeys "+"realHeight "+realHeight + ":"+"displayHeight "+displayHeight);
        }
        else
        {
            boolean hasMenuKey = ViewConfiguration.get(mainContext).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            // Without real metrics, a device lacking both a permanent menu key and a back key is
            // taken to use on-screen keys.
            hasSoftwareKeys =  !hasMenuKey && !hasBackKey;
        }

        return hasSoftwareKeys;
    }

    private void showSystemUi()
    {
        // only available on Android 3.x+
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            return;
        }

        int systemUiVisibility = mUnityPlayer.getSystemUiVisibility();

        // Removes only the hiding bits and keeps any other visibility flags the view already had.
        systemUiVisibility &= ~getHiddenSystemUiFlags();

        mUnityPlayer.setSystemUiVisibility(systemUiVisibility);

        // get status bar height
        int result = 0;
        statusBarHeight = 0;
        Resources res = getResources();
        // getIdentifier returns 0 when the dimension is absent, which leaves the height at 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        statusBarHeight = result;

        // check if the device is showing the soft key
        boolean isSoftKey = hasSoftKeys(getWindowManager());

        // get bottom bar height
        result = 0;
        // Reset here, so the final height comes only from the platform dimension, and only when
        // soft keys were detected; otherwise it stays 0.
        navigationBarHeight = 0;

        resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && isSoftKey && navigationBarHeight == 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        navigationBarHeight = result;

        System.out.println("UNITY showSystemUi STATUS " + statusBarHeight + ":NAVIGATION " + navigationBarHeight + ": SYSTEM_UI_FLAG_HIDE_NAVIGATION " + false + ":hasSoftKey() " + isSoftKey);
        // Sent after both static heights are updated, so a receiver calling the getters sees the
        // new values.
        UnityPlayer.UnitySendMessage("SafeArea", "AndroidCallBack", "getRect");
    }

    /**
     * Returns 0 until showSystemUi has run, and also on Android versions before 3.0.
     */
    public static int GetStatusHeight()
    {
        return statusBarHeight;
    }

    public static int GetNavigtionHeight()
    {
        return navigationBarHeight;
    }

    private void addUiVisibilityChangeListener()
    {
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            return;
        }

        mUnityPlayer.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    // Reapplies the visible flags and remeasures whenever the system UI visibility
                    // changes.
                    showSystemUi();
                }
            });
    }

    @Override
    public void onDestroy()
    {
        System.out.println("UNITY PluginClass before super onDestroy");
        super.onDestroy();
    }
}
