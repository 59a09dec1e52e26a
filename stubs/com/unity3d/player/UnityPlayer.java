// Stand-in for the Unity engine: not Unity's code. It holds only what PluginClass calls.
package com.unity3d.player;

import android.content.Context;
import android.view.View;

/**
 * The Unity player view.
 */
public class UnityPlayer extends View
{
    public UnityPlayer(Context context)
    {
        super(context);
    }

    /**
     * No Unity scene runs here to receive the message, so it is printed on standard output.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
