/*
 * Lists the image files in the app-named folder of the public Pictures directory as a two-column
 * grid, newest first, and opens a tapped one in ShareActivity. The paths are built once in
 * onCreate and kept in paths. That list's order is the adapter's order, so a tapped position
 * indexes the same entry. The hand-off to ShareActivity goes through the static
 * AppConstants.lastImagePath rather than an intent extra.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.Utils.ItemClickListener;
import com.torretia.quotusmaker.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The saved creations: the images that the editor saved under Pictures/<app_name>/, newest first.
 * A tap opens one in the share screen.
 */
public class CreationsActivity extends AppCompatActivity implements ItemClickListener {
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        // list() gives null when the folder doesn't exist or can't be read, and the grid then
        // stays empty.
        String[] names = folder.list();
        if (names != null) {
            // the saved names carry their date and time
            Arrays.sort(names, Collections.<String>reverseOrder());
            for (String name : names) {
                // Each entry is the folder path joined with the bare file name, which is what
                // BitmapFactory and FileProvider read on the share screen.
                paths.add(new File(folder, name).getPath());
            }
        }
        RecyclerView creationView = findViewById(R.id.rv_creations);
        creationView.setLayoutManager(new GridLayoutManager(this, 2));
        creationView.setAdapter(new VideoAdapter(this, paths, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Must be set before the start, because ShareActivity reads it in its onCreate.
        AppConstants.lastImagePath = paths.get(position);
        startActivity(new Intent(this, ShareActivity.class));
    }
}
