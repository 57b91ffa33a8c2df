// Stand-in for the Unity engine's player view: no renderer; each call is logged under the tag
// "Unity" so that a run shows what reached Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static final String TAG = "Unity";

	public UnityPlayer(Activity activity) {
		super(activity);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Log.i(TAG, "UnityPlayer " + activity);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// This stub only logs; in Unity, UnitySendMessage calls the named method on the named
		// GameObject with the message.
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i(TAG, "injectEvent " + KeyEvent.actionToString(event.getAction()) + " " + event.getKeyCode());
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		Log.i(TAG, "injectEvent " + MotionEvent.actionToString(event.getActionMasked()));
		return true;
	}
}
