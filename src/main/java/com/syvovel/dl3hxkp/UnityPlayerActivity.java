/*
 * Hosts a Unity player view, forwards lifecycle and input events to it, and bridges in-game
 * purchase and exit requests to carrier payment SDKs. onCreate stores this activity in static
 * fields, reads the carrier type, initializes both SDKs, then pushes configuration messages to the
 * Unity object "GameSystem". Pay chooses an SDK by that carrier type on the UI thread. The result
 * callbacks shown here report back through OnPayFinish, where 1 means success and 0 means failure.
 * The static helpers read mActivity, so they depend on onCreate having run first.
 */
package com.syvovel.dl3hxkp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.cynelio.sdk.JiFei_Util;
import com.cynelio.sdk.SDK_JD;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity {

	/**
	 * Created in onCreate; the lifecycle and input overrides call it without a null check, so none
	 * of them may run before onCreate.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Static so the static pay and exit helpers can reach the activity; each onCreate overwrites
	 * it with the newest instance.
	 */
	private static Context mContext;
	private static Activity mActivity;
	public static String paycode;
	public static int item_id;
	/**
	 * Carrier type from TelephoneUtils; 1 routes Pay to SDK_JD, and 0, 1, 2 or other values pick
	 * the SetOperators value sent to Unity.
	 */
	public static int type;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		mContext = this;
		mActivity = this;
		// Read before InitSDK, because InitSDK chooses the operator message from it.
		type = TelephoneUtils.getProvidersType(mActivity);
		Log.e("电话卡类型", "type=" + type);

		// Both SDKs are initialized here, before Unity can request any purchase.
		SDK_JD.JD_iniSDk(mActivity);
		EgamePay.init(this);
		
		InitSDK();
		SetPackage();
	}

	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	// This ensures the layout will be correct.
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection by overriding dispatchKeyEvent().
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events are injected directly; other key events take normal
		// dispatch, which leads to onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up, the back key included, goes to Unity even though onKeyDown consumes the
		// back key-down.
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the activity is not finished by default; the Egame exit flow
		// decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EgameExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Sends fixed display settings; booleans and numbers reach Unity only as strings such as
	 * "true" or "1".
	 */
	void InitSDK() {
		SendUnityMsg("SetButtonType", String.valueOf(1));
		SendUnityMsg("SetPriceOpacity", String.valueOf(255));
		SendUnityMsg("SetPriceSize", String.valueOf(false));
		SendUnityMsg("SetButtonSize", String.valueOf(false));
		SendUnityMsg("SetQuitPackage", String.valueOf(0));
		SendUnityMsg("SetReward", String.valueOf(true));
		SendUnityMsg("SetKey", String.valueOf(true));
		SendUnityMsg(
				"SetAboutString",
				"游戏名称：超能小星探梦境奇缘\n游戏类型：休闲益智\n游戏公司：示例游戏工作室\n客服电话： 4000000000\n版本号：1.0.0\n免责声明：本游戏版权归示例游戏工作室所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，炫彩公司（中国电信）对此不承担任何法律责任。\n");
		SendUnityMsg("SetShowMoreGames", String.valueOf(true));
		
		// 设置运营商
		if ((type == 1)
				|| (type == 0)) {
			SendUnityMsg("SetOperators", String.valueOf(1));
		} else if (type == 2) {
			SendUnityMsg("SetOperators", String.valueOf(2));
		} else {
			SendUnityMsg("SetOperators", String.valueOf(3));
		}
	}

	/**
	 * Sends "0" for every audit-package flag.
	 */
	void SetPackage() {
		SendUnityMsg("SetAuditPackageA1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageA2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageA3", String.valueOf(0));
		SendUnityMsg("SetAuditPackageB1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageB2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageC1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageC2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageD1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageD2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageE1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageE2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageF1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageF2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageG1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageG2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageH1", String.valueOf(0));
		SendUnityMsg("SetAuditPackageH2", String.valueOf(0));
		SendUnityMsg("SetAuditPackageH3", String.valueOf(0));
	}

	// 调用Unity方法
	public static void SendUnityMsg(String funcName, String arg) {
		UnityPlayer.UnitySendMessage("GameSystem", funcName, arg);
	}

	/**
	 * OnPayFinish codes used here: 1 success, 0 failure, 2 cancel.
	 */
	public static void paySuccess() {
		UnityPlayer.UnitySendMessage("GameSystem", "OnPayFinish",
				String.valueOf(1));
	}

	public static void payFailed() {
		UnityPlayer.UnitySendMessage("GameSystem", "OnPayFinish",
				String.valueOf(0));
	}

	public static void payCancel() {
		UnityPlayer.UnitySendMessage("GameSystem", "OnPayFinish",
				String.valueOf(2));
	}

	// 计费
	public void Pay(int id) {
		paycode = getBillingIndex(id);
		item_id = id;
		Log.e("", "app-paycode=" + paycode + "id=" + id);
		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				// Type 1 orders through SDK_JD by goods name at index item_id; any other type uses
				// the Egame alias at the same index, with SMS first.
				if (type == 1) {
					SDK_JD.JD_order(mActivity, JiFei_Util.goodsNames.get(item_id));
				} else {
					Log.e("AI_pay","call:"+item_id+"code:"+JiFei_Util.Ai_Paycodes.get(item_id));
					AI_pay(JiFei_Util.Ai_Paycodes.get(item_id),1);
				}
			}
		});
	}
	
	/**
	 * Posting to the main looper lets any thread call this; the dialog cannot be cancelled, so
	 * only the ok button closes it.
	 */
	protected static void showPayResultOffLine(final String result, final Activity activity) {
		Log.e("result", "result=" + result);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(result);
				builder.setTitle("支付结果");
				builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}


	// 联通支付
	public static void WO_order(final Activity activity,String code ) {

		Utils.getInstances().pay(activity, code,
				new Utils.UnipayPayResultListener() {

					public void PayResult(String payCode, int resultCode, int flag2,
							String error) {
						// Only code 1 reports success; failure, cancel and unknown codes all send
						// 0, not the cancel code 2.
						switch (resultCode) {
						case 1:
							Toast.makeText(activity, "购买成功！",
									Toast.LENGTH_SHORT).show();
							paySuccess();
							break;
						case 2:
							Toast.makeText(activity, "支付失败！",
									Toast.LENGTH_SHORT).show();
							payFailed();
							break;
						case 3:
							Toast.makeText(activity, "支付取消！",
									Toast.LENGTH_SHORT).show();
							payFailed();
							break;
						default:
							Toast.makeText(activity, "支付结果未知！",
									Toast.LENGTH_SHORT).show();
							payFailed();
						}

					}
				});
	}
	

	/************************** 炫彩 start *******************************/

	public static void AI_pay(String payCode, int payType) {
		HashMap<String, String> payParams = new HashMap<String, String>();// 一些可选字段
		payParams.put("toolsAlias", payCode);// 游戏购买项的别名
		// payType 1 adds priority=sms; any other value adds useSmsPay=false instead.
		if (payType == 1)
			payParams.put("priority", "sms");
		else
			payParams.put("useSmsPay", "false");
		Log.e("aiyouxiSDK_call", String.valueOf(mActivity));
		Log.e("payCode", "payCode=" + payCode);
		Log.e("payParams", "payParams=" + payParams);
		EgamePay.pay(mActivity, payParams, new EgamePayListener() {// 调用支付接口，发起一次赋费流程
					@Override
					public void paySuccess(Map<String, String> params) {
						// 支付成功后的回调。
						UnityPlayerActivity.paySuccess();
						Toast.makeText(mActivity, "购买成功！", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void payFailed(Map<String, String> params, int errorCode) {
						// 支付失败后的回调。
						Toast.makeText(mActivity, "购买失败！", Toast.LENGTH_SHORT)
								.show();
						UnityPlayerActivity.payFailed();
					}

					// A cancel here sends nothing to Unity; the final result for this purchase
					// comes from AI_pay2's listener.
					@Override
					public void payCancel(Map<String, String> params) {
						// 取消后改用非短信方式再次发起支付
						AI_pay2(payCode, 2);
					}
				});

	}

	/**
	 * Second attempt after a cancelled first one: only payType 2 adds useSmsPay=false, any other
	 * value sends just the alias.
	 */
	public static void AI_pay2(String payCode, int payType) {
		HashMap<String, String> payParams = new HashMap<String, String>();// 一些可选字段
		payParams.put("toolsAlias", payCode);// 游戏购买项的别名
		if (payType == 2)
			payParams.put("useSmsPay", "false");
		Log.e("aiyouxiSDK_call", String.valueOf(mActivity));
		EgamePay.pay(mActivity, payParams, new EgamePayListener() {// 调用支付接口，发起一次赋费流程
					@Override
					public void paySuccess(Map<String, String> params) {
						// 支付成功后的回调。
						UnityPlayerActivity.paySuccess();
						Toast.makeText(mActivity, "购买成功！", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void payFailed(Map<String, String> params, int errorCode) {
						// 支付失败后的回调。
						Toast.makeText(mActivity, "购买失败！", Toast.LENGTH_SHORT)
								.show();
						UnityPlayerActivity.payFailed();
					}

					// A cancel here ends the flow with failure code 0 and no further retry, so one
					// Pay call makes at most two Egame attempts.
					@Override
					public void payCancel(Map<String, String> params) {
						Toast.makeText(mActivity, "购买失败！", Toast.LENGTH_SHORT)
								.show();
						UnityPlayerActivity.payFailed();
					}
				});

	}
	
	/************************** 炫彩 end *******************************/
	
	/************************** SDK_Test start *******************************/
	public static void PayTest(){
		// Unlike showPayResultOffLine, this builds and shows the dialog directly, so the caller
		// must already be on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("测试:是否购买?");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						paySuccess();
					}

				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				payFailed();
			}

		});
		builder.create().show();
	}
	
	/************************** SDK_Test end *******************************/
	
	public void MoreGames() {
	   // Opens the Egame more-games page using the stored activity.
	   EgamePay.moreGame(mActivity);
	}

	/**
	 * Pads to three characters for one- and two-digit ids: 7 gives "007", 42 gives "042", while
	 * 123 gives "0123" and -3 gives "00-3".
	 */
	public static String getBillingIndex(int i) {
        return (i<=9)?"00"+i:"0"+i;
	}

	private void exitGame() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要退出游戏吗?");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming finishes the activity and then ends the process with
						// System.exit(0); cancelling only closes the dialog.
						dialog.dismiss();
						UnityPlayerActivity.this.finish();
						System.exit(0);
					}

				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	/************************** 炫彩退出 *******************************/
	public static void EgameExit() {
		// The SDK shows its own exit prompt; cancel leaves the game running, and exit finishes the
		// activity, whose onDestroy then quits the Unity player.
		EgamePay.exit(mActivity, new EgameExitListener() {

			@Override
			public void cancel() {

			}

			@Override
			public void exit() {
				mActivity.finish();
			}
		});
	}
}
