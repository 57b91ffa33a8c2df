// Stand-in for China Mobile's billing SDK: no billing. Each order answers unpaid (2) at once,
// unless a test has set the next answer with answerNext; exit asks the player with a dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	public static final String TAG = "GameInterface";
	private static int nextResult = 2;
	private static Object nextObject = null;

	public interface ILoginCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** Sets the answer of the next doBilling only; tests alone call it. */
	public static void answerNext(int resultCode, Object obj) {
		nextResult = resultCode;
		nextObject = obj;
	}

	public static void initializeApp(Activity activity, String appName, ILoginCallback callback) {
		Log.i(TAG, "initializeApp " + appName);
		callback.onResult(1, null, null);
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex);
		int result = nextResult;
		Object obj = nextObject;
		nextResult = 2;
		nextObject = null;
		callback.onResult(result, billingIndex, obj);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setTitle("退出游戏?").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
