/*
 * Reads and writes single values in one private SharedPreferences file, picking the typed getter
 * or setter from the runtime class of the value passed in. Only String, Integer, Boolean, Long and
 * Float are handled; any other type falls through without reading or writing anything.
 */
package com.renbevo.houseclient_product.commom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的管理
 *
 */

@SuppressLint("WorldReadableFiles")
public class PreferenceUtils {
    private static final String USER_PREFERENCES_NAME = "SharedPreferenceUtil";

    @SuppressLint("WorldWriteableFiles")
    public static Object getValue(Context context, String key, Object defaultValue)
    {
        // Mode 0 is Context.MODE_PRIVATE, and both methods open the same file, so the values
        // putValue writes are the ones getValue reads.
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_PREFERENCES_NAME,0);
        if (sharedPreferences == null) return null;
        Object object = null;
        // The default's class picks the getter, so the default must be non-null and of the stored
        // type. Passing 0 for a key saved as a Long makes getInt throw a ClassCastException.
        final String simpleName = defaultValue.getClass().getSimpleName();
        if(simpleName.equals("String"))
        {
            object = sharedPreferences.getString(key, (String) defaultValue);
        }
        else if(simpleName.equals("Integer"))
        {
            object = sharedPreferences.getInt(key, (int)defaultValue);
        }
        else if(simpleName.equals("Boolean"))
        {
            object = sharedPreferences.getBoolean(key,(boolean)defaultValue);
        }
        else if(simpleName.equals("Long"))
        {
            object = sharedPreferences.getLong(key,(long)defaultValue);
        }
        else if(simpleName.equals("Float"))
        {
            object = sharedPreferences.getFloat(key,(float)defaultValue);
        }
        // Stays null for an unsupported default type, such as a Double.
        return object;
    }

    /***
     *
     * PreferenceUtils 的元素放入数据信息
     *
     * @return
     ***/
    @SuppressLint("WorldWriteableFiles")
    public static boolean putValue(Context context, String key, Object object)
    {
        if(object == null) return false;
        boolean result = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_PREFERENCES_NAME, 0);
        if (sharedPreferences == null) return result;
        // A null object was already rejected above, so getSimpleName is never called on null here.
        final String simpleName = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if("String".equals(simpleName))
        {
            editor.putString(key,(String)object);
        }
        else if("Integer".equals(simpleName))
        {
            editor.putInt(key, (int)object);
        }
        else if("Boolean".equals(simpleName))
        {
            editor.putBoolean(key,(boolean)object);
        }
        else if("Long".equals(simpleName))
        {
            editor.putLong(key,(long)object);
        }
        else if("Float".equals(simpleName))
        {
            editor.putFloat(key,(float)object);
        }
        // commit writes synchronously and reports whether it succeeded. For an unsupported type
        // nothing was put, so an empty edit is committed and its result returned.
        result = editor.commit();
        return result;
    }
}
