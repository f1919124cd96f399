/*
 * Backs a full-screen ViewPager over a list of MediaObject, inflating one page per item that shows
 * the image, or the video's file, through Glide. Video pages show a play icon tagged with their
 * position; tapping it sets ImageOpenActivity.videoPlayerOpened and starts the player for that
 * item. getItemPosition returns POSITION_NONE, so after mediaList changes and notifyDataSetChanged
 * is called, every page is recreated instead of reused.
 */
package com.dalsafen.photovault.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.ui.ImageOpenActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * <h1>VivePager Adapter for swipping between images and videos</h1>
 */
public class SingleImgAdapter extends PagerAdapter {
    public Context context;
    /**
     * imageView and videoPlayIcon hold only the most recently inflated page's views, because each
     * instantiateItem call overwrites them.
     */
    public PhotoView imageView;
    public LayoutInflater inflater;
    public ImageView videoPlayIcon;
    /**
     * Kept by reference from the constructor, so changes the caller makes to the list show up in
     * getCount and in newly created pages.
     */
    public ArrayList<MediaObject> mediaList;
    /**
     * Set by the constructor; inside instantiateItem, the parameter of the same name shadows it.
     */
    public int position;
    public SingleImgAdapter(ArrayList<MediaObject> mediaList, int position) {
        this.mediaList=mediaList;
        this.position=position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-instantiates them all.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * inflate the pager layout on swipe and load the respective media
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = container.getContext();
        View view = inflater.inflate(R.layout.activity_img_open_item, container, false);
        imageView = view.findViewById(R.id.image_itself);
        videoPlayIcon = view.findViewById(R.id.video_play_icon);
        // The media type decides both whether the play icon is shown and which Glide load is used
        // below.
        if (mediaList.get(position).getType().equals(MediaType.VIDEO)) {
            videoPlayIcon.setVisibility(View.VISIBLE);
            // The tag stores the position, so the click listener can find its item from the
            // clicked view alone.
            videoPlayIcon.setTag(position);
        } else {
            videoPlayIcon.setVisibility(View.GONE);
        }
        String imagePath = null;

        // The path is preferred; when it is null, the name is used as the file location instead.
        if (mediaList.get(position).getPath() != null) {
            imagePath = mediaList.get(position).getPath();
        } else {
            imagePath = mediaList.get(position).getName();
        }
        if (mediaList.get(position).getType().equals(MediaType.VIDEO)) {
            Glide.with(context)
                    .load(Uri.fromFile(new File(imagePath))).placeholder(R.drawable.default_img1).error(R.drawable.default_img1).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        } else {
                Glide.with(context).load("file://"+imagePath).thumbnail(0.5f)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_img1).error(R.drawable.default_img1).into(imageView);

        }
        // PagerAdapter requires the page view to be attached to the container before it is
        // returned.
        container.addView(view, 0);
        videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the player starts.
                ImageOpenActivity.videoPlayerOpened = true;
                // Falls back to the item's name when it has no path, as above.
                String videourl = mediaList.get((int) v.getTag()).getPath();
                if (videourl == null) {
                    videourl = mediaList.get((int) v.getTag()).getName();
                }
                context.startActivity(PlayerActivity.getVideoPlayerIntent(context, videourl, "Video", R.mipmap.play_icons));
            }
        });
        return view;

    }

    /**
     * destroy the pager view on swipe
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


}
