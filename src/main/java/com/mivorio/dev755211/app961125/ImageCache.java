/*
 * Caches asset photos that Glide decodes as BitmapDrawables, keyed by asset path, in one
 * process-wide instance. A hit returns the drawable at once. A miss starts an asynchronous load
 * and returns null; the result is stored later and handed to the caller's ImageLoadCallback.
 */
package com.mivorio.dev755211.app961125;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Keeps the photos loaded from the assets with Glide, by asset path. */
public final class ImageCache {
    private static ImageCache instance;
    private final Context context;
    /**
     * LruCache counts each entry as 1 by default, so at most 16 drawables are kept and the least
     * recently used is dropped first.
     */
    private final LruCache<String, BitmapDrawable> images = new LruCache<>(16);

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever activity
        // asked first.
        if (instance == null)
            instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns the cached image, or null after starting a load whose result reaches the callback on
     * the main thread.
     */
    public BitmapDrawable getImage(final String fileName, final ImageLoadCallback callback) {
        BitmapDrawable image = images.get(fileName);
        if (image != null)
            return image;
        Glide.with(context).load(Uri.parse("file:///android_asset/" + fileName)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        images.put(fileName, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        return null;
    }
}
