/*
 * Builds the JSON body sent with ad requests: app key, user id, advertising id, network, carrier,
 * device model, screen size, locale, hashed account names, UTC offset, stored age and gender,
 * three flag signals, a timestamp and the installer package. The constructor starts a background
 * thread that resolves the advertising id, either from the lookup callback or, after a 3-second
 * timeout, from the "adpopcorn_parameter" preferences, and then marks the id as loaded. On the
 * callback path that thread also calls initialize, which sets the three sign flags and the
 * timestamp that later requests carry; requests built before that send false flags and a timestamp
 * of 0. buildRequestJson returns null until an app key is set through setParameter or setAppKey,
 * and the three build methods add one field to its result and serialize it.
 */
package com.igaworks.adpopcorn.cores;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.igaworks.adpopcorn.IgawAdpopcornAddOn;
import com.igaworks.adpopcorn.cores.integrity.IntegrityChecker;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.AdpopcornLogger;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.ParticipationChecker;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestBuilder {
    /**
     * Epoch seconds recorded at the end of initialize and sent as "timestamp"; it stays 0 until
     * initialize has run.
     */
    private long lastRequestTime;

    /**
     * Hours from UTC, as a float so that half-hour zones survive: a raw offset of 19800000 ms
     * gives 5.5.
     */
    private float utcOffset;
    private JSONArray googleAccounts;
    private JSONArray oneStoreAccounts;

    /**
     * Receives every setParameter name other than the three keys that setParameter handles itself.
     */
    private Map extraParams = new HashMap<String, String>();
    private String appKey = "";
    private String usn = "";
    /**
     * Volatile because the lookup callback and the timeout task write it on other threads while
     * request builders read it.
     */
    private volatile String adid = "";
    private String network = "";
    private String carrier = "";
    private String model = "";
    private String manufacturer = "";
    private String osVersion = "";
    private String sdkVersion = APUpdateLog.SDK_VERSION;
    private String testCountry = "";
    /**
     * Set back to true on each collectGoogleAccounts call and cleared there only when the
     * permission is denied and bit 0 of the exception flags is set.
     */
    private boolean useGoogleAccount = true;
    private String reservedText = "";
    private boolean hasOneStore = true;
    private String reservedLabel = "";

    private String market = "";

    private String age = "";
    private String gender = "";

    /**
     * Mirrors the limit-ad-tracking setting once the id lookup or the preference fallback has run;
     * true until then.
     */
    private boolean optOutEnabled = true;
    private String installer = "";
    private String trackingReferrer = "";

    private final String appKeyName = "app_key";
    private final String usnName = "usn";
    private final String adidName = "adid";
    private final String networkName = "network";
    private final String carrierName = "carrier";
    private final String modelName = "model";
    private final String manufacturerName = "manufacturer";
    private final String osVersionName = "os_version";
    private final String sdkVersionName = "sdk_version";
    private final String widthName = "width";
    private final String heightName = "height";
    private final String countryName = "country";
    private final String languageName = "language";
    private final String useGoogleAccountName = "use_google_account";
    private final String googleAccountListName = "google_account_list";

    private final String hasOneStoreName = "has_one_store";
    private final String oneStoreAccountListName = "one_store_account_list";


    private final String utcOffsetName = "utc_offset";
    private final String pageIdxName = "page_idx";
    private final String participatedCKeyName = "participated_ckey";

    private final String platformName = "platform";
    private final String marketName = "market";
    private final String androidOptOutName = "android_opt_out_enabled";

    private final String ageName = "age";
    private final String genderName = "gender";

    private final String sign1Name = "sign_1";
    private final String sign2Name = "sign_2";
    private final String sign3Name = "sign_3";
    private final String timestampName = "timestamp";
    private final String imeiSha1Name = "imei_sha1";
    private final String installerName = "installer";

    /**
     * sign1 is true unless a non-empty advertising id passes ParticipationChecker, emulatorFlag
     * comes from isEmulator, and sign3 comes from IntegrityChecker; all three are set only in
     * initialize.
     */
    private boolean sign1Flag = false;
    private boolean emulatorFlag = false;
    private boolean sign3Flag = false;

    private boolean testMode = false;

    /**
     * Volatile so that a caller polling isAdIdLoaded sees the value the background thread writes.
     */
    private volatile boolean adIdLoaded = false;
    /**
     * Makes initialize return at once when a call is already under way, so the flags are not
     * computed twice at the same time.
     */
    private boolean initInProgress = false;

    /**
     * Resolves the advertising id off the calling thread and stores it, with the opt-out setting,
     * in the outer builder's fields.
     */
    private class AdIdThread extends Thread {
        private Context context;
        /**
         * Cleared by the lookup callback, so the timeout task can tell whether a result has
         * already arrived.
         */
        private volatile boolean adIdPending = true;
        private final String logTag = "ADIDThread";

        public AdIdThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();

            try {
                // An id that is already held is reused; only the loaded flag is set and no lookup
                // or initialize runs.
                if (adid != null && adid.length() >= 1) {
                    setAdIdLoaded(true);
                } else {
                    // Starts the lookup with a callback; only when this call returns null is the
                    // 3-second fallback timer scheduled below.
                    if (DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {

                        @Override
                        public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                            AdpopcornLogger.log(AdIdThread.this.context, logTag, "AdInfo onResult, adInfo : " + adInfo, Log.DEBUG);

                            // Cleared before anything else, so a timeout task that fires while
                            // this callback runs skips its own fallback.
                            AdIdThread.this.adIdPending = false;

                            SharedPreferenceHelper prefsHelper = SharedPreferenceHelper.getInstance();

                            // A real result is saved to preferences, so that the timeout fallback
                            // and buildRequestJson can still find the id in a later session.
                            if (adInfo != null) {
                                adid = adInfo.getId();
                                optOutEnabled = adInfo.isLimitAdTrackingEnabled();

                                prefsHelper.putString(AdIdThread.this.context, "adpopcorn_parameter", "google_ad_id", getAdvertisingId());
                                prefsHelper.putBoolean(AdIdThread.this.context, "adpopcorn_parameter", "optout_enabled", optOutEnabled);

                                SdkSettings.getInstance(AdIdThread.this.context).refresh(AdIdThread.this.context);

                                // The id is passed to SdkSettings only when no user id has been
                                // set.
                                if (getUsn() == null || getUsn().equals("")) {
                                    SdkSettings.getInstance(AdIdThread.this.context).applyAdvertisingId(getAdvertisingId());
                                }
                            } else {
                                // A null result falls back to the saved id and opt-out setting,
                                // which default to "" and false when nothing was saved.
                                try {
                                    adid = prefsHelper.getString(AdIdThread.this.context, "adpopcorn_parameter", "google_ad_id", "");
                                    optOutEnabled = prefsHelper.getBoolean(AdIdThread.this.context, "adpopcorn_parameter", "optout_enabled", false);

                                    SdkSettings.getInstance(AdIdThread.this.context).refresh(AdIdThread.this.context);

                                    if (getUsn() == null || getUsn().equals("")) {
                                        SdkSettings.getInstance(AdIdThread.this.context).applyAdvertisingId(getAdvertisingId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                            // Computes the sign flags and timestamp with the id just resolved; the
                            // timeout path below marks the id loaded without calling initialize.
                            initialize(AdIdThread.this.context, getAdvertisingId());
                            setAdIdLoaded(true);
                        }
                    }) == null) {
                        // Fallback for the case where the lookup call returned null: after 3000 ms
                        // the saved values are read.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Does nothing when the callback has already delivered a result,
                                // so a late timeout cannot overwrite a fresh id.
                                if (adIdPending) {
                                    try {
                                        AdpopcornLogger.log(AdIdThread.this.context, logTag, "AdInfo timeout", Log.DEBUG);

                                        SharedPreferenceHelper prefsHelper = SharedPreferenceHelper.getInstance();
                                        adid = prefsHelper.getString(AdIdThread.this.context, "adpopcorn_parameter", "google_ad_id", "");
                                        optOutEnabled = prefsHelper.getBoolean(AdIdThread.this.context, "adpopcorn_parameter", "optout_enabled", false);

                                        SdkSettings.getInstance(AdIdThread.this.context).refresh(AdIdThread.this.context);

                                        if (getUsn() == null || getUsn().equals("")) {
                                            SdkSettings.getInstance(AdIdThread.this.context).applyAdvertisingId(getAdvertisingId());
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    setAdIdLoaded(true);
                                }
                                // Cancelling after the single run stops the timer's background
                                // thread.
                                timer.cancel();
                            }
                        }, 3000);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private final String androVmPackage = "com.androVM.vmconfig";
    private final String cyanogenFileManagerPackage = "com.cyanogenmod.filemanager";
    private final String genymotionLauncherPackage = "com.google.android.launcher.layouts.genymotion";
    private final String onemobilePackage = "me.onemobile.android";
    private final String popStorePackage = "com.pop.store";
    private final String bluestacksSetupPackage = "com.bluestacks.setup";
    private final String bluestacksFolderPackage = "com.bluestacks.bstfolder";
    private final String bluestacksCommandProcessorPackage = "com.bluestacks.BstCommandProcessor";
    private final String bluestacksHomePackage = "com.bluestacks.home";
    private final String andyPackage = "org.greatfruit.andy";
    private final String andyImePackage = "org.greatfruit.andy.ime";
    private final String andyAppMonitorPackage = "org.greatfruit.andy.appmonitor";
    private final String noxServicePackage = "com.bignox.app.noxservice";

    private final String systemAppDir = "/system/app";
    private final String privAppDir = "/system/priv-app";

    private final String bstFolderApkName = "/BstFolder.apk";
    private final String bstFolderPackageApk = "/com.bluestacks.bstfolder.apk";
    private final String bstCommandProcessorApkName = "/BstCommandProcessor.apk";
    private final String bstCommandProcessorPackageApk = "/com.bluestacks.BstCommandProcessor.apk";
    private final String bluestacksSettingsApk = "/com.bluestacks.settings.apk";
    private final String imeApkPath = "/system/app/ime.apk";
    private final String appMonitorApkPath = "/system/app/appmonitor.apk";
    private final String oneClickSyncApkPath = "/system/app/1clicksync.apk";
    private final String noxServiceApkPath = "/system/app/NoxService.apk";

    private final int cacheTimeoutMillis = 3600000;

    /**
     * adIdLoaded is set to false before the thread starts, so isAdIdLoaded reports false until
     * that thread has resolved the id.
     */
    public AdRequestBuilder(Context context) {
        this.setAdIdLoaded(false);
        new AdIdThread(context).start();
    }

    /**
     * getApplicationInfo throws for a package that is not installed, and that exception is what
     * turns into false.
     */
    private boolean isPackageInstalled(PackageManager pm, String pkgName) {
        try {
            pm.getApplicationInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces googleAccounts on each call with the SHA-1 hashes of the device's Google account
     * names; the array stays empty when the GET_ACCOUNTS permission is missing or an error occurs.
     * API 23 and later ask the Context for the permission, older versions ask the PackageManager.
     */
    private JSONArray collectGoogleAccounts(Context context) {

        int checkPermission = -1;

        try {
            googleAccounts = new JSONArray();
            useGoogleAccount = true;

            checkPermission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            context.checkSelfPermission("android.permission.GET_ACCOUNTS") :
                            context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", context.getPackageName());

            if (checkPermission == PackageManager.PERMISSION_GRANTED) {

                AdpopcornLogger.log(context, "AP_OFFER", "GET_ACCOUNTS PERMISSION_GRANTED", Log.DEBUG);

                Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                int numAccounts = accounts.length;

                for (int accountIndex = 0; accountIndex < numAccounts; accountIndex++) {
                    String accountName = accounts[accountIndex].name;
                    googleAccounts.put(CommonUtils.toSha1(accountName));
                }
            } else {
                AdpopcornLogger.log(context, "AP_OFFER", "GET_ACCOUNTS PERMISSION_DENIED", Log.DEBUG);

                int exceptionPermissionList = SdkSettings.getInstance(context).getExceptionPermissionFlags();

                // Only bit 0 of the exception flags matters here: flags 5 (binary 101) give 1 and
                // clear useGoogleAccount, while flags 4 give 0 and leave it true.
                if ((exceptionPermissionList & (1 << 0)) >= 1) {
                    AdpopcornLogger.log(context, "AP_OFFER", "exceptionPermissionList has GET_ACCOUNT", Log.DEBUG);

                    useGoogleAccount = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return googleAccounts;
    }

    /**
     * Same permission check and hashing as collectGoogleAccounts, for the second account type; it
     * has no opt-out flag and an empty array is returned on denial.
     */
    private JSONArray collectOneStoreAccounts(Context context) {
        try {
            oneStoreAccounts = new JSONArray();

            int checkPermission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            context.checkSelfPermission("android.permission.GET_ACCOUNTS") :
                            context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", context.getPackageName());

            if (checkPermission == PackageManager.PERMISSION_GRANTED) {

                Account[] accounts = AccountManager.get(context).getAccountsByType("com.one.onestore.android");
                int numAccounts = accounts.length;
                for (int j = 0; j < numAccounts; j++) {
                    String accountName = accounts[j].name;
                    oneStoreAccounts.put(CommonUtils.toSha1(accountName));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return oneStoreAccounts;
    }

    /**
     * Returns true on the first match among three checks: the listed packages are installed, one
     * of the fixed APK paths exists as a regular file, or an entry of the priv-app directory has a
     * path containing one of the listed APK names. Any exception yields false.
     */
    private boolean isEmulator(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (this.isPackageInstalled(pm, androVmPackage) || this.isPackageInstalled(pm, cyanogenFileManagerPackage)
                    || this.isPackageInstalled(pm, genymotionLauncherPackage) || this.isPackageInstalled(pm, onemobilePackage)
                    || this.isPackageInstalled(pm, popStorePackage) || this.isPackageInstalled(pm, bluestacksSetupPackage)
                    || this.isPackageInstalled(pm, bluestacksFolderPackage) || this.isPackageInstalled(pm, bluestacksCommandProcessorPackage)
                    || this.isPackageInstalled(pm, bluestacksHomePackage) || this.isPackageInstalled(pm, andyPackage)
                    || this.isPackageInstalled(pm, andyImePackage) || this.isPackageInstalled(pm, andyAppMonitorPackage)
                    || this.isPackageInstalled(pm, noxServicePackage)) {
                return true;
            }

            File file;

            File[] targetImageFiles = {
                    new File(systemAppDir, bstFolderApkName)
                    , new File(systemAppDir, bstFolderPackageApk)
                    , new File(systemAppDir, bstCommandProcessorApkName)
                    , new File(systemAppDir, bstCommandProcessorPackageApk)
                    , new File(systemAppDir, bluestacksSettingsApk)
                    , new File(privAppDir, bstFolderApkName)
                    , new File(privAppDir, bstFolderPackageApk)
                    , new File(privAppDir, bstCommandProcessorApkName)
                    , new File(privAppDir, bstCommandProcessorPackageApk)
                    , new File(privAppDir, bluestacksSettingsApk)
                    , new File(imeApkPath)
                    , new File(appMonitorApkPath)
                    , new File(oneClickSyncApkPath)
                    , new File(noxServiceApkPath)};

            //check known emulator files.
            for (int index = 0; index < targetImageFiles.length; index++) {
                file = targetImageFiles[index];
                // isFile excludes directories here; the directory scan below also matches an entry
                // with one of these names when it is a directory.
                if (file != null && file.exists() && file.isFile()) {
                    return true; //detected emulator
                }
            }

            //scan the priv-app directory for the same file names.
            try {
                // The entries are matched by substring, so a path such as the file name followed
                // by ".old" also counts as a match.
                file = new File(privAppDir);
                if (file != null && file.exists()) {
                    File[] files = file.listFiles();

                    if (files != null) {
                        for (int index = 0; index < files.length; index++) {
                            String filePath = files[index].getPath();
                            if (filePath != null && (filePath.contains(bstFolderApkName)
                                    || filePath.contains(bstFolderPackageApk)
                                    || filePath.contains(bstCommandProcessorApkName)
                                    || filePath.contains(bstCommandProcessorPackageApk)
                                    || filePath.contains(bluestacksSettingsApk))) {
                                return true; //detected emulator
                            }
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }

        } catch (SecurityException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * getRawOffset leaves out daylight saving, so a zone at UTC-5 reports -5.0 in summer as well:
     * -18000000 / 3600000 = -5.0.
     */
    private float computeUtcOffset() {
        utcOffset = 0f;

        try {
            TimeZone timezone = Calendar.getInstance().getTimeZone();
            utcOffset = (float) timezone.getRawOffset() / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utcOffset;
    }

    /**
     * Overwrites the age field from preferences on every call; returns "" when nothing was stored.
     */
    public String loadAge(Context context) {
        age = SharedPreferenceHelper.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_age", "");
        return age;
    }

    /**
     * A page_idx of -1 leaves the page field out, and a null or empty ckey is left out as well; an
     * error while adding either still returns the body built so far.
     */
    public String buildPageRequest(Context context, int page_idx, String participated_ckey) {
        // buildRequestJson returns null when no app key is set, and so does this request.
        JSONObject jsonObject = this.buildRequestJson(context);
        if (jsonObject == null) return null;
        try {
            if (page_idx != -1)
                jsonObject.put(pageIdxName, page_idx);

            if (participated_ckey != null && participated_ckey.length() > 0) {
                jsonObject.put(participatedCKeyName, participated_ckey);
            }
        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * An empty or null name returns the base body unchanged; errors while adding the field are
     * ignored.
     */
    public String buildRequestWithParam(Context context, String name, String value) {
        JSONObject jsonObject = this.buildRequestJson(context);
        if (jsonObject == null) return null;

        try {
            if (name != null && name.length() > 0)
                jsonObject.put(name, value);
        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * Same rules as buildRequestWithParam, with an array value in place of a string.
     */
    public String buildRequestWithArray(Context context, String name, JSONArray value) {
        JSONObject jsonObject = this.buildRequestJson(context);
        if (jsonObject == null) return null;

        try {
            if (name != null && name.length() > 0)
                jsonObject.put(name, value);

        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * sign1Flag starts as true and turns false only when a non-empty id is given and
     * ParticipationChecker.check returns true for it; an exception keeps it true. The emulator
     * flag, the integrity flag and the timestamp are computed after that either way.
     */
    public void initialize(Context context, String advertisingId) {
        if (initInProgress == false) {
            initInProgress = true;

            sign1Flag = true;

            try {
                if (advertisingId != null && advertisingId.length() > 0) {
                    SdkSettings.getInstance(context).refresh(context);

                    if (getUsn() == null || getUsn().equals("")) {
                        SdkSettings.getInstance(context).applyAdvertisingId(advertisingId);
                    }

                    sign1Flag = !ParticipationChecker.check(context, advertisingId);
                } else {
                    sign1Flag = true;
                }
            } catch (Exception e) {
            }

            emulatorFlag = isEmulator(context);
            sign3Flag = IntegrityChecker.check(context);
            // Converts milliseconds to seconds: 1234567890123 becomes 1234567890.
            lastRequestTime = System.currentTimeMillis() / 1000L;

            initInProgress = false;
        }
    }

    /**
     * A null market is stored as "unknown" so the request always carries a string.
     */
    public void setMarket(String market) {
        if (market == null) {
            this.market = "unknown";
        } else {
            this.market = market;
        }
    }

    /**
     * name must not be null, because equals is called on it. Both the app-key name and the
     * hash-key name write appKey, so whichever is set last is used.
     */
    public void setParameter(String name, String value) {
        if (name.equals("igaworks_app_key")) {
            appKey = value;
        } else if (name.equals("igaworks_hash_key")) {
            appKey = value;
        } else if (name.equals("igaworks_test_country")) {
            testCountry = value;
        } else {
            extraParams.put(name, value);
        }
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String loadGender(Context context) {
        gender = SharedPreferenceHelper.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_gender", "");
        return gender;
    }

    public void setNetwork(String value) {
        network = value;
    }

    public void setHasOneStore(boolean hasOneStore) {
        this.hasOneStore = hasOneStore;
    }

    public String getUsn() {
        return usn;
    }

    /**
     * Returns null when no app key is set. Fields are added in a fixed order, and an exception in
     * that sequence returns the object with only the fields added before it, so later fields, the
     * IMEI block included, are missing. It also refreshes several cached fields (network, carrier,
     * age, gender, installer) as a side effect.
     */
    public JSONObject buildRequestJson(Context context) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (appKey == null || appKey.length() == 0) {
                return null;
            }
            jsonObject.put(appKeyName, appKey);

            if (usn == null || usn.length() == 0) {
                jsonObject.put(usnName, "");
            } else {
                jsonObject.put(usnName, getUsn());
            }

            // With no id in memory yet, for example while the lookup thread is still running, the
            // id saved in preferences is read directly, and "" is sent when none was saved.
            if (adid != null && adid.length() > 0) {
                jsonObject.put(adidName, adid);
            } else {
                try {

                    SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
                    String cachedAdid = prefs.getString("google_ad_id", "");
                    if (cachedAdid != null && cachedAdid.length() > 0) {
                        jsonObject.put(adidName, cachedAdid);
                    } else {
                        jsonObject.put(adidName, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObject.put(adidName, "");
                }
            }

            try {
                // When the lookup fails, the network value from the previous request is sent
                // again.
                setNetwork(CommonUtils.getNetworkType(context));
            } catch (Exception e) {
            }

            jsonObject.put(networkName, network);

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    carrier = telephonyManager.getNetworkOperatorName();

                // An empty operator name, which is common on devices without a SIM, is sent as
                // "unknown".
                if (carrier == null || carrier.equalsIgnoreCase("")) {
                    carrier = "unknown";
                }
            } catch (Exception e) {

            }
            // Form-encodes the name, so spaces become '+': "A B" is sent as "A+B".
            carrier = URLEncoder.encode(carrier);
            jsonObject.put(carrierName, carrier);

            // Build values replace the cached fields only when they are non-empty; otherwise the
            // earlier value or "" is kept.
            if (android.os.Build.MODEL != null && !android.os.Build.MODEL.equalsIgnoreCase("")) {
                model = android.os.Build.MODEL;
            }
            jsonObject.put(modelName, model);

            if (android.os.Build.MANUFACTURER != null && !android.os.Build.MANUFACTURER.equalsIgnoreCase("")) {
                manufacturer = android.os.Build.MANUFACTURER;
            }
            jsonObject.put(manufacturerName, manufacturer);

            if (android.os.Build.VERSION.RELEASE != null && !android.os.Build.VERSION.RELEASE.equalsIgnoreCase("")) {
                osVersion = android.os.Build.VERSION.RELEASE;
            }
            jsonObject.put(osVersionName, osVersion);

            jsonObject.put(sdkVersionName, sdkVersion);

            Display display = CommonUtils.getDisplay(context);
            jsonObject.put(widthName, display.getWidth());
            jsonObject.put(heightName, display.getHeight());

            Locale locale = Locale.getDefault();
            // A test country set through setParameter overrides the device locale's country; the
            // language always comes from the locale.
            if (testCountry != null && testCountry.length() > 0) {
                jsonObject.put(countryName, testCountry);
            } else {
                jsonObject.put(countryName, locale.getCountry());
            }
            jsonObject.put(languageName, locale.getLanguage());

            // collectGoogleAccounts updates useGoogleAccount, so it runs first and this request
            // carries this call's value.
            JSONArray googleAccountList = collectGoogleAccounts(context);
            jsonObject.put(useGoogleAccountName, useGoogleAccount);
            jsonObject.put(googleAccountListName, googleAccountList);

            jsonObject.put(hasOneStoreName, hasOneStore);
            jsonObject.put(oneStoreAccountListName, collectOneStoreAccounts(context));

            jsonObject.put(utcOffsetName, computeUtcOffset());

            jsonObject.put(marketName, market);
            jsonObject.put(androidOptOutName, optOutEnabled);

            jsonObject.put(platformName, "android");

            // Age and gender are reloaded from preferences on every request and left out of the
            // body when empty.
            loadAge(context);
            if (age != null && age.length() > 0) {
                jsonObject.put(ageName, age);
            }

            loadGender(context);
            if (gender != null && gender.length() > 0) {
                jsonObject.put(genderName, gender);
            }

            // These values come from the last initialize call and are false if it has not yet run.
            jsonObject.put(sign1Name, getSign1Flag());
            jsonObject.put(sign2Name, getEmulatorFlag());
            jsonObject.put(sign3Name, getSign3Flag());

            jsonObject.put(timestampName, lastRequestTime);
            // When the installer is null, JSONObject.put removes the key, so the field is left
            // out.
            jsonObject.put(installerName, queryInstallerPackage(context));

        } catch (Exception e) {
            return jsonObject;
        }

        try {
            // Only runs when the main block finished. The errors caught here cover a missing IMEI
            // add-on at runtime, and in that case the request is sent without the field.
            if (SdkSettings.getInstance(context).isImeiEnabled()) {
                String imei = IgawAdpopcornAddOn.getIMEI(context);
                if (imei != null && imei.length() > 0) {
                    jsonObject.put(imeiSha1Name, CommonUtils.toSha1(imei));
                } else {
                    jsonObject.put(imeiSha1Name, "");
                }
            }
        } catch (NoClassDefFoundError e) {
        } catch (NoSuchMethodError e) {
        } catch (Exception e) {
        }


        return jsonObject;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdIdLoaded(boolean adIdLoaded) {
        this.adIdLoaded = adIdLoaded;
    }

    public String getTrackingReferrer() {
        return trackingReferrer;
    }

    /**
     * Keeps the previously cached installer when the lookup throws; may return null for apps
     * installed outside a store.
     */
    public String queryInstallerPackage(Context context) {
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
        }

        return installer;
    }

    public void setUsn(String usn) {
        this.usn = usn;
    }

    public String getAdvertisingId() {
        return adid;
    }

    public void setTrackingReferrer(String trackingReferrer) {
        this.trackingReferrer = trackingReferrer;
    }

    public boolean isAdIdLoaded() {
        return adIdLoaded;
    }

    public boolean getSign1Flag() {
        return sign1Flag;
    }

    public boolean getEmulatorFlag() {
        return emulatorFlag;
    }

    public boolean getSign3Flag() {
        return sign3Flag;
    }
}
