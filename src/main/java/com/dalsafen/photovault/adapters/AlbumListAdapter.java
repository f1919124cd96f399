/*
 * Fills an album list with one row per AlbumList_model item. getView inflates a row only when no
 * recycled row is given, otherwise reusing the ViewHolder kept in the row's tag. Each row shows
 * the item's path as the album title and a file count taken from getPosition. An item with an
 * empty or null name gets either an unlocked folder icon or a Glide-loaded cover thumbnail,
 * depending on whether it has both a type and a cover path. An item with a non-empty name shows a
 * locked folder icon with a lock badge.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.model.AlbumList_model;

import java.io.File;
import java.util.List;

public class AlbumListAdapter extends ArrayAdapter<AlbumList_model> {
    public Context context;
    public DBAdapter dbAdapter;
    public LayoutInflater inflater;
    /**
     * This is the same list handed to ArrayAdapter, and getItem reads from it directly.
     */
    public final List<AlbumList_model> items;
    public int lastPosition = 0;

    public static class ViewHolder {
        @BindView(R.id.album_count)
        public TextView countText;
        @BindView(R.id.lay)
        public LinearLayout lay;
        @BindView(R.id.lock_album)
        public ImageView lock;
        @BindView(R.id.imgalbumlogo)
        public ImageView logo;
        @BindView(R.id.imgalbumlogo_icon)
        public ImageView logo_icon;
        @BindView(R.id.album_name)
        public TextView text;

        /**
         * Fills the annotated view fields from the row by id through the generated binding class,
         * so each id must exist in album_listitem.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public AlbumListAdapter(Activity activity, List<AlbumList_model> items) {
        super(activity, R.layout.album_listitem, items);
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        this.dbAdapter = new DBAdapter(activity);
        this.context = activity;
    }

    @Override
    public AlbumList_model getItem(int position) {
        // Reads straight from items, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // attachToRoot is false so the parent's layout params are applied without adding the
            // row; the ListView adds it itself.
            view = this.inflater.inflate(R.layout.album_listitem, viewGroup, false);
            viewHolder = new ViewHolder(view);
            // Storing the holder as the tag lets recycled rows skip the view lookups in the else
            // branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AlbumList_model item = getItem(position);
        viewHolder.text.setText(item.getPath());
        MediaType type = item.getType();
        String coverPath = item.getCoverPath();
        // getPosition is read as the file count: 0 gives "No image added yet!", 1 gives "1 File"
        // and 5 gives "5 Files".
        if (item.getPosition() == 0) {
            viewHolder.countText.setText("No image added yet!");
        } else {
            String fileWord = "Files";
            if (item.getPosition() == 1) {
                fileWord = "File";
            }
            viewHolder.countText.setText(item.getPosition() + " " + fileWord);
        }
        // A null or empty name selects the unlocked look; any other name selects the locked look
        // in the else branch.
        if (item.getName() == null || item.getName().isEmpty()) {
            if (type == null || coverPath == null) {
                viewHolder.logo.setVisibility(View.VISIBLE);
                viewHolder.logo_icon.setVisibility(View.GONE);
                // Clearing logo cancels any Glide request left from a recycled row so it cannot
                // later overwrite the folder icon.
                Glide.clear(viewHolder.logo);
                viewHolder.logo.setImageResource(R.mipmap.unlocked_folder_icon);
            } else {
                viewHolder.logo.setVisibility(View.GONE);
                viewHolder.logo_icon.setVisibility(View.VISIBLE);
                (type.equals(MediaType.PHOTO) ? Glide.with(this.context).load("file://" + coverPath).thumbnail(0.5f).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small) : Glide.with(this.context).load(Uri.fromFile(new File(coverPath))).centerCrop().placeholder(R.drawable.default_img_small).error(R.drawable.default_img_small).diskCacheStrategy(DiskCacheStrategy.RESULT)).into(viewHolder.logo_icon);
            }
            // Resource 0 removes any lock badge a recycled locked row may still show.
            viewHolder.lock.setImageResource(0);
        } else {
            // Visibility is reset in every branch because a recycled row may arrive in the other
            // branch's state.
            viewHolder.logo.setVisibility(View.VISIBLE);
            viewHolder.logo_icon.setVisibility(View.GONE);
            viewHolder.logo.setImageResource(R.mipmap.locked_folder_icon);
            viewHolder.lock.setImageResource(R.mipmap.lock_icon);
        }
        return view;
    }
}
