/*
 * Shows the quotes of the category named by the EXTRA_CATEGORY extra as a vertical list, using
 * that name as the screen title. It rereads the whole data file through MainActivity.loadData on
 * each creation and picks the matching category by name. Choosing a quote opens the CreateThoughts
 * editor with the text under the "PASS_STR" extra.
 */
package com.torretia.quotusmaker.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.adapter.QuotesAdapter;
import com.torretia.quotusmaker.model.Quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The quotes of one category; "edit" opens the editor with the quote.
 */
public class QuotesActivity extends AppCompatActivity implements AppConstants.QuoteClickListener {
    public static final String EXTRA_CATEGORY = "category";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        String name = getIntent().getStringExtra(EXTRA_CATEGORY);
        setTitle(name);
        ArrayList<Quote> quotes = new ArrayList<>();
        try {
            JSONArray categories = MainActivity.loadData(this).getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // Every category with that name adds its quotes, so duplicates are concatenated.
                // With no extra, name is null, no category matches and the list stays empty.
                if (category.getString("name").equals(name)) {
                    JSONArray list = category.getJSONArray("quotes");
                    for (int j = 0; j < list.length(); j++) {
                        // Quotes are read as plain strings by index, so a non-string entry makes
                        // getString throw and ends the loading there.
                        quotes.add(new Quote(list.getString(j)));
                    }
                }
            }
        } catch (JSONException | IOException e) {
            // Only logged, and any quotes added before the failure are still shown.
            e.printStackTrace();
        }
        RecyclerView quoteView = findViewById(R.id.rv_quotes);
        quoteView.setLayoutManager(new LinearLayoutManager(this));
        quoteView.setAdapter(new QuotesAdapter(this, quotes, this));
    }

    @Override
    public void onQuoteSelected(String quote) {
        startActivity(new Intent(this, CreateThoughts.class).putExtra("PASS_STR", quote));
    }
}
