/*
 * Resolves a TelephonyManager for a named phone service. The name "SpreadDoubleSim" is first
 * turned into a real service name through the hidden PhoneFactory.getServiceName("phone", 1), and
 * any other name is looked up directly. Every exception, including one from a missing class or a
 * null name, is caught and turned into null, so callers only need a null check.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

class TelephonyManagerFactory {

    public static TelephonyManager createTelephonyManager(Context context,
                                                          String serviceName) {
        TelephonyManager result = null;
        try {
            if (serviceName.equals("SpreadDoubleSim")) {
                Class phoneFactoryClass = Class
                        .forName("com.android.internal.telephony.PhoneFactory");
                Method getPhoneServiceMethod = phoneFactoryClass.getMethod(
                        "getServiceName", String.class, int.class);
                String SPREAD_DOUBLE_SIM_SERVICE_NAME = (String) getPhoneServiceMethod
                        .invoke(phoneFactoryClass, "phone", 1);
                result = PhoneInfoUtil.getTelephonyManager(context,
                        SPREAD_DOUBLE_SIM_SERVICE_NAME);

                LogUtil.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : "
                        + SPREAD_DOUBLE_SIM_SERVICE_NAME);
            } else {
                result = PhoneInfoUtil.getTelephonyManager(context,
                        serviceName);
            }
        } catch (Exception e) {
            LogUtil.log("Invoke TelephonyManagerFactory factory fail,"
                    + e.getMessage());
            result = null;
        }
        return result;
    }
}
