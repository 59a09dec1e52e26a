/*
 * Tests PluginClass under Robolectric by launching it as an activity and changing the shadow
 * display size, the system UI flags and the SDK level. Each test then checks the status and
 * navigation heights PluginClass reports and whether a getRect message was sent.
 * UnityPlayer.UnitySendMessage prints each message to standard output, so every test captures
 * System.out into a buffer and searches it for SENT. After each test, restore puts back SDK_INT
 * and the console.
 */
package com.beldenia.rapidrenomate.safearea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beldenia.rapidrenomate.Manifest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginClassTest
{
    /**
     * UnityPlayer prints this line for a call to object SafeArea, method AndroidCallBack, whose
     * message starts with getRect.
     */
    private static final String SENT = "UnitySendMessage SafeArea AndroidCallBack getRect";

    private final PrintStream console = System.out;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private final ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

    /**
     * This holds the SDK level at test start so that restore can undo any setSdk call.
     */
    private int sdk;

    @Before
    public void captureOutput()
    {
        sdk = Build.VERSION.SDK_INT;
        // Autoflush makes each printed line reach the buffer at once.
        System.setOut(new PrintStream(output, true));
    }

    @After
    public void restore()
    {
        setSdk(sdk);
        System.setOut(console);
        // The captured text is echoed to the real console so that it still shows in test logs.
        console.print(output);
    }

    @Test
    public void start() throws Exception
    {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage("com.beldenia.rapidrenomate");
        // The launcher intent must resolve to PluginClass, so the launch below goes through the
        // declared entry point.
        assertEquals(PluginClass.class.getName(), launch.getComponent().getClassName());
        assertEquals(Manifest.permission.C2D_MESSAGE,
                packageManager.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);

        // setup runs the lifecycle from create to resume, and a getRect message is already sent by
        // the time it returns.
        ActivityController<PluginClass> controller = Robolectric.buildActivity(PluginClass.class, launch).setup();
        assertEquals(24, PluginClass.GetStatusHeight());
        assertEquals(0, PluginClass.GetNavigtionHeight());
        assertTrue(output.toString().contains(SENT));

        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void visibilityChangeWithNavigationBarClearsFlagsAndReportsAgain()
    {
        PluginClass activity = launch();
        View player = playerOf(activity);
        // The real display is made taller than the usable area, so a navigation bar is detected.
        display.setRealHeight(500);
        // The immersive and fullscreen flags, and low profile, which stays.
        player.setSystemUiVisibility(0x1707);
        // The buffer is cleared so that SENT can only come from the dispatch below.
        output.reset();

        activity.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(0);

        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, player.getSystemUiVisibility());
        assertEquals(24, PluginClass.GetStatusHeight());
        assertEquals(48, PluginClass.GetNavigtionHeight());
        assertTrue(output.toString().contains(SENT));
    }

    @Test
    public void hasSoftKeysComparesRealAndUsableSize()
    {
        WindowManager windowManager = launch().getWindowManager();

        // The later steps show a usable area of 320 by 470, so 530 − 470 gives the expected 60.
        display.setRealHeight(530);
        assertTrue(PluginClass.hasSoftKeys(windowManager));
        assertEquals(60, PluginClass.navigationBarHeight);

        display.setRealHeight(470);
        display.setRealWidth(360);
        assertTrue(PluginClass.hasSoftKeys(windowManager));

        // A real size of 320 by 470 equals the usable size, so no soft keys are found.
        display.setRealWidth(320);
        assertFalse(PluginClass.hasSoftKeys(windowManager));

        // A real size smaller than the usable area also gives false; only a larger one counts.
        display.setRealHeight(400);
        display.setRealWidth(300);
        assertFalse(PluginClass.hasSoftKeys(windowManager));
    }

    @Test
    public void olderApiLevels()
    {
        PluginClass activity = launch();
        View player = playerOf(activity);
        View decorView = activity.getWindow().getDecorView();

        // At level 18, low profile is cleared while fullscreen stays.
        setSdk(18);
        player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, player.getSystemUiVisibility());

        setSdk(16);
        // At level 16, the navigation height depends on the permanent menu key: 48 without one and
        // 0 with one.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(48, PluginClass.GetNavigtionHeight());
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0, PluginClass.GetNavigtionHeight());

        // At level 10, the flags stay as they are and no message is sent.
        setSdk(10);
        player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        output.reset();
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, player.getSystemUiVisibility());
        assertFalse(output.toString().contains(SENT));
    }

    private static PluginClass launch()
    {
        return Robolectric.buildActivity(PluginClass.class).setup().get();
    }

    private static View playerOf(PluginClass activity)
    {
        // The first child of the content view is the player view that onCreate passes to
        // setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void setSdk(int sdk)
    {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
}
