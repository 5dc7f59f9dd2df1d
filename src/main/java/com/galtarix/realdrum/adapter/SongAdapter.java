/*
 * Binds RecordingFile entries into item_music rows in one of two modes fixed at construction.
 * Local mode shows the artist and a Glide-loaded avatar. The other mode hides the artist, shows a
 * loop icon and picks the avatar from a genre word in the title. A song counts as locked when
 * isSelected is true and the isVibrationEnabled preference is false; locked rows show a crown.
 * Tapping a locked row calls SongLockListener. Any other tap broadcasts "com.drum.play_mp3" with a
 * file path or raw resource and finishes the activity.
 */
package com.galtarix.realdrum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.RecordingFile;
import com.galtarix.realdrum.util.AppPreferences;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    private ArrayList<RecordingFile> songs;
    private Activity activity;
    SongLockListener lockListener;
    /**
     * Chosen once in the constructor. It decides row layout, avatar source and which extra the
     * play intent carries.
     */
    boolean localMode;

    public SongAdapter(ArrayList<RecordingFile> songs, Activity activity, boolean localMode) {
        this.songs = songs;
        this.activity = activity;
        this.localMode = localMode;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView artistText;
        private LinearLayout container;
        ImageView avatarIcon;
        ImageView playIcon;
        ImageView loopIcon;


        /**
         * Sets loop icon visibility at creation from localMode; onBindViewHolder sets it again on
         * each bind.
         */
        public SongViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tvNameMusicItemSong);
            artistText = (TextView) view.findViewById(R.id.tvArtistItemSong);
            container = (LinearLayout) view.findViewById(R.id.lnItemSong);
            loopIcon = (ImageView) view.findViewById(R.id.imgLoop);
            playIcon = (ImageView) view.findViewById(R.id.imgPlay);
            avatarIcon = (ImageView) view.findViewById(R.id.imgAvatar);
            if (localMode) {
                this.loopIcon.setVisibility(View.GONE);
            } else {
                this.loopIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onBindViewHolder(final SongViewHolder songViewHolder, int position) {
        final RecordingFile song = songs.get(position);
        try {
            songViewHolder.titleText.setText(song.getTitle());
            songViewHolder.artistText.setText(song.getArtist());
            // The lock test shared with the click handler below.
            if (song.isSelected() && !AppPreferences.isVibrationEnabled(activity)) {
                songViewHolder.playIcon.setImageResource(R.drawable.ic_crown);
            } else {
                songViewHolder.playIcon.setImageResource(R.drawable.ic_play);
            }

            if (localMode) {
                songViewHolder.artistText.setVisibility(View.VISIBLE);
                songViewHolder.loopIcon.setVisibility(View.GONE);
                if (song.getAvatar() != null) {
                    // Glide shows ic_music as a placeholder while loading and again if the avatar
                    // fails to load.
                    com.bumptech.glide.Glide.with(activity).load(song.getAvatar()).apply(RequestOptions.placeholderOf(R.drawable.ic_music).error(R.drawable.ic_music)).into(songViewHolder.avatarIcon);
                } else {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_music);
                }
            } else {
                songViewHolder.artistText.setVisibility(View.GONE);
                songViewHolder.loopIcon.setVisibility(View.VISIBLE);
                // The first matching word wins, in the order rock, metal, jazz, reggae, pop. "Pop
                // Rock Beat" lowercases to contain "rock" and gets the rock icon. "Popcorn"
                // matches "pop". A title with none of these gets ic_music.
                if (song.getTitle().toLowerCase().contains("rock")) {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_rock_music);
                } else if (song.getTitle().toLowerCase().contains("metal")) {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_metal_music);
                } else if (song.getTitle().toLowerCase().contains("jazz")) {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_jazz_music);
                } else if (song.getTitle().toLowerCase().contains("reggae")) {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_reggae_music);
                } else if (song.getTitle().toLowerCase().contains("pop")) {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_pop_music);
                } else {
                    songViewHolder.avatarIcon.setImageResource(R.drawable.ic_music);
                }
            }

            // Re-created on every bind so the captured song matches the row's current position.
            songViewHolder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EventTracker.logTapEvent(activity,"ChooseMusic","item");

                    // send message to play music and finish activity
                    if (song.isSelected() && !AppPreferences.isVibrationEnabled(activity)) {
                        lockListener.onLockedSongClick(song);
                    } else {
                        // Only one of two extras is set. Local mode puts the file path under a key
                        // equal to the action name. Otherwise the raw resource goes under
                        // "com.drum.play_songdefault".
                        Intent intent = new Intent("com.drum.play_mp3");

                        if (localMode) {
                            intent.putExtra("com.drum.play_mp3", song.getPath());
                        } else {
                            intent.putExtra("com.drum.play_songdefault", song.getRawResource());
                        }
                        activity.sendBroadcast(intent);
                        // Closes the song list right after the play broadcast is sent.
                        activity.finish();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while binding is printed, and the row keeps only what was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new SongViewHolder(layout);
    }

    public void setLockListener(SongLockListener lockListener){
        this.lockListener = lockListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. onBindViewHolder indexes the list directly, so it is only
        // called when rows exist.
        if (this.songs == null) {
            return 0;
        }
        return this.songs.size();
    }

    /**
     * Implemented by the host to react when a locked song is tapped.
     */
    public interface SongLockListener{
        public void onLockedSongClick(RecordingFile file);
    }
}
