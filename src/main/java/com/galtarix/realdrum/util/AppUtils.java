/*
 * Static helpers that share no state: each call works only from the Context or values passed in.
 * They cover toasts and a permission dialog, status-bar colouring, Play Store, share and mail
 * intents, and formatting of dates, file sizes and durations. loadSongs scans MediaStore audio
 * into RecordingFile items. AppPreferences drives two of them: the stored theme index picks the
 * status-bar colour, and the sound-click flag decides whether playSound plays anything.
 */
package com.galtarix.realdrum.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.MainActivity;
import com.galtarix.realdrum.model.RecordingFile;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppUtils {

    public static void refreshActivity(Activity activity, boolean finish) {
        // Hands the activity and finish flag straight to MainActivity.showInterstitialOrFinish;
        // nothing else happens here.
        MainActivity.showInterstitialOrFinish(activity, finish);
    }

    /**
     * isShort true gives Toast.LENGTH_SHORT, false gives Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, boolean isShort) {
        if (isShort) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void openStoreListing(Context context, String id) {
        // A value holding a full https link is opened as a web address, with no store fallback;
        // anything else is treated as a package name.
        if (id.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(id)));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void openDeveloperStore(Context context, String devName) {
        try {
            // Same store-then-web pattern, searching by publisher; the web fallback prefixes
            // devName with the PLAY_STORE_DEV_URL string resource.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:"
                            + devName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            context.getString(R.string.PLAY_STORE_DEV_URL)+ devName)));
        }
    }

    public static int pxToDp(Context context, int width) {
        // Divides pixels by display density after subtracting 0.5 and truncates: 300 px at density
        // 2.0 gives 149.75, so 149 dp.
        return (int) ((width - 0.5f) / AppUtils.getDensity(context));
    }

    public static Intent createFeedbackIntent(Context context) {
        String EMAIL_DEVELOPER =context.getString(R.string.EMAIL_DEVELOPER);
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String body = "";

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Address, subject and body are each URI-encoded into one mailto URI; with the empty body
        // the text is just "Content : ".
        String uriText = "mailto:" + Uri.encode(EMAIL_DEVELOPER) + "?subject=" + Uri.encode("FeedBack from Android") + "&body=" + Uri.encode("Content : " + body);
        intent.setData(Uri.parse(uriText));
        // When no installed app handles the mailto SENDTO intent, it is replaced by a plain-text
        // SEND chooser carrying the same address, subject and text as extras.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_DEVELOPER});
            intent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack from Android");
            intent.putExtra(Intent.EXTRA_TEXT, "Content : " + body);
            intent = Intent.createChooser(intent, "send feedback for developer");
        }
        return intent;
    }

    public static void sendFeedback(Context context) {
        context.startActivity(createFeedbackIntent(context));
    }

    public static String formatCurrentDate(String format) {
        // Pattern letters follow SimpleDateFormat in the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException here.
        Format formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    public static Uri getAlbumArtUri(long albumId) {
        // Appends the album id as the last path segment, so album 42 becomes
        // .../audio/albumart/42.
        return ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                albumId);
    }

    public static int getThemeColorRes(Context context) {
        // Indexes 1 to 7 map to their own colour; any other value, including 0 and 8, falls
        // through to color_theme_8. Each branch reads the preference again.
        if (AppPreferences.getThemeIndex(context) == 1) return R.color.color_theme_1;
        else if (AppPreferences.getThemeIndex(context) == 2)
            return R.color.color_theme_2;
        else if (AppPreferences.getThemeIndex(context) == 3)
            return R.color.color_theme_3;

        else if (AppPreferences.getThemeIndex(context) == 4) return R.color.color_theme_4;
        else if (AppPreferences.getThemeIndex(context) == 5) return R.color.color_theme_5;
        else if (AppPreferences.getThemeIndex(context) == 6) return R.color.color_theme_6;
        else if (AppPreferences.getThemeIndex(context) == 7) return R.color.color_theme_7;
        else return R.color.color_theme_8;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes return early, which also keeps log10 away from non-positive
        // input.
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the integer part of log base 1024: 1536 gives about 1.06, so 1, and 1536
        // / 1024 prints as "1.5 KB"; 1023 gives 0 and prints "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static ArrayList<RecordingFile> loadSongs(Context context) {
        ArrayList<RecordingFile> lst = new ArrayList<>();
        Cursor musicCursor = null;
        try {

            String sortOrder;
            Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Titles sort ascending regardless of letter case.
            sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
            // A null projection asks for every column, so each getColumnIndex below can resolve.
            musicCursor = context.getContentResolver().query(allsongsuri, null, null, null, sortOrder);

            int titleColumn, fileColumn, artistColumn, albumNameColumn, durationColumn, albumIDColumn;
            titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);

            artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            albumNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            fileColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            albumIDColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);


            durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

            musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int counter=0;
            if (musicCursor != null && musicCursor.moveToFirst()) {
                do {
                    // Keeps rows whose path contains ".mp3" anywhere, compared in lower case, so
                    // ".MP3" also matches.
                    if (musicCursor.getString(fileColumn) != null && musicCursor.getString(fileColumn).toLowerCase().contains(".mp3")

                    ) {
                        // Strictly longer than 30,000 ms; a clip of exactly 30 s is skipped.
                        if ((musicCursor.getLong(durationColumn)) > 30000) {
                            String albumName = musicCursor.getString(albumNameColumn);
                            String path = musicCursor.getString(fileColumn);
                            String title = musicCursor.getString(titleColumn);
                            String artist = musicCursor.getString(artistColumn);
                            int albumid = musicCursor.getInt(albumIDColumn);
                            long dur = musicCursor.getLong(durationColumn);

                            String albumUri = AppUtils.getAlbumArtUri(albumid).toString();


                            AppUtils.logDebug(path + "----------" + dur);

                            RecordingFile recordingFile = new RecordingFile();

                            // setPlaceholder keeps nothing of the album name.
                            recordingFile.setTitle(title);
                            recordingFile.setArtist(artist);
                            recordingFile.setPlaceholder(albumName);
                            recordingFile.setPath(path);
                            recordingFile.setAvatar(albumUri);
                            // counter counts only accepted tracks, so the first three (0, 1, 2)
                            // stay unselected and every later one is selected: five matches leave
                            // the last two selected.
                            if (counter>2) recordingFile.setSelected(true);
                            lst.add(recordingFile);
                            counter++;
                        }
                    }
                } while (musicCursor.moveToNext());
            }

        } catch (Exception e) {
            // Any exception ends the scan, and the tracks gathered so far are still returned.
            AppUtils.logDebug(e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (musicCursor != null) {
                // finally closes the cursor on both the normal and the exception path.
                musicCursor.close();
            }
        }
        return lst;
    }

    public static String formatDate(long time, String mDateFormat) {
        Format formatter = new SimpleDateFormat(mDateFormat);
        return formatter.format(new Date(time));
    }

    public static String getTodayDate() {
        // Uses the default time zone, so the day matches the device's local calendar.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static boolean isNetworkConnected(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // True when an active network reports itself connected; the transport is never
            // checked, so both flags are set together.
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected()) {
                haveConnectedWifi = true;
                haveConnectedMobile = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            haveConnectedWifi = false;
        }

        return (haveConnectedWifi || haveConnectedMobile);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size class; large and xlarge both count as tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSameDay(long date) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy");
        String today = simpleDate.format(new Date());
        // Both instants are formatted as day strings in the default time zone and compared as
        // text, so any two times on the same local calendar day match.
        return simpleDate.format(new Date(date)).equals(today);
    }

    public static String formatDuration(long duration) {
        // 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, shown as "1:2:05"; only seconds get a
        // leading zero, and the hour part is dropped when zero, so 65,000 ms shows "1:05".
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + (minutes + ":" + (seconds < 10 ? "0" + seconds : seconds + ""));
    }

    public static void logDebug(String str) {
        // Every message goes to the debug log under the tag "myLog".
        Log.d("myLog", str);
    }

    public static void playSound(Context context, int type) {
        try {
            // Plays nothing unless sound click is enabled, which defaults to false.
            if (AppPreferences.isSoundClickEnabled(context)) {
                MediaPlayer player = null;
                // Type 1 plays the success sound and type 2 the click; any other type leaves
                // player null, and the call below throws into the catch, so nothing plays.
                if (type == 1) {
                    player = MediaPlayer.create(context,
                            R.raw.success);

                } else if (type == 2) {
                    player = MediaPlayer.create(context,
                            R.raw.click);
                }
                // Each player releases itself when playback ends, so every call can create a fresh
                // one.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSuccessSound(Context context) {
        try {
            // Plays whatever the sound-click setting is, unlike playSound.
            MediaPlayer player = MediaPlayer.create(context,
                    R.raw.success);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * decimals is the number of decimals, 0 to 2; other values return d unchanged. 3.14159 with 2
     * gives 3.14; halves round upward, so -2.5 becomes -2.
     */
    public static float roundTo(float d, int decimals) {
        if (decimals == 0) {
            // Math.round on a double returns a long; dividing by a double restores the scale
            // before narrowing to float, so the result may not be exactly the decimal shown.
            return (float) (Math.round(d * 1.0) / 1.0);
        }
        if (decimals == 1) {
            return (float) (Math.round(d * 10.0) / 10.0);

        }
        if (decimals == 2) {
            return (float) (Math.round(d * 100.0) / 100.0);

        }
        return d;
    }

    public static void setStatusBarTheme(Activity activity) {
        // Below API 21 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // The window must draw system bar backgrounds and not use a translucent status bar for
            // setStatusBarColor to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The colour comes from the stored theme index through getThemeColorRes.
            window.setStatusBarColor(ContextCompat.getColor(activity, getThemeColorRes(activity)));
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // color is a colour resource id, resolved through ContextCompat, not an ARGB value.
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }


    public static void shareApp(Context context) {
        // The subject is the app label, read from its string resource id.
        int stringId = context.getApplicationInfo().labelRes;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(stringId));
        // The shared link is built from this app's own package name.
        String sAux = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, " " + sAux);
        context.startActivity(Intent.createChooser(i, "Share Appp"));
    }

    public static void showPermissionDialog(final Context context, String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.dialog_request_permission, null);
        final TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tvTitleDialogPermission);
        final TextView tvBody = (TextView) dialogLayout.findViewById(R.id.tvMessageDialogPermission);
        TextView btnGoToSetting = (TextView) dialogLayout.findViewById(R.id.tvGoToSettingDialogPermission);
        TextView btnLater = (TextView) dialogLayout.findViewById(R.id.tvLaterDialogPermission);
        tvTitle.setText(title);
        tvBody.setText(body);
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // dismiss it.
        builder.setCancelable(false);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnGoToSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details screen for this package, where permissions can be
                // granted, then closes the dialog.
                Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
