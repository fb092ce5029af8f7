/*
 * Fills a RecyclerView with app entries, each shown as a card with a name and a logo loaded by
 * Glide. A tap checks for a network connection and then opens the entry's link with an ACTION_VIEW
 * intent. If no activity accepts the flagged intent, it retries once with a plain intent before
 * showing a toast. The adapter reads the list it was given and keeps no copy of it.
 */
package com.torretia.quotusmaker.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.model.AppInfo;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private List<AppInfo> apps;
    Activity activity;

    /**
     * Looks up the card's child views once per holder so that binding does not search the layout
     * again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardView;
        public ImageView logoView;
        public TextView nameText;

        public AppViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txt_appname_bln_qt);
            logoView = (ImageView) view.findViewById(R.id.img_logo_bln_qt);
            cardView = (LinearLayout) view.findViewById(R.id.main_card_bln_qt);
        }
    }

    public AppAdapter(Activity activity, List<AppInfo> list) {
        this.activity = activity;
        this.apps = list;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // The entry is final so the click listener below keeps the entry that was bound to this
        // row.
        final AppInfo info = this.apps.get(position);
        holder.nameText.setText(info.getApp_name());
        Glide.with(this.activity).load(info.getApp_logo()).into(holder.logoView);
        // Each card is a quarter of the screen width, using integer division; for example, a
        // 1080-pixel screen gives 270-pixel cards.
        holder.cardView.getLayoutParams().width = AppConstants.getScreenWidth(this.activity) / 4;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked on each tap, not at bind time, so the check reflects
                // the current network state.
                if (AppConstants.isNetworkAvailable(AppAdapter.this.activity)) {
                    Uri uri = Uri.parse(info.getApp_link());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the opened activity off the back stack once the user leaves
                    // it, and MULTIPLE_TASK with NEW_DOCUMENT launches it as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        AppAdapter.this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback intent has no flags; a toast is shown only if this second
                        // attempt also finds no handler.
                        try {
                            AppAdapter.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApp_link())));
                        } catch (ActivityNotFoundException notFound) {
                            Toast.makeText(AppAdapter.this.activity, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(AppAdapter.this.activity, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_data_first_qt, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return 8;
    }
}
