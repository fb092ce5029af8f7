/*
 * Collects each subfolder of the local and online design directories that contains a
 * quotedata.json file and sorts them by that file's modification time, newest first. It shows
 * their names in a two-column grid. folders holds the File objects in the same order as the grid
 * rows, and a tap is resolved back to its folder by name. The editor is started with the folder
 * name as the "folder" extra, and a folder inside onlineDir also gets an OnlineDesignQt built from
 * that name.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.OnlineDesignQt;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.adapter.CatAdapter;
import com.torretia.quotusmaker.model.Category;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The saved designs: the folders under LOCAL_DIR and ONLINE_DIR that hold a quotedata.json, newest
 * first. A tap opens one in the editor, an online one with the "online_quote" extra.
 */
public class DesignsActivity extends AppCompatActivity implements AppConstants.CategoryClickListener {
    ArrayList<File> folders = new ArrayList<>();
    /**
     * Kept as a field so that onCategorySelected can tell an online folder by comparing its parent
     * with this path.
     */
    File onlineDir = new File(Environment.getExternalStorageDirectory(), AppConstants.ONLINE_DIR);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designs);
        File localDir = new File(Environment.getExternalStorageDirectory(), AppConstants.LOCAL_DIR);
        for (File dir : new File[]{localDir, onlineDir}) {
            // listFiles() is null for a missing directory, which is then skipped. A plain file
            // fails the isFile check on its child path and is left out.
            File[] list = dir.listFiles();
            if (list != null) {
                for (File folder : list) {
                    if (new File(folder, "quotedata.json").isFile()) {
                        folders.add(folder);
                    }
                }
            }
        }
        Collections.sort(folders, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a gives descending order: a quotedata.json modified at time
                // 200 sorts ahead of one modified at 100.
                return Long.compare(new File(b, "quotedata.json").lastModified(), new File(a, "quotedata.json").lastModified());
            }
        });
        ArrayList<Category> rows = new ArrayList<>();
        for (File folder : folders) {
            // Rows carry only the folder name, with an empty thumbnail, and that name is what
            // comes back through onCategorySelected.
            rows.add(new Category(folder.getName(), ""));
        }
        RecyclerView designView = findViewById(R.id.rv_designs);
        designView.setLayoutManager(new GridLayoutManager(this, 2));
        designView.setAdapter(new CatAdapter(this, rows, this));
    }

    @Override
    public void onCategorySelected(String name) {
        // If a local and an online folder share a name, the one that sorted first is opened,
        // because the loop returns after the first match.
        for (File folder : folders) {
            if (folder.getName().equals(name)) {
                Intent intent = new Intent(this, CreateThoughts.class).putExtra("folder", name);
                if (folder.getParentFile().equals(onlineDir)) {
                    intent.putExtra("online_quote", new OnlineDesignQt(name));
                }
                startActivity(intent);
                return;
            }
        }
    }
}
