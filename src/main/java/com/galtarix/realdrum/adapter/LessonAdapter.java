/*
 * Binds a list of LessonModel into item_lession rows, each showing name, icon, a five-dot level
 * bar and a play icon. A lesson counts as locked when it is enabled, the isVibrationEnabled
 * preference is false, and the unlocked-lessons string lacks "-id-". Locked rows show a video
 * icon. Tapping a locked row hands the lesson to the LessonLockListener given through
 * setLockListener. Other taps broadcast a "play_lession" intent carrying the lesson and finish the
 * host activity.
 */
package com.galtarix.realdrum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.LessonModel;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {
    /**
     * Held by reference as passed in. getItemCount and onBindViewHolder read this same list.
     */
    private ArrayList<LessonModel> lessons;
    /**
     * Used for preference lookups, color resolution, the play broadcast and finishing after a tap.
     */
    private Activity activity;
    LessonLockListener lockListener;

    public class LessonViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView nameText;
        private ImageView level1Icon;
        private ImageView level2Icon;
        private ImageView level3Icon;
        private ImageView level4Icon;
        private ImageView level5Icon;
        private ImageView playIcon;
        private LinearLayout itemLayout;


        /**
         * Looks up the row's views once per holder, so binds only set their content.
         */
        public LessonViewHolder(View view) {
            super(view);
            this.iconImage = (ImageView) view.findViewById(R.id.imgIconLession);
            this.nameText = (TextView) view.findViewById(R.id.tvNameItemLession);
            this.level1Icon = (ImageView) view.findViewById(R.id.imgLevel1ItemLession);
            this.level2Icon = (ImageView) view.findViewById(R.id.imgLevel2ItemLession);
            this.level3Icon = (ImageView) view.findViewById(R.id.imgLevel3ItemLession);
            this.level4Icon = (ImageView) view.findViewById(R.id.imgLevel4ItemLession);
            this.level5Icon = (ImageView) view.findViewById(R.id.imgLevel5ItemLession);
            this.playIcon = (ImageView) view.findViewById(R.id.imgPlayItemLession);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.lnItemLession);
        }
    }

    public LessonAdapter(ArrayList<LessonModel> lessons, Activity activity) {
        this.lessons = lessons;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder lessonViewHolder, int position) {
        final LessonModel lesson = lessons.get(position);
        try {
            lessonViewHolder.nameText.setText(lesson.getName());
            lessonViewHolder.iconImage.setImageResource(lesson.getIcon());
            // Lock test. Leading and trailing dashes make the match exact: lesson 7 is unlocked by
            // "-7-" but not by "-17-".
            if(lesson.isEnabled() && !AppPreferences.isVibrationEnabled(activity)
                    && !AppPreferences.getUnlockedLessons(activity).contains("-"+lesson.getId()+"-")) {
                lessonViewHolder.playIcon.setImageResource(R.drawable.ic_video_lession);
            }else{
                lessonViewHolder.playIcon.setImageResource(R.drawable.ic_play);
            }

            // All five dots are reset to black_2 first because holders are recycled. Without this,
            // a row reused from a level-5 lesson would keep its colored dots.
            lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.black_2)));
            lessonViewHolder.level2Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.black_2)));
            lessonViewHolder.level3Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.black_2)));
            lessonViewHolder.level4Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.black_2)));
            lessonViewHolder.level5Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.black_2)));
           // Dots fill cumulatively: level 3 colors dots 1 to 3 with colors 1 to 3. Any level
           // other than 1 to 4, including 0, falls to the last branch and colors all five.
           if(lesson.getLevel()==1){
                lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_1)));
           }else if(lesson.getLevel()==2){
               lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_1)));
               lessonViewHolder.level2Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_2)));
            }else if(lesson.getLevel()==3){
               lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_1)));
               lessonViewHolder.level2Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_2)));
               lessonViewHolder.level3Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_3)));
           }else if(lesson.getLevel()==4) {
               lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_1)));
               lessonViewHolder.level2Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_2)));
               lessonViewHolder.level3Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_3)));
               lessonViewHolder.level4Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_4)));
            }else{
               lessonViewHolder.level1Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_1)));
               lessonViewHolder.level2Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_2)));
               lessonViewHolder.level3Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_3)));
               lessonViewHolder.level4Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_4)));
               lessonViewHolder.level5Icon.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.color_level_5)));
           }
            // Set on every bind so the listener captures this row's current lesson, not the one
            // the recycled holder showed before.
            lessonViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        AppUtils.playSound(activity, 2);
                        EventTracker.logTapEvent(activity,"Lession","item");
                        // The same lock test as the icon, evaluated again at tap time, so
                        // preference changes made after binding apply.
                        if (lesson.isEnabled() && !AppPreferences.isVibrationEnabled(activity)
                                && !AppPreferences.getUnlockedLessons(activity).contains("-"+lesson.getId()+"-")) {
                            lockListener.onLockedLessonClick(lesson);
                        } else {
                            // Action and extra key are both "play_lession", with the whole
                            // LessonModel as the extra. Finishing closes the lesson list right
                            // after sending.
                            activity.sendBroadcast(new Intent("play_lession").putExtra("play_lession", lesson));
                            activity.finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            // A failure part-way through binding leaves the row with only the fields set before
            // it. The click listener then stays as the previous bind left it.
            e.printStackTrace();
        }
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lession, parent, false);
        return new LessonViewHolder(layout);
    }

    public void setLockListener(LessonLockListener lockListener){
        this.lockListener = lockListener;
    }

    @Override
    public int getItemCount() {
        return this.lessons.size();
    }

    /**
     * Implemented by the host to react when a locked lesson is tapped.
     */
    public interface LessonLockListener{
        public void onLockedLessonClick(LessonModel lesson);
    }
}
