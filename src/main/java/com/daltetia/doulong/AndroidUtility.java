/*
 * Bridges a Unity game to Android services: copying and reading the system clipboard, and reading
 * a channel value from the app manifest's meta-data. One shared instance holds the activity stored
 * by Init, and every method below uses it, so Init has to run first. A clipboard read is answered
 * by sending a JSON message to a Unity object, not by a return value.
 */
package com.daltetia.doulong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidUtility {
	//Unity端回调所需的常量
	public static final String TargetGameObject = "AndroidUtility";
	/**
	 * Together with TargetGameObject, this names the Unity receiver; which handler then runs is
	 * chosen by the "method" field of the JSON payload.
	 */
	public static final String TargetMethod = "NotifyCallback";
	//单件
	private static AndroidUtility instance = null;
	private Activity mainActivity;
	
	private AndroidUtility(){}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object, so the
	 * activity stored by Init is shared by all callers.
	 */
	public static AndroidUtility GetInstance(){
		if(instance == null){
			instance = new AndroidUtility();
		}
		return instance;
	}
	
	public void Init(Activity activity){
		// Replaces any earlier activity; DouLongActivity calls this from each onCreate.
		this.mainActivity = activity;
	}
	
	/**
	 * 复制文本到系统剪切板
	 * @param labelString 标签
	 * @param text 文本
	 */
	@SuppressLint("NewApi")
	public void SetClipboard(String labelString, String text){
		Debug.Log("SetClipboard: " + labelString + ", " + text);
		// The clipboard before Android 3.0 only holds plain text with no label.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			//Android 3.0以前
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
		else{
			//Android 3.0以后
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(labelString, text);
			clipboard.setPrimaryClip(clip);
		}
	}
	
	/**
	 * 获取系统剪切板内容
	 */
	@SuppressLint("NewApi")
	public void GetClipboard(){
		String content = "";
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			//Android 3.0以前
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			content = clipboard.getText().toString();
		}
		else{
			//Android 3.0以后
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			if(clip != null){
				// Only the first item of the clip is read; an item with no text leaves content as
				// the empty string.
				Item item = clip.getItemAt(0);
				CharSequence charSequence = item.getText();
				if(charSequence != null)
					content = charSequence.toString();
			}
		}
		Debug.Log("GetClipboard: " + content);
		//通知Unity
		String info = Utility.GetJavaMessage("OnGetClipboard", content);
		// Unity receives a payload like {"method":"OnGetClipboard","args":"hello"}; an empty
		// clipboard still sends a message, with "args" set to "".
		UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, info);
	}
	
	/**
	 * 在AndroidManifest.xml中获取渠道号
	 */
	public String GetChannelID(){
		String result = null;
        try{
            ApplicationInfo info = mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);
            // Any exception here, including one from missing meta-data, is caught and logged,
            // leaving result null. If meta-data exists but lacks the key, value is null and
            // String.valueOf returns the text "null".
            Object value = info.metaData.get("DC_CHANNEL");
            result = String.valueOf(value);
        }catch (Exception e){
            Log.e(Debug.LogTag, e.getMessage());
        }
        Debug.Log("GetChannelID: " + result);
        return result;
	}
}
