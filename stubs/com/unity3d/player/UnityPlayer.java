// Stand-in for Unity's player class, which no registry serves: only the member the plugin reads.
// In a game Unity's player sets currentActivity; here whoever plays Unity's part does.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;
}
