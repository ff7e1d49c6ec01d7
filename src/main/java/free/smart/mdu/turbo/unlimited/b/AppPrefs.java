/*
 * Typed, lazily created singleton over the "master_sharepreference" SharedPreferences file, the
 * same file name that PrefsUtil and the ad setup use, so their keys share one namespace. Public
 * getters and setters pair fixed key names with private typed helpers that supply the defaults,
 * and every write goes through apply(). getInstance needs AppContext to already hold a context,
 * because the constructor reads it.
 */
package free.smart.mdu.turbo.unlimited.b;

import android.content.Context;
import android.content.SharedPreferences;

import free.smart.mdu.turbo.unlimited.core.AppContext;

public class AppPrefs {
    private static AppPrefs instance;
    private SharedPreferences prefs = null;
    private final String keyVipDisconnectToRefresh = "vip_disconnect_to_refresh";
    private final String keyCheckedCountry = "checked_country";
    private final String keyCheckedFlag = "checked_flag";
    private final String keyCheckedArea = "checked_area";
    private final String keyCheckedVip = "checked_vip";
    private final String keyCheckedServer = "key_checked_server";
    private final String keyTimeoutChangeServer = "timeout_change_server";
    private final String keyConnectedSuccCount = "connected_succ_count";
    private final String keyShownVipGuide = "shown_vip_guide";
    private final String keyFailedTimes = "failed_times";

    private AppPrefs() {
        prefs = AppContext.getContext().getSharedPreferences("master_sharepreference", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the lock stops two racing threads from each building one.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    private boolean getBooleanPref(String key) {
        return prefs.getBoolean(key, false);
    }

    private void putBooleanPref(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getter sees the new value before the write finishes.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putStringPref(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }

    private String getStringPref(final String key) {
        // Unset string keys read back as an empty string, never null.
        return prefs.getString(key, "");
    }

    private void putIntPref(final String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private int getIntPref(String key) {
        // Unlike getIntPrefOr, an absent key yields -1, which lets getConnectedSuccCount tell
        // "never stored" apart from a stored zero.
        return prefs.getInt(key, -1);
    }

    private int getIntPrefOr(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    private long getLongPref(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * This class never writes this key, and an absent value reads as 0. It is the key name that
     * AdLoader passes to AdManager.init.
     */
    public long getFirstLaunchTime() {
        return getLongPref("key_first_launch_time", 0L);
    }

    public int getLaunchCount() {
        return getIntPrefOr("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        putIntPref("launch_count", count);
    }

    public boolean isVipDisconnectToRefresh() {
        return getBooleanPref(keyVipDisconnectToRefresh);
    }

    public void setVipDisconnectToRefresh(boolean value) {
        putBooleanPref(keyVipDisconnectToRefresh, value);
    }

    public void setCheckedServer(boolean isCheck) {
        putBooleanPref(keyCheckedServer, isCheck);
    }

    public void setCheckedCountry(String countryCode) {
        putStringPref(keyCheckedCountry, countryCode);
    }

    public String getCheckedCountry() {
        return getStringPref(keyCheckedCountry);
    }

    public void setCheckedFlag(String flag) {
        putStringPref(keyCheckedFlag, flag);
    }

    public String getCheckedFlag() {
        return getStringPref(keyCheckedFlag);
    }

    public void setCheckedArea(String area) {
        putStringPref(keyCheckedArea, area);
    }

    public String getCheckedArea() {
        return getStringPref(keyCheckedArea);
    }

    public void setCheckedVip(boolean isVip) {
        putBooleanPref(keyCheckedVip, isVip);
    }

    public boolean isCheckedVip() {
        return getBooleanPref(keyCheckedVip);
    }

    public void setTimeoutChangeServer(int times) {
        putIntPref(keyTimeoutChangeServer, times);
    }

    public int getTimeoutChangeServer() {
        return getIntPrefOr(keyTimeoutChangeServer, 0);
    }

    public void setConnectedSuccCount(int value) {
        putIntPref(keyConnectedSuccCount, value);
    }

    /**
     * Returns -1 when no count has been stored, while getFailedTimes and getTimeoutChangeServer
     * return 0 in that case.
     */
    public int getConnectedSuccCount() {
        return getIntPref(keyConnectedSuccCount);
    }

    public void setShownVipGuide(boolean isShown) {
        putBooleanPref(keyShownVipGuide, isShown);
    }

    public boolean isShownVipGuide() {
        return getBooleanPref(keyShownVipGuide);
    }

    public void setFailedTimes(int value) {
        putIntPref(keyFailedTimes, value);
    }

    public int getFailedTimes() {
        return getIntPrefOr(keyFailedTimes, 0);
    }
}
