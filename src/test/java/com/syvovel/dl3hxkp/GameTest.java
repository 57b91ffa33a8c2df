package com.syvovel.dl3hxkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.cynelio.sdk.SDK_JD;
import com.daltetia.doulong.AndroidUtility;
import com.daltetia.doulong.DouLongActivity;
import com.dataeye.telephony.PhoneInfoUtil;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, started from the launcher as the app starts, with Unity and the carriers' SDKs as stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Controller of the most recent launch, null before it; keepsUnityInStep drives pause, resume,
	 * configuration change, focus and destroy through it.
	 */
	private ActivityController<DouLongActivity> controller;

	/** Starts the launcher activity on a SIM of the given MCC+MNC (null: no SIM). */
	private DouLongActivity launch(String simOperator) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null operator stands for no SIM; it must be set before setup so the activity sees it
		// as it starts.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		// The activity is taken from the manifest's launcher entry instead of being named, so
		// asSubclass throws if that entry is not a DouLongActivity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(DouLongActivity.class), launcher);
		// setup runs create, start, resume and makes the activity visible, so all startup messages
		// are logged when this returns.
		return controller.setup().get();
	}

	/**
	 * Collects the message text of each log entry under the tag, in logged order; an empty list
	 * when nothing was logged.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static List<String> unity() {
		return logs(UnityPlayer.TAG);
	}

	private static String lastUnity() {
		List<String> messages = unity();
		// Fails with an index error if Unity has logged nothing yet.
		return messages.get(messages.size() - 1);
	}

	private static AlertDialog clickDialog(String title, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		// The title check comes first so a click never lands on the wrong dialog.
		dialog.getButton(button).performClick();
		// Idling runs anything the click posted to the main thread before the caller's asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void startsTheGame() throws Exception {
		DouLongActivity activity = launch(null);
		assertTrue(activity.getApplication() instanceof CmgameApplication);
		assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
		// Exactly one entry under login_jd is expected from startup.
		assertEquals(1, logs("login_jd").size());
		assertTrue(logs(EgamePay.TAG).contains("init"));
		List<String> settings = new ArrayList<String>();
		for (String message : unity())
			if (message.startsWith("UnitySendMessage GameSystem "))
				settings.add(message.split(" ")[2]);
		assertEquals("SetButtonType", settings.get(0));
		assertEquals("SetShowMoreGames", settings.get(8));
		// With no SIM the game still reports operator 1.
		assertTrue(unity().contains("UnitySendMessage GameSystem SetOperators 1"));
		assertEquals(28, settings.size());
		// The order is fixed: SetButtonType first, SetShowMoreGames ninth, SetAuditPackageH3 last
		// of 28.
		assertEquals("SetAuditPackageH3", settings.get(27));
	}

	@Test
	public void keepsUnityInStep() throws Exception {
		DouLongActivity activity = launch(null);
		controller.pause().resume();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		// ORIENTATION_LANDSCAPE is 2, which is why the expected log reads "configurationChanged
		// 2".
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
		// KEYCODE_A is 29, giving "injectEvent ACTION_UP 29".
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// This constructor builds an ACTION_MULTIPLE event for a character string with key code 0.
		activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		controller.destroy();
		List<String> calls = unity();
		// Cuts off the startup messages; the first "pause" is the one from this test, since setup
		// does not pause.
		calls = calls.subList(calls.indexOf("pause"), calls.size());
		// Each event reaches Unity once, in the order sent, and destroy ends with quit.
		assertEquals("[pause, resume, configurationChanged 2, windowFocusChanged false, injectEvent ACTION_DOWN, "
				+ "injectEvent ACTION_HOVER_MOVE, injectEvent ACTION_UP 29, injectEvent ACTION_MULTIPLE 0, quit]",
				calls.toString());
	}

	@Test
	public void buysOnChinaMobile() throws Exception {
		DouLongActivity activity = launch("46000");
		// The stub hands result 1 and object "0" to the next doBilling only.
		GameInterface.answerNext(1, "0");
		activity.Pay(3);
		// Pay(3) bills index "003", the three-digit form that billingIndex checks.
		assertTrue(logs(GameInterface.TAG).contains("doBilling 003"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 1", lastUnity());
	}

	@Test
	public void chinaMobileAnswers() throws Exception {
		DouLongActivity activity = launch("46000");
		// Result 1 with "10" as the object must give neither a toast nor OnPayFinish.
		GameInterface.answerNext(1, "10");
		activity.Pay(3);
		assertFalse(lastUnity().contains("OnPayFinish"));
		assertEquals(0, ShadowToast.shownToastCount());

		// No answer queued, so the stub answers 2 with a null object, which the game treats as a
		// failed buy.
		activity.Pay(4);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 0", lastUnity());

		GameInterface.answerNext(3, null);
		activity.Pay(5);
		assertEquals("购买取消", ShadowToast.getTextOfLatestToast());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 2", lastUnity());
	}

	@Test
	public void buysOnEgame() throws Exception {
		DouLongActivity activity = launch("46003");
		EgamePay.answerNext(EgamePay.PAID);
		activity.Pay(5);
		// TreeMap prints the pay parameters sorted by key; "init" comes from startup.
		assertEquals("[init, pay {priority=sms, toolsAlias=TOOL5}]", logs(EgamePay.TAG).toString());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 1", lastUnity());
	}

	@Test
	public void egameAnswers() throws Exception {
		DouLongActivity activity = launch("46003");
		// Nothing queued, so the stub calls payFailed.
		activity.Pay(1);
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 0", lastUnity());

		EgamePay.answerNext(EgamePay.CANCELLED, EgamePay.PAID);
		// The cancelled first pay is followed by a second one; its logged parameters drop priority
		// and set useSmsPay=false, and the queued PAID answers it.
		activity.Pay(2);
		List<String> pays = logs(EgamePay.TAG);
		assertEquals("pay {toolsAlias=TOOL2, useSmsPay=false}", pays.get(pays.size() - 1));
		assertEquals("UnitySendMessage GameSystem OnPayFinish 1", lastUnity());

		EgamePay.answerNext(EgamePay.CANCELLED, EgamePay.CANCELLED);
		// Two cancels in a row end in OnPayFinish 0.
		activity.Pay(2);
		assertEquals("UnitySendMessage GameSystem OnPayFinish 0", lastUnity());
	}

	@Test
	public void carrierFromTheSim() throws Exception {
		// Each row is SIM code, expected SetOperators value and the expected billing log line for
		// Pay(1); a null SIM reports operator 1 yet pays through Egame.
		String[][] cases = { { "46000", "1", "doBilling 001" }, { "46001", "2", "pay {priority=sms, toolsAlias=TOOL1}" },
				{ "46003", "3", "pay {priority=sms, toolsAlias=TOOL1}" }, { null, "1", "pay {priority=sms, toolsAlias=TOOL1}" } };
		for (String[] sim : cases) {
			// Clears logs left by the previous launch so each row's asserts see only its own run.
			ShadowLog.clear();
			launch(sim[0]).Pay(1);
			assertTrue(sim[0], unity().contains("UnitySendMessage GameSystem SetOperators " + sim[1]));
			// The billing line may sit under either SDK's tag, so both are searched.
			assertTrue(sim[0], logs(GameInterface.TAG).contains(sim[2]) || logs(EgamePay.TAG).contains(sim[2]));
		}
	}

	@Test
	public void buysThroughUnicom() throws Exception {
		DouLongActivity activity = launch("46001");
		// The Unicom stub answers flag 1 to the next pay only.
		Utils.answerNext(1);
		// WO_order is static and takes the pay code as given.
		UnityPlayerActivity.WO_order(activity, "007");
		assertTrue(logs(Utils.TAG).contains("pay 007"));
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("UnitySendMessage GameSystem OnPayFinish 1", lastUnity());
	}

	@Test
	public void unicomAnswers() throws Exception {
		DouLongActivity activity = launch("46001");
		// Flags 2, 3 and any other value such as 9 each show their own toast but all report
		// OnPayFinish 0.
		String[][] cases = { { "2", "支付失败！" }, { "3", "支付取消！" }, { "9", "支付结果未知！" } };
		for (String[] answer : cases) {
			// Set again each pass, since the stub falls back to 2 after every pay.
			Utils.answerNext(Integer.parseInt(answer[0]));
			UnityPlayerActivity.WO_order(activity, "007");
			assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
			assertEquals("UnitySendMessage GameSystem OnPayFinish 0", lastUnity());
		}
	}

	@Test
	public void testPurchase() throws Exception {
		launch(null);
		UnityPlayerActivity.PayTest();
		// PayTest asks for confirmation; the positive button reports 1 and the negative one 0.
		clickDialog("测试:是否购买?", AlertDialog.BUTTON_POSITIVE);
		assertEquals("UnitySendMessage GameSystem OnPayFinish 1", lastUnity());
		UnityPlayerActivity.PayTest();
		clickDialog("测试:是否购买?", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("UnitySendMessage GameSystem OnPayFinish 0", lastUnity());
	}

	@Test
	public void showsAPayResult() throws Exception {
		DouLongActivity activity = launch(null);
		UnityPlayerActivity.showPayResultOffLine("已购买", activity);
		// Idling first so the dialog exists even when it is shown through a post to the main
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("已购买", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Clicking "ok" must dismiss the dialog.
		assertFalse(clickDialog("支付结果", AlertDialog.BUTTON_POSITIVE).isShowing());
	}

	@Test
	public void moreGames() throws Exception {
		launch(null).MoreGames();
		// MoreGames is expected to reach Egame's moreGame.
		assertTrue(logs(EgamePay.TAG).contains("moreGame"));
	}

	@Test
	public void leavesWithTheBackKey() throws Exception {
		DouLongActivity activity = launch(null);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button keeps the game running; the positive one finishes the activity.
		clickDialog("退出游戏?", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog("退出游戏?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavesThroughChinaMobile() throws Exception {
		DouLongActivity activity = launch("46000");
		SDK_JD.exitGame();
		clickDialog("退出游戏?", AlertDialog.BUTTON_NEGATIVE);
		// Cancelling shows a toast and leaves the activity running.
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		SDK_JD.exitGame();
		clickDialog("退出游戏?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Confirming also kills the app's own process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void clipboard() throws Exception {
		launch(null);
		AndroidUtility.GetInstance().GetClipboard();
		// An empty clipboard is reported as an empty args string in the JSON callback.
		assertEquals("UnitySendMessage AndroidUtility NotifyCallback {\"method\":\"OnGetClipboard\",\"args\":\"\"}", lastUnity());
		AndroidUtility.GetInstance().SetClipboard("code", "兑换码123");
		AndroidUtility.GetInstance().GetClipboard();
		// After SetClipboard, GetClipboard returns the stored text, Chinese characters unescaped.
		assertEquals("UnitySendMessage AndroidUtility NotifyCallback {\"method\":\"OnGetClipboard\",\"args\":\"兑换码123\"}",
				lastUnity());
	}

	@Test
	public void channelId() throws Exception {
		launch(null);
		assertEquals("egame", AndroidUtility.GetInstance().GetChannelID());
	}

	@Test
	public void phoneIdentities() throws Exception {
		DouLongActivity activity = launch("46000");
		// The permission is granted after launch, so only the calls below run with it.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class));
		phone.setDeviceId("860000000000001");
		phone.setDeviceId(0, "860000000000001");
		phone.setDeviceId(1, "860000000000002");
		phone.setSubscriberId("460001234567890");
		// TreeSet sorts and drops repeats, so the check does not depend on the order or type of
		// the returned collection.
		assertEquals("[860000000000001, 860000000000002]", new TreeSet<Object>(PhoneInfoUtil.getDeviceIds(activity)).toString());
		assertEquals("[460001234567890]", PhoneInfoUtil.getSubscriberIds(activity).toString());
		assertEquals("46000", PhoneInfoUtil.getSimOperator(activity));
		// The lookup is expected to log under LogUtil's tag, and the log must mention
		// getQualcommDoubleSimNumber.
		assertTrue(logs("DataEye").toString().contains("getQualcommDoubleSimNumber"));
		ContextWrapper noPhone = new ContextWrapper(activity) {
			@Override
			public Object getSystemService(String name) {
				// With no system services at all, the operator comes back as "" and the device id
				// list as empty.
				return null;
			}
		};
		assertEquals("", PhoneInfoUtil.getSimOperator(noPhone));
		assertEquals(0, PhoneInfoUtil.getDeviceIds(noPhone).size());
	}

	@Test
	public void phoneIdRules() throws Exception {
		DouLongActivity activity = launch(null);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class));
		phone.setDeviceId("8600000001");
		phone.setDeviceId(0, "86000000000000000001");
		phone.setDeviceId(1, "555555555555555");
		// A 10-digit, a 20-digit and a 15-digit all-fives id together give no ids.
		assertEquals(0, PhoneInfoUtil.getDeviceIds(activity).size());
		phone.setDeviceId("86000000001");
		phone.setDeviceId(0, "8600000000000000001");
		// After the change, the 11-digit and 19-digit ids are both kept while slot 1 still holds
		// the all-fives id and stays out.
		assertEquals("[8600000000000000001, 86000000001]", new TreeSet<Object>(PhoneInfoUtil.getDeviceIds(activity)).toString());
	}

	@Test
	public void localeCode() throws Exception {
		DouLongActivity activity = launch(null);
		// setQualifiers changes the configuration the locale is read from.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		assertEquals("zh-cn", PhoneInfoUtil.getLocaleCode(activity));
	}

	@Test
	public void localePairs() throws Exception {
		DouLongActivity activity = launch(null);
		// Each pair is a resource qualifier and the code expected for it: some give language and
		// country in lower case, some the country alone, some the language alone.
		String[][] pairs = { { "zh-rTW", "zh-tw" }, { "zh-rHK", "hk" }, { "pt-rBR", "pt-br" }, { "pt-rPT", "pt-pt" },
				{ "pt-rAO", "ao" }, { "en-rGB", "en" }, { "fr-rCA", "ca" } };
		for (String[] pair : pairs) {
			RuntimeEnvironment.setQualifiers(pair[0]);
			// The qualifier is the failure message, so a failing pair names itself.
			assertEquals(pair[0], pair[1], PhoneInfoUtil.getLocaleCode(activity));
		}
	}

	@Test
	public void billingIndex() {
		assertEquals("001", UnityPlayerActivity.getBillingIndex(1));
		// The index is zero-padded to three digits: 1 gives "001", 12 gives "012".
		assertEquals("012", UnityPlayerActivity.getBillingIndex(12));
	}
}
