/*
 * Builds the JSON strings sent to Unity, each holding a handler name under "method" and its
 * argument under "args". A null value is written as JSON null, so the key stays present.
 */
package com.daltetia.doulong;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 工具类
 */
public final class Utility 
{
    /**
     * 获取Unity的Java消息
     * @param method Handler中的方法名
     * @param args Handler中的形参
     */
    public static String GetJavaMessage(String method, String args)
    {
        JSONObject object = new JSONObject();
        try 
        {
            JsonPutString(object, "method", method);
            JsonPutString(object, "args", args);
        } catch (Exception e) 
        {
            Log.e(Debug.LogTag, e.toString());
            // On failure the caller gets null instead of a JSON string.
            return null;
        }
        return object.toString();
    }
    
    /**
     * 把String放入JSONObject
     */
    public static void JsonPutString(JSONObject json, String name, Object value) throws JSONException
    {
        if(value == null)
        {
            json.put(name, JSONObject.NULL);
        }
        else
        {
            json.put(name, value);
        }
    }
}
