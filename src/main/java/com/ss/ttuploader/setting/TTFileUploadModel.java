/*
 * Keeps a cached JSON array of top VOD hosts, stored as a string in a private SharedPreferences
 * file. The constructor takes the application context, opens the preferences and loads any stored
 * array into mVodTopHostArray. tryUpdateSetting takes an incoming settings object, replaces the
 * cached array only when the new one is non-empty and differs, and then writes it back. The
 * protected helpers read typed values from a settings object, with fallbacks for missing keys.
 */
package com.ss.ttuploader.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTFileUploadModel {
    public static String KEY_VOD_TOP_HOST  = "byte_vod_host";
    public static String videoSettingKey = "com.video.ttvideosetting";
    /**
     * Returned by the two-argument getSettingIntValue when the key is missing or cannot be read as
     * an int.
     */
    public static final int DEFAULT_INT_VALUE    = -1;

    /**
     * Stays null until a stored string parses or a non-empty update arrives.
     */
    public JSONArray  mVodTopHostArray;
    private SharedPreferences mSp;
    private Context mContext;


    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(videoSettingKey, Context.MODE_PRIVATE);
    }


    public void loadData() {
        // Null when nothing was ever saved, so isEmpty skips parsing and the array keeps its
        // current value.
        String vodHostStr = mSp.getString(KEY_VOD_TOP_HOST, null);
        try {
            if(!TextUtils.isEmpty(vodHostStr)) {
                mVodTopHostArray = new JSONArray(vodHostStr);
            }
        } catch (JSONException e) {
            // A malformed stored string leaves the array as it was, which is null during
            // construction.
            e.printStackTrace();
        }
    }

    public void tryUpdateSetting(JSONObject settingJSON) {
        if (null == settingJSON) {
            return;
        }
        boolean isChanged = false;

        /**
         * vod的top host
         */
        JSONArray vodHostArray = getSettingJSONArrayValue(settingJSON, KEY_VOD_TOP_HOST);
        if (vodHostArray != null && vodHostArray.length() > 0) {
            // Compares by serialized text, so element order matters: ["a","b"] against ["b","a"]
            // counts as a change. A missing or empty incoming array never clears the cached one.
            if (mVodTopHostArray == null || !(vodHostArray.toString().equals(mVodTopHostArray.toString()))) {
                isChanged = true;
                mVodTopHostArray = vodHostArray;
            }
        }

        // Writes only on change, and apply commits asynchronously.
        if(isChanged){
            SharedPreferences.Editor ed = mSp.edit();
            saveData(ed);
            ed.apply();
        }
    }



    public void saveData(SharedPreferences.Editor ed) {
        // A null or empty array writes nothing, so any previously stored value stays in place.
        if (mVodTopHostArray != null && mVodTopHostArray.length() > 0) {
            ed.putString(KEY_VOD_TOP_HOST, mVodTopHostArray.toString());
        }
    }

    public TTFileUploadModel(Context context) throws JSONException {
        mContext = context.getApplicationContext();
        mSp = getSharedPreferences(mContext);
        // Needs mSp, so it must run after the preferences are opened.
        loadData();
    }


    protected int     getSettingIntValue(JSONObject jsonObject, String key) {
        return jsonObject.optInt(key, DEFAULT_INT_VALUE);
    }

    protected int     getSettingIntValue(JSONObject jsonObject, String key, int defaultValue) {
        return jsonObject.optInt(key, defaultValue);
    }

    protected String  getSettingStringValue(JSONObject jsonObject, String key) {
        return jsonObject.optString(key);
    }

    protected boolean getSettingBooleanValue(JSONObject jsonObject, String key) {
        return jsonObject.optBoolean(key);
    }

    protected long    getSettingLongValue(JSONObject jsonObject, String key) {
        // Falls back to -1, the same as DEFAULT_INT_VALUE.
        return jsonObject.optLong(key, -1);
    }

    protected JSONArray getSettingJSONArrayValue(JSONObject jsonObject, String key) {
        return jsonObject.optJSONArray(key);
    }

}
