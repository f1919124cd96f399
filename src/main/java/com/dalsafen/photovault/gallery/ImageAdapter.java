/*
 * Binds a list of MediaObject items to thumbnail rows in a RecyclerView and toggles an item's
 * selection when its image is tapped. The selected flag lives on the MediaObject itself, so a
 * recycled row redraws the right box on its next bind. Glide loads each image from the file path
 * held in the item's name. setItems either replaces the list or prepends to it, then redraws
 * everything.
 */
package com.dalsafen.photovault.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.dalsafen.photovault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean enabled;
    public ArrayList<MediaObject> items;
    public Set<Object> selections;
    public AdRequest adRequest;

    public Context context;

    public ImageAdapter(Context context, ArrayList<MediaObject> paths) {
        this.context = context;
        this.enabled = true;
        items = paths;
        selections = new HashSet<>();
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The click listener reads mediaObject from here, so it acts on whichever item the row
     * currently shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, selectionBox, videoThumbnail;
        public MediaObject mediaObject;
        public TextView duration;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgThumbnail);
            videoThumbnail = itemView.findViewById(R.id.imgThumbnail_video);
            this.selectionBox = itemView.findViewById(R.id.imgBox);
            this.duration = itemView.findViewById(R.id.txtDuration);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);

        final ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        // The default image is set first so a recycled row does not show the previous item's
        // picture while Glide loads.
        itemHolder.thumbnail.setImageResource(R.drawable.default_img_small);
        itemHolder.mediaObject = items.get(position);
        if (!itemHolder.mediaObject.isSelected()) {
            itemHolder.selectionBox.setVisibility(View.GONE);
        } else {
            itemHolder.selectionBox.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind; it flips the box and the item's flag together so
        // they stay in step.
        itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemHolder.mediaObject.isSelected()) {
                    itemHolder.selectionBox.setVisibility(View.GONE);
                    itemHolder.mediaObject.setSelected(false);
                } else {
                    itemHolder.selectionBox.setVisibility(View.VISIBLE);
                    itemHolder.mediaObject.setSelected(true);
                }
            }
        });

        if (itemHolder.mediaObject.getType().equals(MediaType.PHOTO)) {
            itemHolder.duration.setVisibility(View.GONE);
            itemHolder.videoThumbnail.setVisibility(View.GONE);
            // thumbnail(0.5f) shows a half-size version first, and ALL caches both the source and
            // the resized data on disk.
            Glide.with(context).load(Uri.fromFile(new File(itemHolder.mediaObject.getName())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small)
                    .into(itemHolder.thumbnail);
        } else {
            // Any non-photo type takes this branch and gets the video overlay icon; it skips the
            // memory cache and caches only the resized result on disk.
            itemHolder.duration.setVisibility(View.GONE);
            itemHolder.videoThumbnail.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.fromFile(new File(itemHolder.mediaObject.getName())))
                    .placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(itemHolder.thumbnail);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_gallery, viewGroup, false));
    }


    /**
     * reload must be non-null because it is unboxed, and atFront too when items is non-empty. With
     * atFront, [a, b] plus new [c] becomes [c, a, b] inside the same list the constructor
     * received; otherwise the reference is swapped. Null or empty input keeps the old list but
     * still redraws.
     */
    public void setItems(ArrayList<MediaObject> items, Boolean reload, Boolean atFront) {
        reload.booleanValue();
        if (items != null && items.size() > 0) {
            if (atFront) {
                this.items.addAll(0, items);
            } else {
                this.items = items;
            }
        }
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
