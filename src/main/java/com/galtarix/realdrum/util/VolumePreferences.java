/*
 * Stores a playback pitch and eighteen volume levels in a separate private SharedPreferences file.
 * The levels live in one string of 18 numbers joined by "-", which getVolumeLevelArray parses and
 * setVolumeLevel rebuilds after changing one slot.
 */
package com.galtarix.realdrum.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VolumePreferences {
    public static float getPlaybackPitch(Context context) {
        return context.getSharedPreferences("settinggfdgdg_volume", Context.MODE_PRIVATE).getFloat("key_drugfdgm_pitch", 1);
    }

    public static String getVolumeLevels(Context context) {
        return context.getSharedPreferences("settinggfdgdg_volume", Context.MODE_PRIVATE).getString("key_volumfdgfde_all", "1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1-1");
    }

    public static float[] getVolumeLevelArray(Context context) {
        String volumeStr= getVolumeLevels(context);
        // Always 18 slots; parts past the eighteenth are ignored.
        float volumes[] = new float[18];
        String parts[] = volumeStr.split("-");
        for (int i = 0; i < volumes.length; i++) {
            try {
                // A missing part (index past the split array) or an unparsable one is caught and
                // that slot becomes 1.
                volumes[i] = Float.parseFloat(parts[i]);
            } catch (Exception e) {
                e.printStackTrace();
                volumes[i] = 1;
            }
        }
        return volumes;
    }


    public static boolean setPlaybackPitch(Context context, float pitch) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggfdgdg_volume", Context.MODE_PRIVATE).edit();
        editor.putFloat("key_drugfdgm_pitch", pitch);
        // commit returns whether the write reached disk.
        return editor.commit();
    }

    public static boolean setVolumeLevels(Context context, String volumeStr) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggfdgdg_volume", Context.MODE_PRIVATE).edit();
        editor.putString("key_volumfdgfde_all",volumeStr);
        return editor.commit();
    }

    public static void setVolumeLevel(Context context, int id, float volume) {
        float[] volumes = getVolumeLevelArray(context);
        // id must be 0 to 17; any other value throws ArrayIndexOutOfBoundsException here, before
        // anything is written.
        volumes[id] = volume;
        String volumeStr = "";
        for (int i = 0; i < volumes.length; i++) {
            if (i < volumes.length - 1) {
                // Floats print in Java form, so setting slot 2 to 0.5 on the default string writes
                // "1.0-1.0-0.5-1.0-…" with 18 values, which still parses back.
                volumeStr += (volumes[i] + "-");
            } else {
                volumeStr += (volumes[i]);
            }
        }
        setVolumeLevels(context, volumeStr);
    }
}
