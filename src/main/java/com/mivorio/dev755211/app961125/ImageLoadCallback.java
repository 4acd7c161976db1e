package com.mivorio.dev755211.app961125;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded image in its view, unless the view has been bound to another file since. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String fileName;

    public ImageLoadCallback(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    public void onImageLoaded(BitmapDrawable image) {
        // The owner tags the view with the file it wants. A mismatch means the view has been bound
        // to another file since, so this image is dropped. Clearing the tag marks the view as
        // filled.
        if (fileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
            imageView.setTag(null);
        }
    }
}
