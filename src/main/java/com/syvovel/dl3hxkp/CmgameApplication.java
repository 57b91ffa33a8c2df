/*
 * Application subclass that runs the wrapper's own onCreate first, then loads the native library
 * megjb, logging before and after the load.
 */
package com.syvovel.dl3hxkp;

import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class CmgameApplication extends UnicomApplicationWrapper {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("Application-load", "migu库start");
		System.loadLibrary("megjb");
		Log.e("Application-load", "migu库end");
	}
}
