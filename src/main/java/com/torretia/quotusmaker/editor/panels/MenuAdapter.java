/*
 * Shows a menu of icon and label rows built from two parallel lists. A tap reports the row index
 * to the MenuListener set through setMenuListener, which has to happen before the first tap since
 * the listener is called unchecked. The adapter also keeps one integer selection value per icon,
 * which updateSelection replaces before rebinding every row.
 */
package com.torretia.quotusmaker.editor.panels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.MenuListener;
import com.torretia.quotusmaker.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        LinearLayout rowView;

        public MenuViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ivIcon_qt);
            labelView = (TextView) view.findViewById(R.id.tvName_qt);
            rowView = (LinearLayout) view.findViewById(R.id.ll_row_qt);
        }
    }

    ArrayList<String> labels;
    MenuListener menuListener;
    ArrayList<Integer> icons;
    /**
     * Holds one value per icon; the constructor fills it with zeros.
     */
    ArrayList<Integer> selectedValues = new ArrayList<>();

    public MenuAdapter(Activity activity, ArrayList<String> labels, ArrayList<Integer> icons) {
        this.labels = labels;
        this.icons = icons;
        // The size comes from icons while getItemCount uses labels, so icons needs at least as
        // many entries as labels for binding to work.
        for (int i = 0; i < icons.size(); i++) {
            this.selectedValues.add(0);
        }
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.iconView.setImageResource(this.icons.get(position));
        holder.labelView.setText(this.labels.get(position));
        // The tag carries the row index to the click handler.
        holder.rowView.setTag(position);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first argument is always 0; only the tapped index varies.
                MenuAdapter.this.menuListener.onMenuSelected(0, Integer.parseInt(view.getTag().toString()));
            }
        });
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu_list_qt, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * index must be an existing index below icons.size(); set does not append.
     */
    public void updateSelection(int index, int value) {
        this.selectedValues.set(index, value);
        // Rebinds every row after the value at index is replaced.
        notifyDataSetChanged();
    }
}
