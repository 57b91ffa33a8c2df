/*
 * Wraps the GameInterface billing library for a Unity activity, and JD_iniSDk must run first
 * because it stores the activity that every later call uses. JD_order starts a purchase, and the
 * shared payCallback turns the result code into a toast plus a paySuccess, payFailed or payCancel
 * call on UnityPlayerActivity. exitGame shows the library's exit prompt.
 */
package com.cynelio.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.syvovel.dl3hxkp.UnityPlayerActivity;

public class SDK_JD {
	
	/**
	 * Set only by JD_iniSDk and null until then.
	 */
	private static Activity mActivity;

	public static void JD_iniSDk(Activity activity) 
	{

		SDK_JD.mActivity = activity;

		GameInterface.initializeApp(activity, "0123456789",
				new GameInterface.ILoginCallback() {
					public void onResult(int resultCode, String billingIndex, Object obj) {
						Log.e("login_jd", "result");
					}
				});
	}
	
	// The activity argument is not used; billing runs on the activity given at init
	public static void JD_order(Activity activity, String paycodeIndex)
	{
		Log.e("", "JD_order" + paycodeIndex);
		// The result is not returned here but arrives later in payCallback.
		GameInterface.doBilling(SDK_JD.mActivity, true, true, paycodeIndex, null, payCallback);
	}
	
	static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			Log.e("", "GameInterface.IPayCallback" + resultCode);
			// Code 1 means success unless obj reads "10", code 2 means failure, and any other
			// code, including unknown ones, is handled as a cancel.
			switch (resultCode) {
			case 1:
				// "10" marks an SMS billing timeout
				if ("10".equals(obj.toString())) {
					result = "短信计费超时";
					Log.e("", "apple-result=" + result);
				} else {
					result = "购买道具：[" + billingIndex + "] 成功！";
					Log.e("", "apple-result=" + result);
					Toast.makeText(SDK_JD.mActivity, "购买成功", Toast.LENGTH_SHORT).show();
					UnityPlayerActivity.paySuccess();
				}
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				Log.e("", "apple-result=" + result);
				Toast.makeText(SDK_JD.mActivity, "购买失败", Toast.LENGTH_SHORT).show();
				UnityPlayerActivity.payFailed();
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				Log.e("", "apple-result=" + result);
				Toast.makeText(SDK_JD.mActivity, "购买取消", Toast.LENGTH_SHORT).show();	
				UnityPlayerActivity.payCancel();
				break;
			}
		}
	};
	
	public static void exitGame() 
	{
		GameInterface.exit(SDK_JD.mActivity, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				SDK_JD.mActivity.finish();
				// After finish, the process is killed so nothing of the app keeps running.
				android.os.Process.killProcess(android.os.Process.myPid());

			}

			public void onCancelExit() {
				Toast.makeText(SDK_JD.mActivity, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
