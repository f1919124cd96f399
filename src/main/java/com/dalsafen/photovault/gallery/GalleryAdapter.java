/*
 * Shows one row per album in a RecyclerView, reading the albums from the first map in
 * Datacontroller's mediaByFolder list. Each row shows the album key as its name, the number of
 * items, and a Glide thumbnail of the album's last item. A click passes the row's root view and
 * position to the supplied listener. getItemCount and onBindViewHolder both read that same first
 * map, and rows are matched to positions by the map's key-set order.
 */
package com.dalsafen.photovault.gallery;

import android.annotation.SuppressLint;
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
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.interfaces.OnItemClickListener;
import com.dalsafen.photovault.model.Datacontroller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter keeps a reference to the shared Datacontroller list, so each count and each bind
 * reads the list's current contents.
 */
class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<HashMap<String, ArrayList<MediaObject>>> albumGroups;
    public Context context;
    public Datacontroller dataController;
    public OnItemClickListener itemClickListener;


    public GalleryAdapter(Context context, ArrayList<HashMap<String, ArrayList<MediaObject>>> albums, OnItemClickListener listener) {
        this.albumGroups = new ArrayList<>();
        this.dataController = Datacontroller.getInstance();
        this.context = context;
        // albumGroups points at the Datacontroller list itself, and this adapter only ever reads
        // element 0 of it.
        this.albumGroups = this.dataController.mediaByFolder;
        this.itemClickListener = listener;
    }

    /**
     * Returns one row per key of the first album map, so the list must hold at least one map or
     * get(0) throws.
     */
    @Override
    public int getItemCount() {
        return this.albumGroups.get(0).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        getItemViewType(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The key for a position comes from key-set order. For example, keys {A, B, C} give
        // position 1 the name B. This lines up with getItemCount as long as the map is not changed
        // between calls.
        String albumName = new ArrayList<>(this.albumGroups.get(0).keySet()).get(position);
        itemViewHolder.getAlbumName().setText(albumName);
        itemViewHolder.getCountView().setText(String.valueOf(this.albumGroups.get(0).get(albumName).size()));
        int imgCount = this.albumGroups.get(0).get(albumName).size();
        // The album's last item supplies the thumbnail, so each album list needs at least one
        // entry. getName() is used here as a file path.
        if (this.albumGroups.get(0).get(albumName).get(imgCount - 1).getType().equals(MediaType.VIDEO)) {
            // Videos load from a file Uri without resizing options. Images, below, add a half-size
            // thumbnail pass and centerCrop. Both cache the transformed result on disk and fall
            // back to the small default drawable.
            Glide.with(this.context).load(Uri.fromFile(new File(this.albumGroups.get(0).get(albumName).get(imgCount - 1).getName()))).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).diskCacheStrategy(DiskCacheStrategy.RESULT).into(itemViewHolder.getThumbnail());
        } else {
            Glide.with(this.context).load("file://" + this.albumGroups.get(0).get(albumName).get(imgCount - 1).getName()).thumbnail(0.5f).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).into(itemViewHolder.getThumbnail());
        }
        // The listener captures the position passed to this bind, so it reports the index the row
        // had when it was bound.
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryAdapter.this.itemClickListener.onItemClick(itemViewHolder.rootView, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_gallery_album, viewGroup, false));
    }


    /**
     * Looks up the views of list_item_gallery_album once per holder, so binding only reads these
     * fields.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView albumCount;
        public TextView albumName;
        public ImageView thumbnail;
        public View rootView;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.albumThumb);
            this.albumName = view.findViewById(R.id.list_gallery_album_tv_albumname);
            this.albumCount = view.findViewById(R.id.list_gallery_album_tv_count);
            this.rootView = view.findViewById(R.id.rootView);
        }

        public ImageView getThumbnail() {
            return this.thumbnail;
        }

        public TextView getAlbumName() {
            return this.albumName;
        }

        public TextView getCountView() {
            return this.albumCount;
        }
    }
}
