/*
 * Builds one viewer page in code from values in its arguments Bundle, with the photo filling the
 * space above a title and a caption. The photo comes from the shared ImageCache: it is drawn at
 * once on a hit, or later through ImageLoadCallback. While a load is pending, the view's tag names
 * the file it is waiting for. Caption visibility can be changed later, and when saved into the
 * arguments it outlives re-creation of the page.
 */
package com.mivorio.dev755211.app961125;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the framework keeps the arguments Bundle when it re-creates the fragment,
     * unlike the fields below.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    ImageView photoView;
    TextView titleView;
    TextView captionView;

    /**
     * Pages should come from here so that onCreateView finds its arguments, which it reads without
     * a null check.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache cache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A page that the pager re-creates after rotation was handed no cache.
        if (imageCache == null)
            imageCache = ImageCache.getInstance(getActivity());
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        photoView = new ImageView(getActivity());
        // Height 0 with weight 1 gives the photo all the height that the title and caption leave.
        page.addView(photoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        titleView = text(args.getString(TITLE));
        page.addView(titleView);
        captionView = text(args.getString(CAPTION));
        page.addView(captionView);
        // No save is needed, because the value was just read from the arguments.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

        String assetPath = args.getString(ASSET_PATH);
        photoView.setTag(assetPath);
        BitmapDrawable image = imageCache.getImage(assetPath, new ImageLoadCallback(photoView, assetPath));
        // A hit brings no callback, so the drawable is set here and the tag cleared as the
        // callback would do.
        if (image != null) {
            photoView.setImageDrawable(image);
            photoView.setTag(null);
        }
        getActivity().registerForContextMenu(photoView);
        return page;
    }

    private TextView text(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /** Shows or hides the caption; with save, a re-created page shows it the same way. */
    public void setCaptionVisible(boolean visible, boolean save) {
        // Writing to the arguments lets a re-created page read the new value in onCreateView.
        if (save)
            getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Null until onCreateView has built the page; until then only the saved value takes
        // effect.
        if (captionView != null)
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
