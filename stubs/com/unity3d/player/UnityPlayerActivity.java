// Stand-in for the Unity engine: not Unity's code. It holds only what PluginClass calls.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that shows the Unity player view.
 */
public class UnityPlayerActivity extends Activity
{
    /**
     * The player view, created in onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle arguments)
    {
        super.onCreate(arguments);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
