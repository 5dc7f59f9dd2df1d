/*
 * Lists saved drum recordings, each with its name, start time and size text, and offers play and
 * delete actions. onBindViewHolder fills a row and wires two clicks. A tap on the row opens
 * PlayRecordActivity with the DrumRecord as a Serializable extra under "object_recoder". The menu
 * button opens showPopupMenu, which can play in the same way or delete. Delete removes the file
 * and the entry from the shared recordings list, then redraws every row. Both clicks play a sound
 * and log a tap through EventTracker first.
 */
package com.galtarix.realdrum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.PlayRecordActivity;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.DrumRecord;
import com.galtarix.realdrum.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class RecorderListAdapter extends RecyclerView.Adapter<RecorderListAdapter.RecorderViewHolder> {
    private Context context;
    /**
     * Shared with the caller by reference, so a delete here also removes the entry from the
     * caller's list.
     */
    private ArrayList<DrumRecord> recordings;

    public RecorderListAdapter(ArrayList<DrumRecord> recordings, Context context) {
        this.recordings = recordings;
        this.context = context;
    }
    @SuppressLint("RestrictedApi")
    private void showPopupMenu(final DrumRecord record, ImageView popUpBtn) {
        PopupMenu popupMenu = new PopupMenu(context, popUpBtn);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {
                    if (menuItem.getItemId() == R.id.action_more_delete) {
                        File file = new File(record.getPath());
                        // The file is removed only when it exists, and the record leaves the list
                        // either way.
                        if (file.exists())file.delete();
                        // DrumRecord does not override equals, so this removes the very object
                        // bound to the row.
                        recordings.remove(record);
                        // The row's position is not tracked here, so every row is rebound after a
                        // removal.
                        notifyDataSetChanged();
                    } else if (menuItem.getItemId() == R.id.action_more_play) {
                        Intent intent = new Intent(context, PlayRecordActivity.class);
                        // The key "object_recoder" must match the one the play screen reads, here
                        // and in the row click handler below.
                        intent.putExtra("object_recoder",record);
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onBindViewHolder(final RecorderViewHolder recorderViewHolder, int i) {
        // The lookup sits outside the try, so a position past the end of the list throws out of
        // the bind.
        final DrumRecord record = recordings.get(i);
        try {
            recorderViewHolder.nameText.setText(record.getName());
            // Same-day recordings show only the time, for example "Today, 09:30"; older ones get
            // the full "yyyy-MM-dd HH:mm" pattern.
            if(AppUtils.isSameDay(record.getDate())){
                recorderViewHolder.startTimeText.setText("Today, " + AppUtils.formatDate(record.getDate(), "HH:mm"));
            } else {
                recorderViewHolder.startTimeText.setText(AppUtils.formatDate(record.getDate(), "yyyy-MM-dd HH:mm"));
            }
            // The size string from the record goes into the row's time text view.
            recorderViewHolder.timeText.setText(record.getSize());
            recorderViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSound(context,2);
                    EventTracker.logTapEvent(context,"ListRecord","item");
                    Intent intent = new Intent(context, PlayRecordActivity.class);
                    intent.putExtra("object_recoder",record);
                    context.startActivity(intent);
                }
            });
            recorderViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSound(context,2);
                    EventTracker.logTapEvent(context,"ListRecord","menu");
                    showPopupMenu(record,recorderViewHolder.menuButton);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecorderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewRecorder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recoder, viewGroup, false);
        return new RecorderViewHolder(viewRecorder);
    }

    public class RecorderViewHolder extends RecyclerView.ViewHolder {
        private ImageView menuButton;
        private TextView nameText;
        private TextView startTimeText;
        private TextView timeText;
        private LinearLayout itemLayout;

        public RecorderViewHolder(View view) {
            super(view);
            menuButton = (ImageView) view.findViewById(R.id.imgMenuItemRecoder);
            nameText = (TextView) view.findViewById(R.id.tvNameItemRecoder);
            timeText = (TextView) view.findViewById(R.id.tvTimeDrumItemRecoder);
            startTimeText = (TextView) view.findViewById(R.id.tvTimeStartDrumItemrecoder);
            itemLayout = (LinearLayout) view.findViewById(R.id.lnItemRecoder);
        }
    }
    @Override
    public int getItemCount() {
        return recordings.size();
    }
}
