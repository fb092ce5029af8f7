/*
 * Lists the editor's layers, showing text layers (type 0) with their trimmed text and image layers
 * (type 1) with their bitmap. Each row has a visibility toggle and a reorder handle. Pressing the
 * handle starts an ItemTouchHelper drag, and the helper reports moves back through the
 * DragListener callbacks. Each move reorders the list and keeps selectedPosition on the same
 * layer. setTouchHelper must be called before any handle is pressed, and setActionListener before
 * any visibility tap, because both are used there without a null check; only onItemMoved checks
 * the listener.
 */
package com.torretia.quotusmaker.editor.panels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.ItemTouchSupport;
import com.torretia.quotusmaker.EditotQuotus.UtilsEditos.LayerItem;
import com.torretia.quotusmaker.R;

import java.util.ArrayList;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerViewHolder> implements ItemTouchSupport.DragListener {

    public interface LayerActionListener {
        public void onLayerMoved(int i);

        public void onVisibilityToggled(int i);
    }

    Activity activity;
    LayerActionListener actionListener;
    ArrayList<LayerItem> layers;
    /**
     * Index of the selected layer in layers; onItemMoved keeps it pointing at the same layer when
     * rows move.
     */
    int selectedPosition;
    private ItemTouchHelper touchHelper;

    public static class LayerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView labelView;
        ImageView reorderHandle;
        ImageView visibilityButton;

        LayerViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.iv_qt);
            labelView = (TextView) view.findViewById(R.id.tv_qt);
            reorderHandle = (ImageView) view.findViewById(R.id.iv_reorder_qt);
            visibilityButton = (ImageView) view.findViewById(R.id.iv_visibility_qt);
        }
    }

    public LayerAdapter(Activity activity, ArrayList<LayerItem> layers, int selectedPosition) {
        this.layers = layers;
        this.activity = activity;
        this.selectedPosition = selectedPosition;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(final LayerViewHolder holder, final int position) {
        final LayerItem layerItem = this.layers.get(position);
        if (layerItem.getType() == 0) {
            holder.labelView.setText(layerItem.getText().trim());
            holder.thumbView.setImageResource(R.drawable.ic_format_size);
        } else if (1 == layerItem.getType()) {
            holder.labelView.setText(this.activity.getString(R.string.str_image));
            holder.thumbView.setImageBitmap(layerItem.getBitmap());
        }
        holder.visibilityButton.setImageResource(layerItem.isVisible() ? R.drawable.ic_visibility : R.drawable.ic_visibility_off);
        // The tag stores the bind-time position for the click handler; onDragFinished rebinds
        // every row so that the tags match the new order.
        holder.visibilityButton.setTag(position);
        holder.visibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                // The icon is set to the opposite of the layer's current isVisible value before
                // the listener is told. The adapter never changes the flag itself.
                holder.visibilityButton.setImageResource(LayerAdapter.this.layers.get(position).isVisible() ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
                LayerAdapter.this.actionListener.onVisibilityToggled(position);
            }
        });
        holder.reorderHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // start dragging as soon as the handle is pressed
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // startDrag hands this holder to ItemTouchHelper; returning false leaves the
                    // touch event unconsumed.
                    LayerAdapter.this.touchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layers_list_qt, viewGroup, false));
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
        // Every row is rebound so that views depending on the selection refresh.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.layers.size();
    }

    public void setActionListener(LayerActionListener layerActionListener) {
        this.actionListener = layerActionListener;
    }

    public void setLayers(ArrayList<LayerItem> layers) {
        // No notify call is made here, so the caller must refresh the adapter after swapping the
        // list.
        this.layers = layers;
    }

    /**
     * Empty hook that onItemMoved calls with the updated selection after each move.
     */
    public void onSelectionChanged(int i) {
    }

    public void setTouchHelper(ItemTouchHelper helper) {
        this.touchHelper = helper;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onItemSelected(int i) {
    }

    /**
     * Moves one layer from fromPosition to toPosition; with [A, B, C], moving 0 to 2 gives
     * [B, C, A].
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A new LayerItem is built from the source entry before the original is removed, then
        // inserted at the target index.
        LayerItem layerItem = new LayerItem(this.layers.get(fromPosition));
        this.layers.remove(fromPosition);
        this.layers.add(toPosition, layerItem);
        // notifyItemMoved animates the row without rebinding it, which leaves position tags stale
        // until onDragFinished.
        notifyItemMoved(fromPosition, toPosition);
        // Selection follows the moved layer. The layers between the two slots, the one in the
        // target slot included, shift one step toward the source.
        if (fromPosition == this.selectedPosition) {
            this.selectedPosition = toPosition;
        } else if (fromPosition < this.selectedPosition && this.selectedPosition <= toPosition) {
            // With [A, B, C] and B selected at 1, moving 0 to 2 gives [B, C, A], and the selection
            // drops to 0, where B now sits.
            this.selectedPosition--;
        } else if (toPosition <= this.selectedPosition && this.selectedPosition < fromPosition) {
            // With [A, B, C] and B selected at 1, moving 2 to 0 gives [C, A, B], and the selection
            // rises to 2.
            this.selectedPosition++;
        }
        if (this.actionListener != null) {
            // Only the target index is reported, and only if a listener has been set.
            this.actionListener.onLayerMoved(toPosition);
        }
        onSelectionChanged(this.selectedPosition);
    }

    @Override
    public void onItemClear(int i) {
    }

    @Override
    public void onDragFinished() {
        // A full rebind at the end of the drag refreshes the position tags and icons for every row
        // in the new order.
        notifyDataSetChanged();
    }
}
