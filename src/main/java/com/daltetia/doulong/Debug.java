/*
 * Writes info-level log lines under a fixed tag, gated by a switch that is set to true.
 */
package com.daltetia.doulong;

import android.util.Log;

/**
 * @Description: 调试工具
 */
public final class Debug 
{
    //调试开关
    public static final Boolean EnableDebug = true;
    //tag标签
    public static final String LogTag = "Gravity";
    
    public static void Log(String log)
    {
        if(EnableDebug)
        {
            Log.i(LogTag, log);
        }
    }
}
