/*
 * Shows a list of OurApp entries as RecyclerView cards and lets the user open a store listing from
 * one. onCreateViewHolder inflates item_ourapp, and OurAppViewHolder looks up the card, icon and
 * two text views once per row. onBindViewHolder then fills those views for a position, tints the
 * install label with the theme colour and loads the icon with Glide. It also attaches a click
 * handler that plays a sound, logs a tap through EventTracker and opens a confirm dialog. The
 * adapter keeps the caller's list and activity, so getItemCount and binding always read the list
 * as it stands now.
 */
package com.galtarix.realdrum.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AppUtils;

import java.util.ArrayList;

public class OurAppsAdapter extends RecyclerView.Adapter<OurAppsAdapter.OurAppViewHolder> {
    /**
     * The constructor stores the caller's list reference rather than a copy, so changes the caller
     * makes appear once the adapter is notified.
     */
    private ArrayList<OurApp> apps;
    private Activity activity;
    private boolean grid;

    public OurAppsAdapter(ArrayList<OurApp> apps,Activity activity,boolean grid) {
        this.apps = apps;
        this.activity=activity;
        this.grid=grid;
    }

    @Override
    public void onBindViewHolder( OurAppViewHolder ourAppViewHolder, int i) {
        // This lookup sits outside the try, so a position past the end of apps throws out of the
        // bind instead of being logged.
        final OurApp ourApp = apps.get(i);
        try {
            ourAppViewHolder.titleText.setText(ourApp.getTitle());
            ourAppViewHolder.installText.setText(ourApp.getStateInstall());
            // The colour resource is looked up again on every bind, so a theme change shows on
            // rows as they are rebound.
            ourAppViewHolder.installText.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, AppUtils.getThemeColorRes(activity))));
            // The inner try lets a failed icon load be logged without skipping the click handler
            // set up below.
            try {
                Glide
                        .with(activity).load(ourApp.getIconUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_moregame_default).error(R.drawable.ic_moregame_default)).into(ourAppViewHolder.icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The handler captures the ourApp bound at this moment, and a later bind of the same
            // holder replaces it with one for the new item.
            ourAppViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playSound(activity,2);
                    EventTracker.logTapEvent(activity,"OurApps","item");
                    AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.icon);
                    builder.setTitle(ourApp.getTitle());
                    builder.setMessage("Do you want to install app?");
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The live flag decides the outcome: a live entry goes to the store by
                            // package name, otherwise the user only sees the install-state text.
                            if(ourApp.isLive()){
                                AppUtils.openStoreListing(activity,ourApp.getPackageName());
                            } else {
                                Toast.makeText(activity,ourApp.getStateInstall(),Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        } catch (Exception e) {
            // Any other failure is only printed, which can leave the row with some views filled
            // and no click handler.
            e.printStackTrace();
        }
    }

    @Override
    public OurAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = (grid) ? layoutInflater.inflate(R.layout.item_ourapp,viewGroup,false) : layoutInflater.inflate(R.layout.item_ourapp,viewGroup,false);
        return new OurAppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class OurAppViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private ImageView icon;
        private TextView titleText, installText;

        public OurAppViewHolder( View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cvItemMoreGame);
            icon = (ImageView) itemView.findViewById(R.id.imgItemMoregame);
            titleText = (TextView) itemView.findViewById(R.id.tvTitleItemMoreGame);
            installText = (TextView) itemView.findViewById(R.id.tvInstallItemMoregame);
        }
    }
}
