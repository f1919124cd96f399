/*
 * Sets up the Universal Image Loader singleton when the app process starts, before any activity
 * uses it. The loader gets three threads, tasks in FIFO order, one cached size per image, and a
 * memory cache of weak references that the garbage collector may clear.
 */
package com.dalsafen.photovault.gallery;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class GalleryAplication extends Application {
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new WeakMemoryCache()).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
    }
}
