/*
 * Reads assets/data.json and fills two lists from it. Quote categories (name and thumbnail) go
 * into a two-column grid, and apps (name, logo and link) go into a horizontal row. A tapped
 * category opens QuotesActivity with its name, and two buttons open the saved creations and
 * designs screens. loadData is static and package-visible because QuotesActivity reads the same
 * file through it.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.adapter.AppAdapter;
import com.torretia.quotusmaker.adapter.CatAdapter;
import com.torretia.quotusmaker.model.AppInfo;
import com.torretia.quotusmaker.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The start screen: the quote categories, the apps, and the ways to the saved creations and
 * designs.
 */
public class MainActivity extends AppCompatActivity implements AppConstants.CategoryClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList<AppInfo> apps = new ArrayList<>();
        // A read or parse failure is only logged. The entries added before it stay, and the screen
        // is still built, possibly with empty lists.
        try {
            JSONObject data = loadData(this);
            // getJSONArray and getString throw when a key is missing. So one category without
            // "thumb" stops the loop there and also skips every app.
            JSONArray categoryList = data.getJSONArray("categories");
            for (int i = 0; i < categoryList.length(); i++) {
                JSONObject category = categoryList.getJSONObject(i);
                categories.add(new Category(category.getString("name"), category.getString("thumb")));
            }
            JSONArray appList = data.getJSONArray("apps");
            for (int i = 0; i < appList.length(); i++) {
                JSONObject app = appList.getJSONObject(i);
                apps.add(new AppInfo(app.getString("name"), app.getString("logo"), app.getString("link")));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        RecyclerView categoryView = findViewById(R.id.rv_categories);
        categoryView.setLayoutManager(new GridLayoutManager(this, 2));
        categoryView.setAdapter(new CatAdapter(this, categories, this));
        RecyclerView appView = findViewById(R.id.rv_apps);
        appView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appView.setAdapter(new AppAdapter(this, apps));
        findViewById(R.id.btn_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreationsActivity.class));
            }
        });
        findViewById(R.id.btn_designs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DesignsActivity.class));
            }
        });
    }

    @Override
    public void onCategorySelected(String category) {
        // The category name is the only link between the screens, and QuotesActivity looks it up
        // again in data.json.
        startActivity(new Intent(this, QuotesActivity.class).putExtra(QuotesActivity.EXTRA_CATEGORY, category));
    }

    // the categories, their quotes and the apps, from assets/data.json
    static JSONObject loadData(Context context) throws IOException, JSONException {
        // Sizes the buffer from available() and decodes as UTF-8 only the bytes that the single
        // read call returned.
        InputStream input = context.getAssets().open("data.json");
        try {
            byte[] bytes = new byte[input.available()];
            int length = input.read(bytes);
            return new JSONObject(new String(bytes, 0, length, StandardCharsets.UTF_8));
        } finally {
            // Closing in finally releases the asset stream whether parsing succeeds or throws.
            input.close();
        }
    }
}
