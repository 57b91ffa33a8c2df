/*
 * Maps the SIM's operator code, read through PhoneInfoUtil, to a carrier number by exact string
 * match against fixed lists.
 */
package com.syvovel.dl3hxkp;

import android.content.Context;

import com.dataeye.telephony.PhoneInfoUtil;

public class TelephoneUtils {

	// 运营商类型：1 移动，2 联通，3 电信，0 无卡或未知
	public static int getProvidersType(Context context) {
		String operator = PhoneInfoUtil.getSimOperator(context);
		// A null code returns 0 before any equals call can fail; an empty or unlisted code also
		// ends at 0.
		if (operator == null) {
			return 0;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return 1;
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return 2;
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return 3;
		}
		return 0;
	}
}
