/*
 * Robolectric tests of browsing that build the grid and viewer activities, drive them through
 * clicks, menu items and lifecycle steps, and inspect their views, started intents and fragments
 * directly. Background image loads are awaited by idling the main looper, where Glide delivers its
 * results. The helpers here are shared, and openPhoto passes the grid's recorded intent to the
 * viewer as the system would.
 */
package com.mivorio.dev755211.app961125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Browsing: the grid, opening a photo, captions, up, Glide's module and the detaching grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** Runs the main looper until the photos that Glide loads in the background have arrived. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about five seconds; if the photos never arrive it
        // returns anyway and the caller's assertions fail.
        for (int i = 0; i < 200; i++) {
            // Runs the tasks posted to the main looper, where the load callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views)
                loaded &= view.getDrawable() != null;
            if (loaded)
                return;
            Thread.sleep(25);
        }
    }

    static ImageView thumbnail(Gallery199663 grid, int position) {
        // The child index matches the position only while every cell is laid out, as the first
        // test checks.
        return (ImageView) grid.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static Gallery199663_Content openPhoto(int position) {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        grid.recyclerView.getChildAt(position).performClick();
        // Takes the intent the grid recorded instead of starting it, and builds the viewer from
        // it.
        Intent started = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery199663_Content.class, started).setup().get();
    }

    static PhotoViewerFragment page(Gallery199663_Content viewer, int position) {
        // Reads the fragment that the viewer's pager adapter keeps for that position.
        return (PhotoViewerFragment) viewer.pagerAdapter.photoFragments.get(position).get();
    }

    private static boolean showsUpArrow(Activity activity) {
        // Tests the bit that setDisplayHomeAsUpEnabled turns on in MivorioActivity.onCreate.
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void gridShowsOneLoadedThumbnailPerPhoto() throws Exception {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        int photos = grid.getResources().getStringArray(R.array.Gallery199663_photo_index_files).length;
        assertEquals("Photo Gallery", grid.getTitle().toString());
        // One child per photo means every cell was laid out.
        assertEquals(photos, grid.recyclerView.getChildCount());
        ImageView[] thumbnails = new ImageView[photos];
        for (int i = 0; i < photos; i++)
            thumbnails[i] = thumbnail(grid, i);
        awaitImages(thumbnails);
        for (ImageView thumbnail : thumbnails) {
            assertNotNull(thumbnail.getDrawable());
            // A null tag means the image reached the view through the cache hit or its callback.
            assertNull(thumbnail.getTag());
        }
        assertFalse(showsUpArrow(grid));
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        grid.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery199663_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra and picks the viewer's first
        // page.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery199663_Content viewer = Robolectric.buildActivity(Gallery199663_Content.class, started).setup().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        PhotoViewerFragment shown = page(viewer, 1);
        assertEquals("Green square", shown.titleView.getText().toString());
        assertEquals("A white square on green.", shown.captionView.getText().toString());
    }

    @Test
    public void captionsToggleOnAllPagesAndSurviveRotation() {
        ActivityController<Gallery199663_Content> controller = Robolectric.buildActivity(
                Gallery199663_Content.class, new Intent().putExtra("index_position", 1)).setup();
        Gallery199663_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(viewer, 1).captionView.getVisibility());
        // Toggling reaches the neighbouring pages too, not only the one on screen.
        assertEquals(View.GONE, page(viewer, 0).captionView.getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 1).captionView.getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 2).captionView.getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Hides the captions, then re-creates the viewer as a rotation would; both the hidden
        // state and the current page survive.
        viewer = controller.recreate().get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.GONE, page(viewer, 1).captionView.getVisibility());
    }

    @Test
    public void upFromViewerReturnsToGrid() {
        Gallery199663_Content viewer = openPhoto(0);
        assertTrue(showsUpArrow(viewer));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery199663.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP reuses a grid already in the task and drops the screens above it instead of
        // stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void glideDecodesWithTheConfiguredFormat() throws Exception {
        Gallery199663_Content viewer = openPhoto(2);
        ImageView photo = page(viewer, 2).photoView;
        awaitImages(photo);
        // The decoded bitmap's config shows which format Glide used.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void destroyedGridDropsItsAdapter() {
        ActivityController<Gallery199663> controller = Robolectric.buildActivity(Gallery199663.class).setup();
        DetachingRecyclerView recycler = (DetachingRecyclerView) controller.get().recyclerView;
        assertNotNull(recycler.getAdapter());
        // Destroying the grid detaches its adapter and leaves the recycler with no children.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
        assertEquals(0, recycler.getChildCount());
    }
}
