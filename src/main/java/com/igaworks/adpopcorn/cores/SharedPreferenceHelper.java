/*
 * Reads and writes values in MODE_PRIVATE SharedPreferences files and catches every exception, so
 * reads return the given default (or "" / false) and writes do nothing on failure. The generic
 * get/put methods take the file name from the caller, while the other methods use fixed files: one
 * for the latest participated key, one for completion flags keyed by identifier, and one for
 * install-check records stored as JSON strings keyed by package name. Writes use commit, so they
 * finish synchronously on the calling thread. getInstance creates one shared instance on first
 * use; the helper holds no state beyond constant names.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.AdpopcornLogger;

import org.json.JSONObject;

public class SharedPreferenceHelper {
    private static SharedPreferenceHelper sharedInstance;

    public static SharedPreferenceHelper getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SharedPreferenceHelper();
        }
        return sharedInstance;
    }

    private final String logTag = "SharedPreferenceHelper";

    private final String latestCKeyPrefsName = "latestCKey";
    private final String latestParticipateCKeyKey = "latestParticipateCKey";

    private final String completeFlagPrefsName = "completeFlag";
    private final String guideKeyPrefsName = "guideKey";

    private final String checkCPIListPrefsName = "checkCPIList";

    /**
     * The default is returned when the key is missing, or when the stored value has another type,
     * because the resulting ClassCastException is caught.
     */
    public int getInt(Context context, String prefsName, String key, int defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Returns "" when no key has been saved or the read fails.
     */
    public String getLatestParticipateCKey(Context context) {
        String latestCKey = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences(this.latestCKeyPrefsName, Context.MODE_PRIVATE);
            latestCKey = prefs.getString(this.latestParticipateCKeyKey, "");
        } catch (Exception ignored) {}
        return latestCKey;
    }

    public String getString(Context context, String prefsName, String key, String defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);

        } catch (Exception ignored) {}
        return defaultValue;
    }

    public void saveLatestParticipateCKey(Context context, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(this.latestCKeyPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(this.latestParticipateCKeyKey, value);
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    /**
     * Stores one JSON record per package name, so saving again for the same package replaces the
     * earlier record.
     */
    public void saveCPICheckInfo(final Context context, String packageName, String authKey, String sign, String campaignKey) {
        try {
            AdpopcornLogger.log(context, logTag, "savedCPICheckAppName = " + packageName, Log.DEBUG);

            SharedPreferences prefs = context.getSharedPreferences(this.checkCPIListPrefsName, Context.MODE_PRIVATE);

            JSONObject j = new JSONObject();
            j.put("packageName", packageName);
            j.put("authkey", authKey);
            j.put("sign", sign);
            j.put("campaignkey", campaignKey);

            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(packageName, j.toString());
            prefsEditor.commit();

        } catch (Exception e) {
        }
    }

    /**
     * Same fallback rule as getInt: the default applies when the key is missing or stored as a
     * non-boolean.
     */
    public boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Removes every completion flag at once, so isCompleteFlagSet returns false for every
     * identifier afterwards.
     */
    public void clearCompleteFlags(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(this.completeFlagPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.clear();
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    /**
     * A null or empty identifier is ignored, so no flag can be stored under an empty key.
     */
    public void setCompleteFlag(Context context, String identifier) {
        try {
            if (identifier != null && identifier.length() > 0) {
                SharedPreferences prefs = context.getSharedPreferences(this.completeFlagPrefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(identifier, true);
                prefsEditor.commit();
            }
        } catch (Exception ignored) {}
    }

    public void putInt(Context context, String prefsName, String key, int value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt(key, value);
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    public void putString(Context context, String prefsName, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    public void putBoolean(Context context, String prefsName, String key, boolean value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean(key, value);
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    /**
     * False for a null or empty identifier, for an unknown one, and on any read error.
     */
    public boolean isCompleteFlagSet(Context context, String identifier) {
        boolean flag = false;
        try {
            if (identifier != null && identifier.length() > 0) {
                SharedPreferences prefs = context.getSharedPreferences(this.completeFlagPrefsName, Context.MODE_PRIVATE);
                flag = prefs.getBoolean(identifier, false);
            }
        } catch (Exception ignored) {}
        return flag;
    }

    /**
     * Clears every key in the named file, not only those this helper wrote.
     */
    public void clearPreferences(Context context, String prefsName) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.clear();
            prefsEditor.commit();
        } catch (Exception ignored) {}
    }

    /**
     * Returns the stored record string, or "" when none exists. The entry is removed only when the
     * string parses as JSON with a "packageName" field. A string that fails to parse is still
     * returned, but it stays stored because the exception skips the removal.
     */
    public String removeCPIInfo(Context context, String packageName) {
        String savedCPIInfo = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences(this.checkCPIListPrefsName, Context.MODE_PRIVATE);
            savedCPIInfo = prefs.getString(packageName, "");

            if (savedCPIInfo != null && savedCPIInfo.length() > 0) {
                JSONObject savedCPIInfoJson = new JSONObject(savedCPIInfo);
                if (savedCPIInfoJson != null && savedCPIInfoJson.has("packageName")) {

                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.remove(packageName);
                    prefsEditor.commit();
                }
            }
        } catch (Exception e) {
        }

        return savedCPIInfo;
    }
}
