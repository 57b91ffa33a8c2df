// Stand-in for China Telecom's Egame SDK: no billing. Each pay answers unpaid (payFailed) at once,
// unless a test has queued the next answers with answerNext; exit asks the player with a dialog.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class EgamePay {
	public static final String TAG = "EgamePay";
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	private static final LinkedList<Integer> nextAnswers = new LinkedList<Integer>();

	/** Queues the answers of the next pays, one each; tests alone call it. */
	public static void answerNext(Integer... answers) {
		for (Integer answer : answers)
			nextAnswers.add(answer);
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + new TreeMap<String, String>(params));
		Integer answer = nextAnswers.poll();
		if (answer != null && answer == PAID)
			listener.paySuccess(params);
		else if (answer != null && answer == CANCELLED)
			listener.payCancel(params);
		else
			listener.payFailed(params, -1);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏?").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}
}
