/*
 * Shows media thumbnails in a grid where tapping a thumbnail toggles its selection, reporting the
 * running selected count through a ListenerCallback. Selection lives on each MediaObject and is
 * mirrored by a check image in the row. selectedCount is the adapter's tally: the click handler
 * raises or lowers it through the static helpers, and selectAll recounts it from scratch. getView
 * loads videos and photos through Glide in different ways and shows a video badge only for videos.
 */
package com.dalsafen.photovault.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.ListenerCallback;
import com.dalsafen.photovault.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class EditImageAdapter extends ArrayAdapter {
    public ListenerCallback callback;
    public Context context;
    public ArrayList<MediaObject> images;
    /**
     * Starts at 0 and is changed only by the click handler and selectAll; it is not recounted from
     * images on a click, so it matches the items only while all selection changes go through those
     * paths.
     */
    public int selectedCount;

    public EditImageAdapter(Context context, ArrayList<MediaObject> objects, ListenerCallback listener) {
        super(context, R.layout.list_item_gallery, objects);
        this.context = context;
        this.images = objects;
        this.callback = listener;
        this.selectedCount = 0;
    }

    /**
     * Pre-increments and returns the new count, so a count of 2 becomes and reports 3.
     */
    public static int incrementSelectedCount(EditImageAdapter adapter) {
        return ++adapter.selectedCount;
    }

    /**
     * Pre-decrements and returns the new count, so a count of 3 becomes and reports 2.
     */
    public static int decrementSelectedCount(EditImageAdapter adapter) {
        return --adapter.selectedCount;
    }

    /**
     * Gives the anonymous click listener access to the callback through the adapter passed in.
     */
    public static ListenerCallback getCallback(EditImageAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Resets the count, then sets every item to val. With 4 items, val true ends at 4 and false at
     * 0. The callback gets the final count once, and notifyDataSetChanged redraws rows so the
     * check images follow. When images is null nothing changes and the callback is not called.
     */
    public void selectAll(boolean val) {
        this.selectedCount = 0;
        if (this.images != null) {
            for (int i = 0; i < this.images.size(); i++) {
                this.images.get(i).setSelected(val);
                if (val) {
                    this.selectedCount++;
                }
            }
            this.callback.onResult(this.selectedCount);
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.ArrayAdapter
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            // Records the position the row was first created for; reusing the row does not change
            // it.
            holder.position = position;
            convertView = inflater.inflate(R.layout.list_item_gallery, null);
            holder.thumbnail = convertView.findViewById(R.id.imgThumbnail);
            holder.videoIcon = convertView.findViewById(R.id.imgThumbnail_video);
            // This Integer tag is replaced by the holder at the end of getView, and the cast in
            // the else branch relies on that replacement.
            convertView.setTag(Integer.valueOf(position));
            holder.checkBox = convertView.findViewById(R.id.imgBox);
            holder.duration = convertView.findViewById(R.id.txtDuration);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mediaObject = this.images.get(position);
        // Falls back to the item's name when it has no path, so one of the two must be non-null
        // for the load.
        String path_load = holder.mediaObject.getPath() != null ? holder.mediaObject.getPath() : holder.mediaObject.getName();
        if (holder.mediaObject.getType().equals(MediaType.VIDEO)) {
            Glide.with(this.context).load(Uri.fromFile(new File(path_load))).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.thumbnail);
        } else {
            try {
                Glide.with(this.context).load("file://" + path_load).thumbnail(0.5f).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).into(holder.thumbnail);
            } catch (IllegalArgumentException e) {
                FileUtil.logDebug("EXCEPTION: EditImageAdap ", e.getMessage());
            }
        }
        if (holder.mediaObject.getType().equals(MediaType.VIDEO)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // The check image follows the item's selected flag on every bind, so a recycled row shows
        // the state of its new item.
        if (!holder.mediaObject.isSelected()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the old one on each bind; it reads holder.mediaObject at click
        // time, which was just set to this position's item.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A selected item is unselected, the count lowered and reported, and the method
                // returns; otherwise the item is selected and the raised count is reported. For
                // example, with 2 selected, tapping a selected item reports 1.
                if (holder.mediaObject.isSelected()) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.mediaObject.setSelected(false);
                    EditImageAdapter.getCallback(EditImageAdapter.this).onResult(EditImageAdapter.decrementSelectedCount(EditImageAdapter.this));
                    return;
                }
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.mediaObject.setSelected(true);
                EditImageAdapter.getCallback(EditImageAdapter.this).onResult(EditImageAdapter.incrementSelectedCount(EditImageAdapter.this));
            }
        });
        // The holder replaces the earlier Integer tag so later reuse can cast the tag back to
        // ViewHolder.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Per-row cache of the looked-up views plus the MediaObject currently shown, which the click
     * listener reads.
     */
    public static class ViewHolder {
        public ImageView checkBox;
        public TextView duration;
        public MediaObject mediaObject;
        public int position;
        public ImageView thumbnail;
        public ImageView videoIcon;

        public ViewHolder() {
        }
    }
}
