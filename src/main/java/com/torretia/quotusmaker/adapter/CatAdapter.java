/*
 * Binds category rows, each with a name and a Glide-loaded thumbnail that has a Lottie loading
 * animation over it. A tap passes the category's name string, not the Category object, to the
 * CategoryClickListener supplied at construction. A RequestListener hides the animation when the
 * thumbnail load ends, whether it succeeds or fails. The listener must not be null, because the
 * click handler calls it without checking.
 */
package com.torretia.quotusmaker.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torretia.quotusmaker.AppConstants;
import com.torretia.quotusmaker.R;
import com.torretia.quotusmaker.model.Category;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.CatViewHolder> {

    private List<Category> categories;
    Activity activity;
    AppConstants.CategoryClickListener listener;

    public class CatViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleView;
        ImageView imageView;
        LottieAnimationView progressView;

        public CatViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_cat_name_qt);
            imageView = (ImageView) view.findViewById(R.id.img_cat_image_qt);
            cardView = (CardView) view.findViewById(R.id.mainview_qt);
            progressView = (LottieAnimationView) view.findViewById(R.id.progress_animation);
        }
    }

    public CatAdapter(Activity activity, List<Category> list, AppConstants.CategoryClickListener listener) {
        this.activity = activity;
        this.categories = list;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final CatViewHolder holder, final int position) {
        // The request is built first so that the RequestListener can be attached before into()
        // starts the load.
        final RequestBuilder<Drawable> load = Glide.with(this.activity).load(this.categories.get(position).getCat_thumb());
        // hide the loading animation whether the thumbnail loads or fails
        load.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.progressView.setVisibility(View.GONE);
                // Returning false lets Glide go on with its default handling, such as showing any
                // error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressView.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into the ImageView itself; returning
                // true would leave the image empty.
                return false;
            }
        });
        // into() starts the load, so it has to come after listener() for the callbacks to be
        // registered.
        load.into(holder.imageView);
        holder.titleView.setText(this.categories.get(position).getS_cat());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is looked up by the bind-time position when the tap happens, so it
                // reads whatever the list holds at that index then.
                CatAdapter.this.listener.onCategorySelected(CatAdapter.this.categories.get(position).getS_cat());
            }
        });
    }

    @Override
    public CatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CatViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cat_qt, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }
}
