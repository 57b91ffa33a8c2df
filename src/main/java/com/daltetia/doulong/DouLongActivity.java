/*
 * Launch activity that runs Unity's own startup and then hands itself to AndroidUtility, so each
 * onCreate replaces the stored activity.
 */
package com.daltetia.doulong;

import android.os.Bundle;

import com.syvovel.dl3hxkp.UnityPlayerActivity;

public class DouLongActivity extends UnityPlayerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Debug.Log("UsavichActivity onCreate");
		super.onCreate(savedInstanceState);
		AndroidUtility.GetInstance().Init(this);
	}
	
}
