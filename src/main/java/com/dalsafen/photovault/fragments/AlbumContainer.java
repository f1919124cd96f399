package com.dalsafen.photovault.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsafen.photovault.R;

/**
 * The albums container that TabsFragment puts in its viewpager: its view is a single frame,
 * container_framelayout, into which AlbumFragment is shown once the view exists.
 */
public class AlbumContainer extends BaseContainerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(R.id.container_framelayout);
        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showFragment(new AlbumFragment(), false);
    }
}
