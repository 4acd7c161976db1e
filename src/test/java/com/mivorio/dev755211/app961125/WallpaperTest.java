/*
 * Robolectric tests of setting a wallpaper from the grid's context menu and from the viewer's
 * menu. With the storage permission granted, the photo is copied into a folder under the public
 * Pictures directory and registered with MediaStore. It is then offered through a chooser that
 * wraps ACTION_ATTACH_DATA on its MediaStore Uri. Other tests cover an already registered copy, a
 * failed copy, the permission request and its rationale dialog, and devices with no set-as
 * activity, where the system picker or a direct WallpaperManager write is used.
 */
package com.mivorio.dev755211.app961125;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Setting a photo as the wallpaper from the grid and from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The permission that the copy into shared storage is gated on.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Where the copies land; copy("") names the folder itself.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Inspirational Wallpapers HD/" + name);
    }

    private static void grant() {
        // Granted on the application shadow, so the activities' later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /**
     * Clicks the button on the most recent dialog, then idles the main looper so that the work the
     * click posted runs.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Gallery199663 setFromGrid(int position) {
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        // Selects the item by the title the grid's menu shows for it.
        ShareTest.selectGridMenuItem(grid, position, "Set as wallpaper");
        return grid;
    }

    private static Gallery199663_Content setFromViewer(int position) {
        Gallery199663_Content viewer = Robolectric.buildActivity(Gallery199663_Content.class,
                new Intent().putExtra("index_position", position)).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        return viewer;
    }

    /** The copy holds the photo's bytes, has a MediaStore row, and the set-as chooser carries it. */
    private static void assertSetAs(Activity activity, String copyName, String photo) throws Exception {
        byte[] bytes;
        try (InputStream in = activity.getAssets().open(ShareTest.PHOTOS + photo)) {
            bytes = in.readAllBytes();
        }
        // The copy must hold exactly the asset's bytes.
        assertArrayEquals(bytes, Files.readAllBytes(copy(copyName).toPath()));
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // The last insert is the one this set-as made; any earlier inserts in the same test come
        // before it.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // _data points MediaStore at the copy's absolute path.
        assertEquals(copy(copyName).getAbsolutePath(), row.getContentValues().getAsString("_data"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The new row's id is expected to equal the number of inserts so far, so the Uri ends in
        // that count.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + rows.size()), attach.getData());
    }

    @Test
    public void grantedCopiesThePhotoAndOffersSetAs() throws Exception {
        grant();
        Gallery199663 grid = setFromGrid(0);
        // Each new copy takes the next free name, first wallpaper.jpg, then wallpaper1.jpg, then
        // wallpaper2.jpg, even when it is the same photo.
        assertSetAs(grid, "wallpaper.jpg", "photo_01.jpg");
        ShareTest.selectGridMenuItem(grid, 0, "Set as wallpaper");
        assertSetAs(grid, "wallpaper1.jpg", "photo_01.jpg");

        // Viewer position 2 is photo_03.jpg.
        assertSetAs(setFromViewer(2), "wallpaper2.jpg", "photo_03.jpg");
    }

    /** A copy that MediaStore already holds is offered under its row, and the lookup's cursor is closed. */
    private static void assertSetAsKnownRow(Activity activity, Runnable setAs) {
        RoboCursor row = new RoboCursor();
        // A one-row cursor with _ID 7 answers queries on the images table, so the lookup finds an
        // existing row.
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{7}});
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        setAs.run();
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's ATTACH_DATA Uri uses that id instead of a new insert.
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), attach.getData());
        // The code under test must close the lookup cursor.
        assertTrue(row.getCloseWasCalled());
    }

    @Test
    public void knownCopyReusesItsMediaStoreRow() {
        grant();
        Gallery199663 grid = Robolectric.buildActivity(Gallery199663.class).setup().get();
        assertSetAsKnownRow(grid, () -> ShareTest.selectGridMenuItem(grid, 0, "Set as wallpaper"));
        // Built with no index_position extra.
        Gallery199663_Content viewer = Robolectric.buildActivity(Gallery199663_Content.class).setup().get();
        assertSetAsKnownRow(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void failedCopyShowsTheFailureToast() throws Exception {
        grant();
        // copy("") is the folder path; making it a plain file means no copy can be written inside
        // it.
        File folder = copy("");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Gallery199663 grid = setFromGrid(0);
        // No chooser starts when the copy fails.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        Gallery199663_Content viewer = setFromViewer(0);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // Toasts add up within a test: one from the grid and one from the viewer.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void notGrantedAsksFirstAndGoesOnWhenGranted() throws Exception {
        Gallery199663 grid = setFromGrid(1);
        Gallery199663_Content viewer = setFromViewer(2);
        // Without the permission nothing is copied yet; both screens request it with code 2
        // instead.
        assertFalse(copy("wallpaper.jpg").exists());
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Granting before the result callback lets the screens' own check pass as they carry on.
        grant();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The callback finishes the set-as that the screen left pending.
        grid.onRequestPermissionsResult(2, request.requestedPermissions, granted);
        assertSetAs(grid, "wallpaper.jpg", "photo_02.jpg");
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, granted);
        // The viewer's copy takes the next free name, wallpaper1.jpg.
        assertSetAs(viewer, "wallpaper1.jpg", "photo_03.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermission() {
        // With a rationale due, the screen shows a dialog and requests nothing until the positive
        // button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery199663 grid = setFromGrid(0);
        assertNull(shadowOf(grid).getLastRequestedPermission());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        Gallery199663_Content viewer = setFromViewer(0);
        // The negative button requests nothing; the later positive press on the latest dialog
        // does.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsTheFallbackOrADirectWriteSetsIt() throws Exception {
        grant();
        // With activity checks on, an intent that no registered activity takes cannot be started,
        // and none takes ATTACH_DATA or SET_WALLPAPER yet.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery199663 grid = setFromGrid(3);
        WallpaperManager wallpapers = WallpaperManager.getInstance(grid);
        // With neither available, the grid writes the photo straight to the system wallpaper.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts still give only one success toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.picker", "Picker");
        shadowOf(grid.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit intents resolve only to activities whose filter has CATEGORY_DEFAULT.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(grid.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Gallery199663_Content viewer = setFromViewer(3);
        // With a picker present, the viewer starts ACTION_SET_WALLPAPER instead of writing
        // directly.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
