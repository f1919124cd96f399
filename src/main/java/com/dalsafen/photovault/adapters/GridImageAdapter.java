/*
 * Shows media thumbnails in a grid using a row layout chosen by the caller, with a video badge on
 * video items. getView inflates a row only when none is recycled and keeps a ViewHolder in the
 * row's tag for reuse. It takes the file path, or the name when there is no path, and loads the
 * thumbnail with Glide while bypassing Glide's memory cache.
 */
package com.dalsafen.photovault.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;

import java.io.File;
import java.util.ArrayList;

public class GridImageAdapter extends ArrayAdapter {
    public Context context;
    public String label;
    public ArrayList<MediaObject> mediaObjects;
    public int layoutResource;

    public static class ViewHolder {
        public ImageView thumbnail;
        public ImageView videoIcon;

        public ViewHolder() {
        }
    }

    /**
     * layoutResource must contain the imgThumbnail and imgThumbnail_video views, which getView
     * looks up in every inflated row.
     */
    public GridImageAdapter(Context context, int layoutResource, ArrayList<MediaObject> mediaObjects, String label) {
        super(context, layoutResource, mediaObjects);
        this.layoutResource = layoutResource;
        this.context = context;
        this.mediaObjects = mediaObjects;
        this.label = label;
    }

    @Override // android.widget.ArrayAdapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // context is cast to Activity, so an adapter built with a non-Activity Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            convertView = inflater.inflate(this.layoutResource, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.imgThumbnail);
            holder.videoIcon = convertView.findViewById(R.id.imgThumbnail_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MediaObject mediaObject = this.mediaObjects.get(position);
        String path_load = mediaObject.getPath() != null ? mediaObject.getPath() : mediaObject.getName();
        if (mediaObject.getType().equals(MediaType.VIDEO)) {
            // Videos load from a File Uri and cache only the transformed result on disk.
            Glide.with(this.context).load(Uri.fromFile(new File(path_load))).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.thumbnail);
        } else {
            Glide.with(this.context).load("file://" + path_load).thumbnail(0.5f).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).skipMemoryCache(true).into(holder.thumbnail);
        }
        // Only VIDEO and PHOTO set the badge; for any other type, a recycled row keeps whatever
        // badge visibility it had before.
        if (mediaObject.getType().equals(MediaType.VIDEO)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else if (mediaObject.getType().equals(MediaType.PHOTO)) {
            holder.videoIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
