/*
 * Shows a list of quotes, each with an edit button and a share button. Edit passes the quote text
 * to the QuoteClickListener supplied at construction. Share hands the text and the activity to
 * AppConstants.share. Both handlers read the quote at the position the row was bound with, and
 * they call the listener without a null check.
 */
package com.torretia.quotusmaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.model.Quote;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuotesViewHolder> {

    private List<Quote> quotes;
    Activity activity;
    AppConstants.QuoteClickListener listener;

    public class QuotesViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText;
        ImageView editButton;
        ImageView shareButton;

        public QuotesViewHolder(View view) {
            super(view);
            quoteText = (TextView) view.findViewById(R.id.txt_quot_qt);
            editButton = (ImageView) view.findViewById(R.id.btn_edit_qt);
            shareButton = (ImageView) view.findViewById(R.id.btn_share_qt);
        }
    }

    public QuotesAdapter(Activity activity, List<Quote> list, AppConstants.QuoteClickListener listener) {
        this.activity = activity;
        this.quotes = list;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(QuotesViewHolder holder, final int position) {
        // Concatenating with an empty string always produces a String; if getS_quotes returns
        // null, the row shows the text "null" and no exception is thrown.
        holder.quoteText.setText(this.quotes.get(position).getS_quotes() + "");
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the quote's text reaches the listener; the Quote object itself is not
                // passed.
                QuotesAdapter.this.listener.onQuoteSelected(QuotesAdapter.this.quotes.get(position).getS_quotes());
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is handled entirely by AppConstants, so this adapter builds no intent
                // itself.
                AppConstants.share(QuotesAdapter.this.activity, QuotesAdapter.this.quotes.get(position).getS_quotes());
            }
        });
    }

    @Override
    public QuotesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuotesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_quotus_qt, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.quotes.size();
    }
}
