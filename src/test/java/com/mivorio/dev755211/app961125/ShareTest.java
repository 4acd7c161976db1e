/*
 * Robolectric tests of sharing. A photo shared from the grid's context menu or the viewer's menu
 * travels as a provider Uri inside a chooser, and the provider answers type, name, size and byte
 * queries for it. The tests also check how the provider answers and fails for a missing file and
 * for a Uri with no path.
 */
package com.mivorio.dev755211.app961125;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Sharing a photo, and the provider that the receiving app reads it through. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Provider Uris are this prefix followed by the asset path under PHOTOS.
     */
    static final String PROVIDER = "content://com.mivorio.dev755211.app961125.provider.FileAssetProvider/";
    static final String PHOTOS = "Gallery199663/gallery_961125_755211_199663/";

    /** Builds the context menu that the grid cell at position shows, and selects the item titled so. */
    static void selectGridMenuItem(Gallery199663 grid, int position, String title) {
        View cell = grid.recyclerView.getChildAt(position);
        // Each cell's tag is the listener that fills its context menu; calling it directly skips
        // the long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((View.OnCreateContextMenuListener) cell.getTag()).onCreateContextMenu(menu, cell, null);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Dispatches the item the way the window does for a context-menu choice.
                grid.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        // Reached only when no item has the title.
        fail("no menu item " + title);
    }

    private static Uri sharedUri(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridAndViewerShareThePhotoThroughTheProvider() {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        selectGridMenuItem(grid, 1, "Share");
        // Position 1 maps to photo_02.jpg, because positions count from 0 and file names from 01.
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_02.jpg"), sharedUri(grid));

        Gallery199663_Content viewer = Robolectric.buildActivity(Gallery199663_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Position 3 likewise maps to photo_04.jpg.
        assertEquals(Uri.parse(PROVIDER + PHOTOS + "photo_04.jpg"), sharedUri(viewer));
    }

    @Test
    public void receivingAppReadsNameSizeAndBytes() throws Exception {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        byte[] photo;
        // Reads the expected bytes straight from the assets, bypassing the provider.
        try (InputStream in = grid.getAssets().open(PHOTOS + "photo_02.jpg")) {
            photo = in.readAllBytes();
        }
        ContentResolver resolver = grid.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "photo_02.jpg");
        // The type, display name and size must all match the asset.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Compares byte for byte through an asset file descriptor, as a receiving app would read
        // the photo.
        try (InputStream in = resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset still yields a cursor, but one without the SIZE column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the requested
            // Uri.
            assertEquals(grid.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }

        // Dropping the trailing slash leaves a Uri with the provider's authority and no path.
        Uri noPath = Uri.parse(PROVIDER.substring(0, PROVIDER.length() - 1));
        try (Cursor cursor = resolver.query(noPath, null, null, null, null)) {
            // The query still answers with a row, while both ways of opening below throw.
            assertTrue(cursor.moveToFirst());
        }
        try {
            resolver.openAssetFileDescriptor(noPath, "r");
            fail("opened a provider Uri without a path");
        } catch (FileNotFoundException e) {
            assertEquals(grid.getString(R.string.unable_to_open_file, noPath), e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(noPath, "image/*", null);
            fail("opened a provider Uri without a path");
        } catch (FileNotFoundException expected) {
        }
    }
}
