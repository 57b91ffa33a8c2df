/*
 * Collects device identifiers (type 0) and subscriber identifiers (type 1) from every SIM slot the
 * phone exposes. getDeviceIds and getSubscriberIds first ask each named telephony service through
 * TelephonyManagerFactory. They then try four hardware- or version-specific reflective lookups,
 * each giving a list of up to two values, or null when it does not apply. Every value passes the
 * same length and repeated-character filter, and a hash map removes duplicates, so result order
 * follows hash order, not slot order. A SIM operator lookup and a locale code helper are also
 * provided.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhoneInfoUtil {
    /**
     * Service names tried in order. "SpreadDoubleSim" is not passed to getSystemService as is;
     * TelephonyManagerFactory resolves it through PhoneFactory first.
     */
    private static String[] phoneServiceNames = {
            "phone", "phone1", "phone2", "SpreadDoubleSim"
    };

    /**
     * Returns true when every character equals the first, so "1111111111111" gives true and "1212"
     * gives false. An empty string also gives true, because the loop never runs, and null gives
     * false.
     */
    private static Boolean isAllSameChar(String value) {
        if (null == value) {
            return false;
        }

        Boolean isSame = true;
        char firstChar = '0';
        if (value.length() > 0) {
            firstChar = value.charAt(0);
        }

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (firstChar != ch) {
                isSame = false;
            }
        }
        return isSame;
    }

    /**
     * Returns the unique valid device ids as a raw list that may be empty but is never null.
     * Several sources can report the same slot, so one id may be collected more than once before
     * the map step.
     */
    public static List getDeviceIds(Context context) {

        Map map = new HashMap();
        List ids = new ArrayList();
        List tempIds = new ArrayList();
        for (String serviceName : phoneServiceNames) {
            TelephonyManager manager = TelephonyManagerFactory.createTelephonyManager(
                    context, serviceName);
            if (manager != null) {
                String imei = manager.getDeviceId();
                if (imei != null && isValidSimNumber(imei.trim())) {
                    tempIds.add(imei);
                }
            }
        }

        // Each lookup below returns null when its platform class or service is missing, so only
        // non-empty lists are merged.
        List finalIds = getQualcommSimValues(context, 0);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getMtkSimValues(context, 0);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getMtkSecondSimValues(context, 0);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getAndroidLSimValues(context, 0);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        // Values are filtered again and used as map keys with a dummy value, which drops repeats;
        // the keys are then copied out in the map's iteration order.
        for (Object id : tempIds) {
            if (id != null && isValidSimNumber(id.toString().trim())) {
                map.put(id, "");
            }
        }
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            ids.add(iter.next());
        }

        return ids;
    }

    /**
     * Queries slots 0 and 1 through the hidden MSimTelephonyManager class and the "phone_msim"
     * service. Type 0 asks for device ids and 1 for subscriber ids; any other type leaves both
     * values empty, so an empty list comes back. A missing class or method, or a slot that reports
     * null (the cast then trim throws), jumps to the catch and yields null, even if the other slot
     * had a value.
     */
    public static List getQualcommSimValues(Context context, int type) {
        String num1 = "";
        String num2 = "";

        try {
            Class ctmClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object ctmObj = context.getSystemService("phone_msim");
            if (ctmObj == null) {
                return null;
            } else {
                int slotId1 = 0;
                int slotId2 = 1;
                if (type == 0) {
                    Method getId = ctmClass.getMethod("getDeviceId", int.class);
                    num1 = ((String) getId.invoke(ctmObj, slotId1)).trim();
                    num2 = ((String) getId.invoke(ctmObj, slotId2)).trim();
                } else if (type == 1) {
                    Method getId = ctmClass.getMethod("getSubscriberId", int.class);
                    num1 = ((String) getId.invoke(ctmObj, slotId1)).trim();
                    num2 = ((String) getId.invoke(ctmObj, slotId2)).trim();
                }
                List mSimValues = new ArrayList();
                if (isValidSimNumber(num1)) {
                    mSimValues.add(num1);
                }
                if (isValidSimNumber(num2)) {
                    mSimValues.add(num2);
                }
                return mSimValues;
            }
        } catch (Exception e) {
            LogUtil.log("getQualcommDoubleSimNumber : " + e.getMessage());
        }

        return null;
    }

    /**
     * Package-private so TelephonyManagerFactory can resolve a named service; returns null for a
     * null context or when the service is missing or of another type.
     */
    static TelephonyManager getTelephonyManager(Context context,
                                                String phoneServiceId) {
        if (context == null)
            return null;
        Object ctmObj = context.getSystemService(phoneServiceId);
        return (ctmObj instanceof TelephonyManager) ? (TelephonyManager) ctmObj
                : null;
    }

    /**
     * Accepts lengths from 11 to 19 characters, since both bounds are exclusive, and rejects
     * strings of one repeated character. "123456789012345" (15 characters) passes,
     * "000000000000000" fails the repeat check, and a 10-character value fails the length check.
     */
    private static Boolean isValidSimNumber(String number) {
        if (null == number) {
            return false;
        }
        Integer minLen = 10;
        Integer maxLen = 20;
        Integer len = number.length();
        return len > minLen && len < maxLen && !isAllSameChar(number.trim());
    }

    /**
     * Mirrors getDeviceIds with type 1, gathering subscriber ids from the same services and
     * lookups, with the same filter and de-duplication.
     */
    public static List getSubscriberIds(Context context) {
        Map map = new HashMap();
        List ids = new ArrayList();
        List tempIds = new ArrayList();
        for (String serviceName : phoneServiceNames) {
            TelephonyManager manager = TelephonyManagerFactory.createTelephonyManager(
                    context, serviceName);
            if (manager != null) {

                String imsi = manager.getSubscriberId();
                if (imsi != null && isValidSimNumber(imsi.trim())) {
                    tempIds.add(imsi);
                }
            }
        }
        List finalIds = getQualcommSimValues(context, 1);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getMtkSimValues(context, 1);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getMtkSecondSimValues(context, 1);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }

        finalIds = getAndroidLSimValues(context, 1);
        if (finalIds != null && finalIds.size() > 0) {
            tempIds.addAll(finalIds);
        }
        for (Object id : tempIds) {
            if (id != null && isValidSimNumber(id.toString().trim())) {
                map.put(id, "");
            }
        }
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            ids.add(iter.next());
        }

        return ids;
    }


    /**
     * Calls the hidden getDeviceIdGemini or getSubscriberIdGemini on the default phone manager. If
     * the internal Phone class is absent, the whole lookup returns null; if only its slot
     * constants are absent, slots 0 and 1 are used. A type other than 0 or 1 leaves the method
     * name empty, so the reflective lookup throws and null is returned, not an empty list.
     */
    private static List getMtkSimValues(Context context, int type) {
        String num1 = "";
        String num2 = "";

        try {
            TelephonyManager manager = getPhoneManager(context);

            if (manager == null) {
                return null;
            } else {
                Class phoneClass = Class
                        .forName("com.android.internal.telephony.Phone");

                Integer GEMINI_SIM_1 = 0;
                Integer GEMINI_SIM_2 = 1;
                try {
                    Field fields1 = phoneClass.getField("GEMINI_SIM_1");
                    fields1.setAccessible(true);
                    GEMINI_SIM_1 = (Integer) fields1.get(null);

                    Field fields2 = phoneClass.getField("GEMINI_SIM_2");
                    fields2.setAccessible(true);
                    GEMINI_SIM_2 = (Integer) fields2.get(null);
                } catch (Exception ex) {
                    GEMINI_SIM_1 = 0;
                    GEMINI_SIM_2 = 1;
                }


                String reflectMethod = "";
                if (type == 0) {
                    reflectMethod = "getDeviceIdGemini";
                } else if (type == 1) {
                    reflectMethod = "getSubscriberIdGemini";
                }


                // getDeclaredMethod finds only methods declared on TelephonyManager itself, not
                // inherited ones.
                Method getId = TelephonyManager.class
                        .getDeclaredMethod(reflectMethod, int.class);

                num1 = ((String) getId.invoke(manager, GEMINI_SIM_1)).trim();
                num2 = ((String) getId.invoke(manager, GEMINI_SIM_2)).trim();

                List mSimValues = new ArrayList();
                if (isValidSimNumber(num1)) {
                    mSimValues.add(num1);
                }
                if (isValidSimNumber(num2)) {
                    mSimValues.add(num2);
                }
                return mSimValues;
            }
        } catch (Exception e) {
            LogUtil.log("getMtkDoubleSimNumber : " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns "" when no TelephonyManager can be obtained; otherwise the manager's value is passed
     * through unchanged.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = getPhoneManager(context);
        if (manager == null) {
            return "";
        } else {
            return manager.getSimOperator();
        }
    }

    /**
     * Gets a TelephonyManager for each slot from the hidden getDefault(int) and calls the public
     * getters on each. Slot constants fall back to 0 and 1 as above. A type other than 0 or 1
     * gives an empty list, while any reflective failure or null value returns null.
     */
    private static List getMtkSecondSimValues(Context context, int type) {
        String num1 = "";
        String num2 = "";

        try {
            TelephonyManager manager = getPhoneManager(context);
            if (manager == null) {
                return null;
            } else {
                Class phoneClass = Class
                        .forName("com.android.internal.telephony.Phone");

                Integer GEMINI_SIM_1 = 0;
                Integer GEMINI_SIM_2 = 1;
                try {
                    Field fields1 = phoneClass.getField("GEMINI_SIM_1");
                    fields1.setAccessible(true);
                    GEMINI_SIM_1 = (Integer) fields1.get(null);

                    Field fields2 = phoneClass.getField("GEMINI_SIM_2");
                    fields2.setAccessible(true);
                    GEMINI_SIM_2 = (Integer) fields2.get(null);
                } catch (Exception ex) {
                    GEMINI_SIM_1 = 0;
                    GEMINI_SIM_2 = 1;
                }

                Method getDefaultGemini = TelephonyManager.class
                        .getMethod("getDefault", int.class);

                TelephonyManager phoneManager1 = (TelephonyManager) getDefaultGemini
                        .invoke(manager, GEMINI_SIM_1);
                TelephonyManager phoneManager2 = (TelephonyManager) getDefaultGemini
                        .invoke(manager, GEMINI_SIM_2);

                if (type == 0) {
                    num1 = phoneManager1.getDeviceId().trim();
                    num2 = phoneManager2.getDeviceId().trim();
                } else if (type == 1) {
                    num1 = phoneManager1.getSubscriberId().trim();
                    num2 = phoneManager2.getSubscriberId().trim();
                }

                List mSimValues = new ArrayList();
                if (isValidSimNumber(num1)) {
                    mSimValues.add(num1);
                }
                if (isValidSimNumber(num2)) {
                    mSimValues.add(num2);
                }
                return mSimValues;
            }
        } catch (Exception e) {
            LogUtil.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a lowercase region code from the configured locale. Chinese keeps the language for
     * China and Taiwan ("zh-cn", "zh-tw") and Portuguese for Brazil and Portugal ("pt-br",
     * "pt-pt"), while every English locale becomes "en". All other cases return just the country,
     * so zh_HK gives "hk", fr_FR gives "fr" and a locale with no country gives "".
     */
    public static String getLocaleCode(Context context) {
        Resources r = context.getResources();

        Locale locale = r.getConfiguration().locale;
        String country = locale.getCountry().toLowerCase();
        String lang = locale.getLanguage().toLowerCase();


        if ("zh".equals(lang)) {
            if ("cn".equals(country))
                country = "zh-cn";
            else if ("tw".equals(country))
                country = "zh-tw";
        } else if ("pt".equals(lang)) {
            if ("br".equals(country)){
                country = "pt-br";
            }
            else if("pt".equals(country)){
                country = "pt-pt";
            }
        }
        else if ("en".equals(lang)){
            country = "en";
        }

        return country;
    }


    /**
     * Uses hidden int-argument overloads of getDeviceId and getSubscriberId on the default
     * manager, with slot ids read from the internal PhoneConstants class or falling back to 0 and
     * 1. A type other than 0 or 1 gives an empty list; a missing PhoneConstants class, a missing
     * overload or a null value returns null.
     */
    private static List getAndroidLSimValues(Context context, int type) {
        String num1 = "";
        String num2 = "";
        try {
            TelephonyManager manager = getPhoneManager(context);
            if (manager == null) {
                return null;
            } else {
                Class phoneClass = Class
                        .forName("com.android.internal.telephony.PhoneConstants");
                Integer sim_id_1 = 0;
                Integer sim_id_2 = 1;
                try {
                    Field fields1 = phoneClass.getField("SIM_ID_1");
                    fields1.setAccessible(true);
                    sim_id_1 = (Integer) fields1.get(null);

                    Field fields2 = phoneClass.getField("SIM_ID_2");
                    fields2.setAccessible(true);
                    sim_id_2 = (Integer) fields2.get(null);
                } catch (Exception ex) {
                    sim_id_1 = 0;
                    sim_id_2 = 1;
                }

                if (type == 0) {
                    Method getId = TelephonyManager.class
                            .getDeclaredMethod("getDeviceId", int.class);
                    num1 = ((String) getId.invoke(manager,
                            sim_id_1)).trim();
                    num2 = ((String) getId.invoke(manager,
                            sim_id_2)).trim();
                } else if (type == 1) {
                    Method getId = TelephonyManager.class
                            .getDeclaredMethod("getSubscriberId", int.class);
                    num1 = ((String) getId.invoke(manager,
                            sim_id_1)).trim();
                    num2 = ((String) getId.invoke(manager,
                            sim_id_2)).trim();
                }


                List mSimValues = new ArrayList();
                if (isValidSimNumber(num1)) {
                    mSimValues.add(num1);
                }
                if (isValidSimNumber(num2)) {
                    mSimValues.add(num2);
                }
                return mSimValues;
            }
        } catch (Exception e) {
            LogUtil.log("getAndroidLDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }


    /**
     * Same check as getTelephonyManager but fixed to the "phone" service; a null context or a
     * service of another type gives null.
     */
    private static TelephonyManager getPhoneManager(Context context) {
        if (context == null)
            return null;
        Object ctmObj = context.getSystemService("phone");
        return (ctmObj instanceof TelephonyManager) ? (TelephonyManager) ctmObj
                : null;
    }
}
