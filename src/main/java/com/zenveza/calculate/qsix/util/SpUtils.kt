/*
 * Wraps one private SharedPreferences file. getValue and setValue pick the typed getter or putter
 * from the runtime type of the default or value, and every write is handed to apply().
 */
package com.zenveza.calculate.qsix.util

import android.content.Context
import android.content.SharedPreferences

/**
 * One named SharedPreferences file; values are read and written by the type of the default or value given.
 */
class SpUtils(context: Context, name: String) {
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    /**
     * A null default, or any type not listed, reads a string. The key must have been stored with
     * the same kind as the default, or the typed getter fails.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T = when (default) {
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Boolean -> sp.getBoolean(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default as String?)
    } as T

    fun <T> setValue(key: String, value: T) {
        val editor = sp.edit()
        // Types other than Int, Long, Boolean and Float are saved as their toString() text.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun <T> putValue(key: String, value: T) = setValue(key, value)
}
