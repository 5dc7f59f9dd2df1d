/*
 * Keeps the app's settings, unlock lists, ad timing and counters in one private SharedPreferences
 * file, whose name every method repeats, each value under its own fixed key. Getters return a
 * fixed default when a key has never been written, so callers never see a missing value. Most
 * setters call apply, while setDrumStyle, setCardDrum and the three unlock methods call commit and
 * return whether the write succeeded. The isFullScreenAdDue, isInterstitialDue and isAppOpenDue
 * methods pair a stored millisecond timestamp with an interval in seconds. When a check returns
 * true it stores the current time, so each true result starts a new waiting period.
 */
package com.galtarix.realdrum.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    public static void setRateCounter(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("ryerhddfhdf", count);
        // apply updates the in-memory value at once and writes to disk in the background,
        // returning nothing, so a failed disk write is not reported here.
        editor.apply();
    }

    public static void setRateApp(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("rate_app", count);
        editor.apply();
    }

    public static int getSplashOpenCount(Context context) {
        // Returns 0 until setSplashOpenCount has stored a value.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("key_count_open_splash", 0);
    }

    public static boolean setDrumStyle(Context context, int style) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("style_drum", style);
        // commit writes to disk before returning and reports success as the boolean result, unlike
        // the apply-based setters.
        return editor.commit();
    }

    public static boolean unlockDrum(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String oldName = sharedPreferences.getString("unlock_drum", "");
        // The name is appended with no separator, so unlocking "a" then "b" stores "ab"; an empty
        // name clears the whole list instead. name must not be null, since equals is called on it.
        editor.putString("unlock_drum", name.equals("") ? "" : (oldName + name));
        return editor.commit();
    }

    public static boolean unlockStyle(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String oldName = sharedPreferences.getString("unlock_style", "");
        // Same append-or-clear rule as unlockDrum, on its own key, so the two lists never mix.
        editor.putString("unlock_style", name.equals("") ? "" : (oldName + name));
        return editor.commit();
    }

    public static void setCustomBackground(Context context, String uriString) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putString("key_custom_bg", uriString);
        editor.apply();
    }

    public static void setOpenAppDate(Context context, String uriString) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putString("date_open_app", uriString);
        editor.apply();
    }

    public static void setSplashOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("key_count_open_splash", count);
        editor.apply();
    }

    public static void setAnimationEnabled(Context context, boolean animation) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_animation", animation);
        editor.apply();
    }

    public static void setToolbarHidden(Context context, boolean hide) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_hide_toolbar", hide);
        editor.apply();
    }

    public static void setExtraFlag(Context context, boolean hide) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("bcbcb", hide);
        editor.apply();
    }

    /**
     * Wall-clock milliseconds; a stored zero means never, which isFullScreenAdDue treats as due at
     * once.
     */
    public static void saveFullScreenAdTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putLong("siujgdfgfd", System.currentTimeMillis());
        editor.apply();
    }

    public static void saveInterstitialTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putLong("weewgweh", System.currentTimeMillis());
        editor.apply();
    }

    public static void saveAppOpenTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putLong("gdfhhgdfgdfgfgfdfgjgjg", System.currentTimeMillis());
        editor.apply();
    }

    public static void setTutorialShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_tutorial", shown);
        editor.apply();
    }

    public static boolean isTutorialShown(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("key_tutorial", false);
    }

    public static void setSoundClickEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_sound_click", enabled);
        editor.apply();
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hfghdgsgsgg", enabled);
        editor.apply();
    }

    public static void setSwapDrum(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_swap_drum", enabled);
        editor.apply();
    }

    public static void setThemeIndex(Context context, int index) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("theme_color", index);
        editor.apply();
    }

    public static void setFullScreenAdInterval(Context context, int interval) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        // The interval is in seconds; isFullScreenAdDue multiplies it by 1000 before comparing
        // with elapsed milliseconds.
        editor.putInt("hfghdfghfghrtdbsd", interval);
        editor.apply();
    }

    public static void setInterstitialInterval(Context context, int interval) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("dfersyer", interval);
        editor.apply();
    }

    public static void setAppOpenInterval(Context context, int interval) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("gdfhhfdfgjgjg", interval);
        editor.apply();
    }

    public static boolean unlockLesson(Context context, String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String oldType = sharedPreferences.getString("key_unlock_lession", "");
        // Each type is wrapped in dashes: starting empty, "A" gives "-A-", then "B" gives
        // "-A--B-", so each entry sits between its own dash pair. An empty type clears every
        // unlocked lesson.
        editor.putString("key_unlock_lession", type.equals("") ? "" : (oldType + "-" + type + "-"));
        return editor.commit();
    }

    public static int getCardDrum(Context context) {
        // Card 1 is reported until setCardDrum stores another id.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("card_drum", 1);
    }

    public static int getRateCounter(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("ryerhddfhdf", 0);
    }

    public static int getRateApp(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("rate_app", 0);
    }

    public static String getCustomBackground(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("key_custom_bg", "");
    }

    public static String getOpenAppDate(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("date_open_app", "");
    }

    public static int getDrumStyle(Context context) {
        // Style 4 is the default until setDrumStyle stores another value.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("style_drum", 4);
    }

    public static int getThemeIndex(Context context) {
        // Index 2 by default, which getThemeColorRes maps to color_theme_2.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("theme_color",2);
    }

    public static int getFullScreenAdInterval(Context context) {
        // Seconds, default 10; read on every isFullScreenAdDue call, so a new interval applies
        // from the next check.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("hfghdfghfghrtdbsd", 10);
    }

    public static int getInterstitialInterval(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("dfersyer", 10);
    }

    /**
     * Default 15 seconds, against 10 for full-screen ads and interstitials.
     */
    public static int getAppOpenInterval(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getInt("gdfhhfdfgjgjg", 15);
    }

    public static String getUnlockedDrums(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("unlock_drum", "");
    }

    public static String getUnlockedLessons(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("key_unlock_lession", "");
    }

    public static String getUnlockedStyles(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("unlock_style", "");
    }

    public static boolean isAnimationEnabled(Context context) {
        // The only boolean here that defaults to true; every other flag defaults to false.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("key_animation", true);
    }

    public static boolean isToolbarHidden(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("key_hide_toolbar", false);
    }

    public static boolean isExtraFlag(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("bcbcb", false);
    }

    public static boolean isFullScreenAdDue(Context context) {
        long lastTime = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getLong("siujgdfgfd", 0);
        // Due when no time was ever stored (0) or when the absolute gap reaches interval × 1000
        // ms; Math.abs means a clock set backward still counts by distance. Example with the
        // default 10 s: last 1,000,000, now 1,009,999 gives 9,999 < 10,000, so false; at 1,010,000
        // it is true.
        boolean due = lastTime == 0 || Math.abs(System.currentTimeMillis() - lastTime) >= getFullScreenAdInterval(context) * 1000;

        if (due) {
            // Saving now consumes the slot: two calls in a row return true then false, even if the
            // caller shows nothing after the first.
            saveFullScreenAdTime(context);
        }
        return due;
    }

    /**
     * Same consume-on-true rule as isFullScreenAdDue, with its own timestamp key and a 10 s default
     * interval.
     */
    public static boolean isInterstitialDue(Context context) {
        long lastTime = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getLong("weewgweh", 0);
        boolean due = lastTime == 0 || Math.abs(System.currentTimeMillis() - lastTime) >= getInterstitialInterval(context) * 1000;
        if (due) {
            saveInterstitialTime(context);
        }
        return due;
    }

    public static boolean isAppOpenDue(Context context) {
        long lastTime = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getLong("gdfhhgdfgdfgfgfdfgjgjg", 0);
        // Same rule with the 15 s default: a call 14 s after the last true result returns false
        // and leaves the stored time unchanged.
        boolean due = lastTime == 0 || Math.abs(System.currentTimeMillis() - lastTime) >= getAppOpenInterval(context) * 1000;

        if (due) {
            saveAppOpenTime(context);
        }
        return due;
    }

    public static boolean isSoundClickEnabled(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("key_sound_click", false);
    }

    public static boolean isVibrationEnabled(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("hfghdgsgsgg", false);
    }

    public static boolean isSwapDrum(Context context) {
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getBoolean("key_swap_drum", false);
    }

    public static boolean setCardDrum(Context context, int id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putInt("card_drum", id);
        return editor.commit();
    }
    public static void setOurAppsJson(Context context,String json){
        SharedPreferences.Editor editor = context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit();
        editor.putString("aaxxx", json);
        editor.apply();
    }
    public static String getOurAppsJson(Context context){
        // When nothing was ever saved this returns the literal string "false", not an empty
        // string.
        return context.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).getString("aaxxx", "false");
    }
}
