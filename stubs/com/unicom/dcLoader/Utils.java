// Stand-in for China Unicom's payment SDK: no billing. Each pay answers unpaid (2) at once, unless
// a test has set the next answer with answerNext.
package com.unicom.dcLoader;

import android.app.Activity;
import android.util.Log;

public class Utils {
	public static final String TAG = "Unipay";
	private static final Utils instance = new Utils();
	private static int nextAnswer = 2;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	/** Sets the answer of the next pay only; tests alone call it. */
	public static void answerNext(int flag) {
		nextAnswer = flag;
	}

	public void pay(Activity activity, String paycode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode);
		int flag = nextAnswer;
		nextAnswer = 2;
		listener.PayResult(paycode, flag, 0, "");
	}
}
