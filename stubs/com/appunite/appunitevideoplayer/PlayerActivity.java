package com.appunite.appunitevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Stand-in for the appunite video player's PlayerActivity (the library is not served): a screen
 * that plays the video at the url it is started with, in an android.widget.VideoView with media
 * controls. getVideoPlayerIntent(context, url, title, iconRes) builds the intent that starts it;
 * the title becomes the screen's title and iconRes its action bar icon, where there is an action
 * bar.
 * It must be declared in the manifest.
 */
public class PlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_URL = "video_url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ICON = "icon";

    private VideoView videoView;

    public static Intent getVideoPlayerIntent(Context context, String url, String title, int iconRes) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ICON, iconRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_VIDEO_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        int iconRes = intent.getIntExtra(EXTRA_ICON, 0);
        if (title != null) {
            setTitle(title);
        }
        if (iconRes != 0 && getActionBar() != null) {
            getActionBar().setIcon(iconRes);
        }

        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        if (url != null) {
            // The app passes a file path; a url with a scheme is taken as it is.
            videoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
