/*
 * Keeps usage counters in the "setting_event_manager" SharedPreferences file and sends Firebase
 * Analytics events based on them. Each increment method reads its counter, writes the counter plus
 * one with apply(), then calls its log method. That order makes the log read the new value,
 * because apply() updates the in-memory preferences at once. logOpenAppDay counts distinct days by
 * comparing today's formatted date with the stored one. logTapEvent builds an event name from the
 * screen and action it is given.
 */
package com.galtarix.realdrum.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtarix.realdrum.util.AppUtils;

public class EventTracker {
    /**
     * The pattern has day resolution, so logOpenAppDay counts at most one open per calendar day.
     */
    public static String dateFormat="yyyy-MM-dd";

    /**
     * The day count is appended to this prefix, giving event names such as campaign_openapp_day_3.
     */
    public static String openAppDayPrefix="campaign_openapp_day_";
    /**
     * The current ad total is appended to this prefix, giving names such as
     * campaign_ad_total_view_7.
     */
    public static String adTotalViewPrefix="campaign_ad_total_view_";
    public static String adBannerViewEvent="campaign_ad_banner_view";
    public static String adNativeViewEvent="campaign_ad_native_view";
    public static String adInterViewEvent="campaign_ad_inter_view";
    public static String adAppOpenViewEvent="campaign_ad_app_open_view";
    public static String adVideoViewEvent="campaign_ad_video_view";
    public static String tapEvent="tap";

    /**
     * These are the preference keys, and renaming one drops the stored value, because the old key
     * is no longer read.
     */
    static String prefDateOpenApp="event_date_open_app";

    static String prefNumberDateOpenApp="event_number_date_open_app";
    static String prefNumberInter="event_number_inter";
    static String prefNumberAppOpen="event_number_app_pen";
    static String prefNumberVideo="event_number_video";
    static String prefNumberNative="event_number_native";
    static String prefNumberBanner="event_number_banner";
    public static String getLastOpenDate(Context context){
        // Returns "" before the first save, so on the first call it differs from any formatted
        // date.
        return context.getSharedPreferences("setting_event_manager",Context.MODE_PRIVATE).getString(prefDateOpenApp,"");
    }
    public static int getNumberAppOpen(Context context){
        return context.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).getInt(prefNumberAppOpen,0);
    }
    public static int getNumberBanner(Context context){
        return context.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).getInt(prefNumberBanner,0);
    }
    public static int getNumberDateOpenApp(Context context){
        return context.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).getInt(prefNumberDateOpenApp,0);
    }
    public static int getNumberInter(Context context){
        return context.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).getInt(prefNumberInter,0);
    }
    public static int getNumberNative(Context context){
        return context.getSharedPreferences("setting_event_manager",Context.MODE_PRIVATE).getInt(prefNumberNative,0);
    }
    public static int getNumberVideo(Context context){
        return context.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).getInt(prefNumberVideo,0);
    }
    public static void logAdTotalView(Context context){
        // Banner and native views are not part of this sum.
        int total=getNumberInter(context)+getNumberVideo(context)+getNumberAppOpen(context);
        // Only totals from 5 to 10 are logged; for example 3 interstitial plus 2 video plus 0
        // app-open views logs campaign_ad_total_view_5, and a total of 11 logs nothing.
        if(total>=5 && total <=10){
            FirebaseAnalytics.getInstance(context).logEvent(adTotalViewPrefix+total,null);
        }
    }
    public static void logAdAppOpenView(Context context){
        // Above 200 views no event is sent, but the counter keeps rising; the parameter is named
        // after the current count, so the first view after an increment sends param_1.
        if(getNumberAppOpen(context)>200) return;
        Bundle bundle=new Bundle();
        bundle.putString("param_"+getNumberAppOpen(context),"xxx");
        FirebaseAnalytics.getInstance(context).logEvent(adAppOpenViewEvent,bundle);
    }
    public static void logAdBannerView(Context context){
        if(getNumberBanner(context)>200) return;
        Bundle bundle=new Bundle();
        bundle.putString("param_"+getNumberBanner(context),"xxx");
        FirebaseAnalytics.getInstance(context).logEvent(adBannerViewEvent,bundle);
    }
    public static void logAdInterView(Context context){
        if(getNumberInter(context)>200) return;
        Bundle bundle=new Bundle();
        bundle.putString("param_"+getNumberInter(context),"xxx");
        FirebaseAnalytics.getInstance(context).logEvent(adInterViewEvent,bundle);
    }
    public static void logAdNativeView(Context context){
        if(getNumberNative(context)>200) return;
        Bundle bundle=new Bundle();
        bundle.putString("param_"+getNumberNative(context),"xxx");
        FirebaseAnalytics.getInstance(context).logEvent(adNativeViewEvent,bundle);
    }
    public static void logAdVideoView(Context context){
        if(getNumberVideo(context)>200) return;
        Bundle bundle=new Bundle();
        bundle.putString("param_"+getNumberVideo(context),"xxx");
        FirebaseAnalytics.getInstance(context).logEvent(adVideoViewEvent,bundle);
    }
    // Logs once per new day, for at most the first few days the app is opened
    public static void logOpenAppDay(Context context){
        // Counts 0 through 5 pass this check and are raised to 1 through 6 on a new day, so day
        // events 1 to 6 can be logged before this returns for good.
        if(getNumberDateOpenApp(context)>5) return;
        String date= AppUtils.formatCurrentDate(dateFormat);
        if(!getLastOpenDate(context).equals(date)){
            // The count is saved before the event is sent so the event name uses the raised count.
            saveNumberDateOpenApp(context,getNumberDateOpenApp(context)+1);
            saveLastOpenDate(context,date);
            FirebaseAnalytics.getInstance(context).logEvent(openAppDayPrefix+getNumberDateOpenApp(context),null);
        }
    }
    public static void logTapEvent(Context context,String screen,String action){
        // Joins the parts with underscores, for example tap_ListRecord_menu.
        FirebaseAnalytics.getInstance(context).logEvent(tapEvent+"_"+screen+"_"+action,null);
    }

    public static void saveLastOpenDate(Context context,String date){
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putString(prefDateOpenApp,date);
        editor.apply();
    }
    public static void incrementNumberAppOpen(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberAppOpen, getNumberAppOpen(context)+1);
        editor.apply();
        // App-open views count toward the shared total, as interstitial and video views do.
        logAdTotalView(context);
        logAdAppOpenView(context);
    }
    public static void incrementNumberBanner(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberBanner, getNumberBanner(context)+1);
        editor.apply();
        logAdBannerView(context);
    }
    public static void saveNumberDateOpenApp(Context context,int numberDateOpenApp){
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberDateOpenApp, numberDateOpenApp);
        editor.apply();
    }
    public static void incrementNumberInter(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberInter, getNumberInter(context)+1);
        editor.apply();
        logAdTotalView(context);
        logAdInterView(context);
    }
    public static void incrementNumberNative(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberNative, getNumberNative(context)+1);
        editor.apply();
        logAdNativeView(context);
    }
    public static void incrementNumberVideo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting_event_manager", context.MODE_PRIVATE).edit();
        editor.putInt(prefNumberVideo, getNumberVideo(context)+1);
        editor.apply();
        logAdTotalView(context);
        logAdVideoView(context);
    }
}
