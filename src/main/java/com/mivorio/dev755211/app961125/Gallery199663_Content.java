/*
 * Shows a swipeable pager of photos bundled as assets, with their file names, titles and captions
 * read from parallel string arrays, and lets the user share the current photo or set it as
 * wallpaper. onCreate builds a PhotoPagerAdapter, which creates one PhotoViewerFragment per array
 * entry and keeps weak references to the live ones. Scroll, selection and the captions menu item
 * use those references to push captionState to the fragments. Wallpaper requests from either menu
 * go through checkPermissionThenSet and then setAsWallpaper. setAsWallpaper either streams the
 * asset into WallpaperManager or copies it to the public Pictures folder and offers a "set as"
 * chooser, and wallpaperPending links those writes to the wallpaper-changed receiver that shows a
 * success toast.
 */
package com.mivorio.dev755211.app961125;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery199663_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static helper shared by every instance of this activity and consulted only by
     * isParentReachable.
     */
    private static MivorioActivity.NavigationHelper parentChecker;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Request code for the permission request made from the rationale dialog;
     * checkPermissionThenSet sets it to 2 on every call so it matches the case handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    int selectedPosition;
    /**
     * When true, onCreate moves the pager to the page named by the "index_position" intent extra.
     */
    private boolean restoreSelection;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write so that the next wallpaper-changed broadcast
     * shows the success toast; it is cleared on failure and after the toast.
     */
    private boolean wallpaperPending;
    /**
     * Caption visibility applied to every page; captionsEnabled only decides whether the toggle
     * menu item exists. It survives recreation under the "CaptionState" key.
     */
    private boolean captionState;
    /**
     * Obtained in onCreate and passed to each fragment that getItem creates, so it is null until
     * onCreate runs.
     */
    private ImageCache imageCache;

    static {
        parentChecker = new MivorioActivity.NavigationHelper();
    }

    public Gallery199663_Content() {
        this.selectedPosition = -1;
        this.restoreSelection = true;
        // Devices that report no wallpaper support lose the wallpaper context and options items,
        // and setAsWallpaper returns at once.
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperPending = false;
        this.captionState = this.captionsEnabled;
        this.imageCache = null;
    }

    private Uri copyImageToPictures(int idx, boolean wallpaper) {
        Uri wallpaperImageUri;
        File wallpaperImageFile;
        String copyExt;
        String copyName;
        String copyUri;
        File saveDir;

        wallpaperImageUri = null;
        wallpaperImageFile = null;
        String photoPath = getPhotoPath(idx);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String sourceName = uri.getLastPathSegment();
                // Takes the extension from the last "." onward; for example, "sunset.jpg" gives
                // ".jpg".
                String sourceExt = sourceName.substring(sourceName.lastIndexOf("."));
                if (wallpaper) {
                    if (sourceName == null || "".equals(sourceName)) {
                        copyName = "wallpaper";
                        copyExt = ".jpg";
                    } else {
                        copyName = "wallpaper";
                        copyExt = sourceName.substring(sourceName.lastIndexOf("."));
                    }
                } else if (sourceName == null || "".equals(sourceName)) {
                    copyExt = ".jpg";
                    copyName = "image";
                } else {
                    copyExt = sourceExt;
                    copyName = sourceName;
                }

                // The public Pictures directory API exists from API 8; older versions build the
                // same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Inspirational Wallpapers HD");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Inspirational Wallpapers HD");
                }
                // If the directory cannot be created, the failure shows up later as an IOException
                // from the copy, which the catch below handles.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                if (saveDir.getAbsolutePath() != null) {
                    copyUri = uniqueFileUri(saveDir.getAbsolutePath(), copyName, copyExt);
                } else {
                    copyUri = null;
                }
                if (copyUri != null) {
                    wallpaperImageUri = Uri.parse(copyUri);
                    if (wallpaperImageUri != null) {
                        wallpaperImageFile = new File(wallpaperImageUri.getPath());
                    }
                }
                if (wallpaperImageFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed; for other assets it
                        // throws an IOException, which ends up in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), wallpaperImageFile);
                        // The scan lets gallery apps see the copy and gives the MediaStore lookup
                        // in setAsWallpaper a row to find.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperImageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null return tells setAsWallpaper to stop, since the failure toast has
                        // already been shown here.
                        wallpaperImageUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return wallpaperImageUri;
    }

    private static String uniqueFileUri(String path, String file, String ext) {
        String filename = file + ext;
        File f = new File(path, filename);

        int i = 0;
        while(f.exists()) {
            i++;
            filename = file + i + ext;
            f = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Sets the current page as wallpaper right away when external-storage write permission is
     * held. Otherwise it requests the permission, first showing a rationale dialog when the system
     * says one is due. A grant resumes in onRequestPermissionsResult under request code 2.
     */
    private void checkPermissionThenSet() {
        this.permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener onRequestPermission = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener; any button other than OK closes the
                        // dialog without requesting the permission.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery199663_Content.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                Gallery199663_Content.this.permissionRequestCode);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, onRequestPermission)
                        .setNegativeButton(android.R.string.cancel, onRequestPermission)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Indices outside the adapter's range are ignored; for example, idx + 1 past the last page
     * during a scroll does nothing. instantiateItem returns the fragment the adapter already holds
     * for that position or creates it through getItem, and it also refreshes the weak reference in
     * photoFragments. save is passed unchanged to the fragment.
     */
    private void setFragmentCaption(int index, boolean visible, boolean save) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, save);
            }
        }
    }

    /**
     * Streams the asset into outputPath in 8 KB chunks until read returns -1, overwriting any
     * existing file. Any IOException is logged and rethrown to the caller, and the finally block
     * closes both streams whether the copy succeeds or fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] bBuff = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputPath));
            while (true) {
                int bytesRead = in.read(bBuff);
                if (bytesRead != -1) {
                    out.write(bBuff, 0, bytesRead);
                } else {
                    // Returning from inside try still runs the finally block, and closing the
                    // buffered output stream flushes its last partial chunk.
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int idx, float offset, int offsetPixels) {
        // During a swipe both the page being left (idx) and the next one (idx + 1) can be on
        // screen, so both get the current caption state, but the state is not saved.
        setFragmentCaption(idx, this.captionState, false);
        setFragmentCaption(idx + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int idx) {
        this.pager.currentView = null;
        setFragmentCaption(idx, this.captionState, false);
    }

    /**
     * Wraps an ACTION_SEND of the photo in a chooser. The photo is sent as a content Uri under the
     * app's asset-provider authority, with the asset path as the Uri path. It returns null when
     * sharing is off or idx has no photo.
     */
    private Intent createShareIntent(int idx) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(idx);
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev755211.app961125.provider.FileAssetProvider/" + photoPath));
                shareIntent = intent;
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
     * 2 is consumed with no action, and handled groups return true even when their feature flag is
     * off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPage = this.pager.getCurrentItem();
        if (currentPage != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkPermissionThenSet();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPage);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Maps a page index to its asset path under the gallery folder. For example, entry "a.jpg" at
     * index 0 becomes "Gallery199663/gallery_961125_755211_199663/a.jpg". An out-of-range index
     * yields "", which callers test for.
     */
    private String getPhotoPath(int idx) {
        String photoPath;

        String[] photoFiles = getResources().getStringArray(R.array.Gallery199663_photo_files);
        if (idx < 0 || idx >= photoFiles.length || photoFiles[idx] == "") {
            photoPath = "";
        } else {
            photoPath = "Gallery199663/gallery_961125_755211_199663/" + photoFiles[idx];
        }
        return photoPath;
    }

    /**
     * On releases before Gingerbread without set-as support, the asset stream goes straight to
     * WallpaperManager. Otherwise the asset is copied to Pictures, a MediaStore content Uri is
     * found or inserted for the copy, and an ACTION_ATTACH_DATA chooser lets the user pick an app.
     * If no app can handle that chooser, either the fallback helper is shown or the direct
     * WallpaperManager write is used.
     */
    private void setAsWallpaper(int idx) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !IntentFallbackHelper.isSetAsAvailable()) {
            String photoPath = getPhotoPath(idx);
            if (photoPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast it triggers
                    // finds the flag and shows the success toast.
                    this.wallpaperPending = true;
                    try (InputStream s = getResources().getAssets().open(photoPath)) {
                        WallpaperManager wpMgr = WallpaperManager.getInstance(this);
                        wpMgr.setStream(s);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(idx);
            if (photoPath != "") {
                Uri uri = copyImageToPictures(idx, this.wallpaperEnabled);
                // The copy's Uri is null when it failed; the failure toast is already shown.
                if (uri == null) {
                    return;
                }
                File imageFile = new File(uri.getPath());
                String absPath = imageFile.getAbsolutePath();
                Uri contentUri = null;
                // Looks up an existing MediaStore row by the copy's absolute path in the DATA
                // column; if one is found, its _ID is appended to the images Uri, so _ID 42 gives
                // .../images/media/42.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Files.FileColumns.DATA + "=? ", new String[]{absPath}, null);
                if (c != null && c.moveToFirst()) {
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID))));
                } else if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Files.FileColumns.DATA, absPath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed on both the found and not-found paths.
                if (c != null) {
                    c.close();
                }
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These grants let the chosen app open the MediaStore content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setAs = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    setAs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setAs);
                    } catch (ActivityNotFoundException e2) {
                        // Reached when no installed activity accepts the chooser intent.
                        if (IntentFallbackHelper.shouldUseFallback()) {
                            IntentFallbackHelper.showFallback(this);
                        } else {
                            // No activity can handle "set as": set the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        try (InputStream s = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(s);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e4) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199663_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the parent's unpinned detail styles for their pinned counterparts and keeps the choice
     * of background image or none; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overrides = super.getDetailOverridesResId();
        if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery199663_activity_title);
        // A recreated activity restores the toggled value, defaulting to true if the key is
        // missing, while a fresh start uses captionsEnabled.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageCache = ImageCache.getInstance(this);
        // Registered before any wallpaper write can happen, so the first broadcast is not missed.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreSelection) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra or -1 means no preselection, and the pager stays on page 0.
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Passing false jumps straight to the page without a scroll animation.
                this.pager.setCurrentItem(position, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on; every item uses id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem = null;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than from the menu resource, always shown as
            // an action with its icon, and handled under R.id.share in onOptionsItemSelected.
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        }
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                this.captionState = !this.captionState;
                int idx = this.pager.getCurrentItem();
                // Only the current page is told to save the new state; the loop below updates the
                // other live fragments without saving.
                setFragmentCaption(idx, this.captionState, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // References cleared by destroyItem or by garbage collection yield null and
                    // are skipped; those pages pick up captionState through getItem when they are
                    // recreated.
                    WeakReference<Fragment> fragmentRef = this.pagerAdapter.photoFragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != idx && photoFragment != null) {
                        photoFragment.setCaptionVisible(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSet();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // This key is read back in both onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Provides one page per entry of the photo files array. getItem creates the fragments, and
     * photoFragments maps each position to a weak reference, so the activity can reach live
     * fragments without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays after destruction, but its cleared reference returns null.
            WeakReference<Fragment> fragmentRef = this.photoFragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The array is re-read on every call, so the page count always equals the number of
            // file entries.
            return Gallery199663_Content.this.getResources().getStringArray(R.array.Gallery199663_photo_files).length;
        }

        @Override
        public final Fragment getItem(int idx) {
            Fragment f = null;
            Resources res = Gallery199663_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery199663_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery199663_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery199663_photo_captions);
                // Titles and captions are read at the same idx as files, so all three arrays must
                // have the same length and order; otherwise indexing throws
                // ArrayIndexOutOfBoundsException.
                if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
                    // captionState is read at creation, so a page recreated after a toggle shows
                    // the latest state.
                    f = PhotoViewerFragment.newInstance("Gallery199663/gallery_961125_755211_199663/" + photoFiles[idx], photoTitles[idx], photoCaptions[idx], Gallery199663_Content.this.captionState, Gallery199663_Content.this.imageCache);
                }
            }
            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = this.photoFragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                // Replaces any earlier reference for this position with the fragment now in use.
                this.photoFragments.put(position, new WeakReference<>(fragment));
            }
            return obj;
        }
    }

    /**
     * Shows the success toast only for a wallpaper change this activity started, then clears the
     * flag so later changes made elsewhere show no toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery199663_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery199663_Content.this.wallpaperPending = false;
            }
        }
    }
}
