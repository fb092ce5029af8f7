/*
 * Shows saved video files from a list of file paths as square Glide thumbnails in a grid. Tapping
 * a tile reports its current layout position through ItemClickListener. The delete icon opens a
 * confirmation dialog. On "Yes" the file is deleted from storage, and only if that works is its
 * path removed from the shared list and the adapter notified. The adapter keeps the caller's list
 * reference, so a deletion also changes the list the caller holds.
 */
package com.torretia.quotusmaker.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.Utils.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    Activity activity;
    private ItemClickListener clickListener;
    /**
     * The empty initializer is replaced in the constructor by the caller's list, which the adapter
     * then changes in place when a video is deleted.
     */
    ArrayList<String> paths = new ArrayList<>();

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoThumb;
        private final ImageView deleteButton;
        private final RelativeLayout container;

        public VideoViewHolder(View view) {
            super(view);
            videoThumb = (ImageView) view.findViewById(R.id.vid_my_video_Iv);
            deleteButton = (ImageView) view.findViewById(R.id.delete);
            container = (RelativeLayout) view.findViewById(R.id.vid_main_rel);
        }
    }

    public VideoAdapter(Activity activity, ArrayList<String> list, ItemClickListener clickListener) {
        this.activity = activity;
        this.paths = list;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int i) {
        // Half the screen width is used for both width and height to make square tiles; a
        // 1080-pixel screen gives 540 by 540.
        int screenWidth = AppConstants.getScreenWidth(this.activity) / 2;
        holder.container.getLayoutParams().width = screenWidth;
        holder.container.getLayoutParams().height = screenWidth;
        // Glide decodes a thumbnail from the file path.
        Glide.with(this.activity).load(this.paths.get(i)).into(holder.videoThumb);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the delete icon is tapped, not taken from the
                // bind-time index, because earlier deletions shift rows without rebinding them.
                final int position = holder.getAdapterPosition();
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoAdapter.this.activity);
                builder.setTitle("Delete Video");
                builder.setMessage("Do you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // The File is created when the dialog is built, so it fixes the path at that
                    // position before the user answers.
                    final File file = new File(VideoAdapter.this.paths.get(position));

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The file is deleted first; only then is its path removed from the list
                        // and the adapter told, so the list and the notices agree on the same
                        // position.
                        if (!this.file.delete()) {
                            Toast.makeText(VideoAdapter.this.activity, "Could not delete", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After a successful delete, the path is removed before the notifications
                        // so the item count already reflects the removal when RecyclerView asks
                        // for it.
                        VideoAdapter.this.paths.remove(position);
                        VideoAdapter.this.notifyItemRemoved(position);
                        // Rows from the removed position onward are rebound so that their holders
                        // reflect the shifted list.
                        VideoAdapter.this.notifyItemRangeChanged(position, VideoAdapter.this.paths.size());
                        Toast.makeText(VideoAdapter.this.activity, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling only closes the dialog; nothing is deleted.
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creatiopn2, viewGroup, false);
        final VideoViewHolder videoViewHolder = new VideoViewHolder(itemView);
        // The tile click listener is attached once per holder here rather than on every bind, and
        // it reads the position only when the tile is clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition gives the row the holder shows now, so a recycled holder
                // reports its current row; clickListener must not be null.
                VideoAdapter.this.clickListener.onItemClick(view, videoViewHolder.getLayoutPosition());
            }
        });
        return videoViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
