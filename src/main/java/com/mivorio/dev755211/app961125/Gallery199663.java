/*
 * Shows a grid of photos bundled as assets. Tapping a photo opens a detail screen, and a long
 * press offers set-as-wallpaper and share. onCreate sizes square thumbnails from the display
 * width, builds a PhotoAdapter that loads them through ImageCache, and registers a receiver for
 * wallpaper-changed broadcasts. The wallpaper path runs from the context menu through a storage
 * permission check into setAsWallpaper. That method copies the asset into public Pictures with
 * saveToPictures, then hands a MediaStore Uri to a set-as chooser or falls back to
 * WallpaperManager. Sharing passes a Uri served by FileAssetProvider.
 */
package com.mivorio.dev755211.app961125;

import android.Manifest;
import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery199663 extends MivorioActivity implements PhotoClickListener {
    /**
     * -1 means not yet computed. onCreate fills it from LayoutHelper only while it is still -1.
     */
    int gridSize = -1;
	private int pendingPosition = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast. This means only wallpapers set here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Static, so the static PhotoViewHolder can read these flags without an activity reference.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Fixed once when the class loads. Devices that DeviceCapabilities reports as unsupported
	 * never get the wallpaper menu item.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static MivorioActivity.NavigationHelper parentChecker = new MivorioActivity.NavigationHelper();
	
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() {
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Wallpaper changes made by other apps also arrive here. The flag keeps those silent
			// and makes the toast show once per set.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Request code reused when the rationale dialog's OK button asks again. The context menu sets
	 * it to 2, matching the case in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Kept across the permission request so the grant callback knows which photo to apply.
	 */
	private int selectedPosition;

	/**
	 * Copies the asset at position into a public Pictures subfolder, under a name that does not
	 * replace an existing file. It asks the media scanner to index the copy and returns its file
	 * Uri, or null when the path is empty or the copy fails.
	 */
	private Uri saveToPictures(final int position, final boolean forWallpaper) {

		String filePath = this.getPhotoPath(position);
		if (filePath == "")
			return null;

    	Uri assetUri = Uri.parse(filePath);
		
		if (assetUri == null)
    		return null;
		
		String fileName = assetUri.getLastPathSegment();
		// Takes the extension from the last dot, dot included, so sunset.png gives ".png". The
		// asset name must contain a dot, or substring(-1) throws.
		String fileExt = fileName.substring(fileName.lastIndexOf("."));
		
		// For wallpaper, sunset.png is saved as wallpaper.png, or wallpaper1.png if that name is
		// taken. Other saves keep the asset's own name.
		if (forWallpaper) {
    		if (fileName != null && ! "".equals(fileName)) {
    			fileExt = fileName.substring(fileName.lastIndexOf("."));
    		} else {
    			fileExt = ".jpg";
    		}
    		fileName = "wallpaper";
    	} else {
    		if (fileName == null || "".equals(fileName)) {
    			fileExt = ".jpg";
        		fileName = "image";
        	}
    	}
    		
		final File savePath;
		// From API 8 the Pictures directory comes from Environment. Older versions build the same
		// path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    	savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Inspirational Wallpapers HD");
    	} else {
	    	savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Inspirational Wallpapers HD");
    	}
		
		// The mkdirs result is ignored. If the directory is still missing, the copy below fails,
		// and that shows the failure toast and returns null.
		if (!savePath.exists()) { savePath.mkdirs(); }

		// uniqueFileUri returns a file-scheme string, which is parsed back below to get a plain
		// File path.
		String savedPath = savePath.getAbsolutePath();
		if (savedPath != null)
			savedPath = uniqueFileUri(savedPath, fileName, fileExt);

		Uri newAssetUri = null;
    	if (savedPath != null) {
    		newAssetUri = Uri.parse(savedPath);
    	}
    	
		File savedFile = null;
    	if (newAssetUri != null)
			savedFile = new File(newAssetUri.getPath());

		if (savedFile != null) {
			try {
				// filePath is relative to the assets root. The copy overwrites savedFile, which
				// uniqueFileUri has just found free.
				copyAssetToFile(getResources().getAssets().openFd(filePath), savedFile);

				// Indexing the copy lets setAsWallpaper's MediaStore query find it by path.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newAssetUri));

			} catch (IOException e) {
				e.printStackTrace();
				newAssetUri = null;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
    	return newAssetUri;
	}

    private static String uniqueFileUri(String dirPath, String fileName, String fileExt) {
        String newFileName = fileName + fileExt;
        File newFile = new File(dirPath, newFileName);
        int i = 0;
        while (newFile.exists()) {
            i++;
            newFileName = fileName + i + fileExt;
            newFile = new File(dirPath, newFileName);
        }
        return "file://" + dirPath + File.separator + newFileName;
    }

	/**
	 * Streams the asset through an 8 KB buffer into file, replacing its contents. Read, write and
	 * close errors are printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int read;
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream. Only the bytes actually read are written.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		} catch(IOException e) {
			e.printStackTrace();
			throw e;

		} finally {

			try {
				if (in != null)
					in.close();

				if (out != null)
					out.close();

			} catch(IOException e){
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Binds each name in the Gallery199663_photo_index_files array to a square thumbnail view and
	 * loads the bitmaps through ImageCache. Clicks and context menus go to the PhotoClickListener
	 * passed in, which is the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		int photoArrayId = R.array.Gallery199663_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(final Context context, final int size, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Read once. Item count and positions follow this array, and getPhotoPath relies on
			// Gallery199663_photo_files listing the same photos in the same order.
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = size;
			clickListener = listener;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			
			public PhotoViewHolder(View itemView, final int size, final PhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its two items would be
				// shown.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				// Forces every thumbnail to a size by size square. The size is the cell width
				// computed in onCreate.
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			}

			@Override
            public final void onClick(final View v) {
				// getAdapterPosition can be -1 (NO_POSITION) if the item was removed before the
				// click was handled. That value is passed on unchanged.
				if (clickListener != null)
					clickListener.openPhotoDetail(getAdapterPosition());
            }

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				// Each menu item's id carries this position and its group carries the action, 1
				// for wallpaper and 3 for share. onContextItemSelected decodes them the same way.
				int pos = getAdapterPosition();

				// Build the context menu
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder viewHolder = ((PhotoViewHolder) holder);
				
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Uses the same asset folder prefix as getPhotoPath, but takes names from the
				// index array.
				final String fileName = "Gallery199663/gallery_961125_755211_199663/" + photoFiles[position];

				final ImageLoadCallback callback =
					new ImageLoadCallback(viewHolder.thumbnail, fileName);

				// The tag records which file this recycled view is waiting for. When the cache
				// already holds the image, the image is set at once and the tag is cleared.
				viewHolder.thumbnail.setTag(fileName);

				// A null result leaves the view to the callback, which receives the image once it
				// loads.
				final BitmapDrawable bitmapDrawable = imageCache.getImage(fileName, callback);
				if (bitmapDrawable != null) {
					viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					viewHolder.thumbnail.setTag(null);
				}
			}			
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;			
		}
	}

	/**
	 * thumbnailSize and spanCount are computed in onCreate from the display size.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 0 selects a list, and any value other than 1 also falls back to a list. 1 selects a grid
	 * with spacing.
	 */
	private int layoutMode = 1;

	/**
	 * Maps a grid position to an asset path. It returns "" when the array entry is empty, and a
	 * position outside the array throws.
	 */
	private String getPhotoPath(final int position) {
		final Resources resources = this.getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Gallery199663_photo_files);
        String fileName = "";
		if (photoFiles[position] != "")
        	fileName = "Gallery199663/gallery_961125_755211_199663/" + photoFiles[position];
		return fileName;
	}
	
	/**
	 * On Gingerbread or later, or when IntentFallbackHelper reports set-as support, this saves a
	 * copy, resolves its MediaStore Uri and lets another app apply it through an ATTACH_DATA
	 * chooser. If no activity handles the chooser, it shows the helper's fallback or writes the
	 * asset straight to WallpaperManager. Other devices always write directly.
	 */
	private void setAsWallpaper(final int position) {
		if (!wallpaperEnabled)
			return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || IntentFallbackHelper.isSetAsAvailable()) {		//they can set as wallpaper

			if (!wallpaperEnabled)
				return;

			String filePath = this.getPhotoPath(position);
			if (filePath == "")
				return;

			// wallpaperEnabled is true at this point, so the copy is named wallpaper with the
			// asset's extension.
			final Uri newAssetUri = saveToPictures(position, wallpaperEnabled);

			//see if we can get the local path to the file
			if (newAssetUri != null) {
				File savePath = new File(newAssetUri.getPath());
				final String absolutePath = savePath.getAbsolutePath();

				//find media file with file path
				final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Files.FileColumns.DATA+"=? ",
						new String[] { absolutePath }, null);

				Uri photoUri = null;
				// Reuses the existing MediaStore row for this path if the scanner has already
				// indexed it. Otherwise it inserts one, because the chooser needs a content Uri.
				if (cursor != null && cursor.moveToFirst()) {
					// Builds the content Uri from the row id. For example, id 42 becomes the
					// images collection Uri with "/42" appended.
					final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else {
					if (savePath.exists()) {
						/* file not found in media db, insert it */
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Files.FileColumns.DATA, absolutePath);
						photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
				}
				if (cursor != null)
					cursor.close();

				// If no row could be found or inserted, the request ends without any message.
				if (photoUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grant flags let whichever app is chosen open the MediaStore Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start from this activity context without joining
					// this activity's task rules.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					this.getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException anfe) {
						// Reached only when no activity can handle the chooser.
						if (IntentFallbackHelper.shouldUseFallback()) {
							IntentFallbackHelper.showFallback(this);
						} else {
							try {
								if (filePath == "")
									return;

								// Set before setStream so the broadcast that follows shows the
								// success toast. It is reset on IOException.
								wallpaperPending = true;
								final WallpaperManager wpManager = WallpaperManager.getInstance(this);
								// try-with-resources closes the asset stream after setStream.
								// setStream leads to the wallpaper-changed broadcast that the
								// receiver turns into a toast.
								try (InputStream ins = this.getResources().getAssets().open(filePath)) {
									wpManager.setStream(ins);
								}

								this.getActivityTitleForAnalytics();

							} catch (final IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (final NullPointerException e2) {
							}
						}
					}
				}
			}
		} else {
			/* set-as chooser not supported, set the wallpaper directly */
			String filePath = this.getPhotoPath(position);
			// This branch is for devices below Gingerbread without set-as support. It writes the
			// wallpaper directly, like the fallback above.
			if (filePath == "")
				return;

			try {
				// Set before setStream so that the following broadcast shows the success toast. It
				// is reset on IOException.
				wallpaperPending = true;
				final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				try (InputStream ins = this.getResources().getAssets().open(filePath)) {
					wallpaperManager.setStream(ins);
				}

				this.getActivityTitleForAnalytics();

			} catch (final IOException e) {
				wallpaperPending = false;
				Toast.makeText(Gallery199663.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public final void openPhotoDetail(int position) {
		try {
			final Class classToLaunch = Class.forName("com.mivorio.dev755211.app961125.Gallery199663_Content");
			Intent intent = new Intent(Gallery199663.this, classToLaunch);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.launch(Gallery199663.this, intent);
		} catch (final ClassNotFoundException e) {
		}

	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery199663_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Names of the activities treated as parents for up navigation come from a resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return Gallery199663.parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Item id -1 is not one of the photo items and goes to super. Wallpaper first needs
	 * WRITE_EXTERNAL_STORAGE. Without it, the position is stored and permission is requested,
	 * possibly after a rationale dialog, and onRequestPermissionsResult continues the flow.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
        // The user has selected an item from the context menu

		int pos = item.getItemId();
		if (pos == -1)
			return super.onContextItemSelected(item);

		int id = item.getGroupId();
		switch (id) {
			case 1:
				// Set as wallpaper
				if (!wallpaperEnabled)
					return true;

				// Both request paths below use code 2, the only code onRequestPermissionsResult
				// handles itself.
				permissionRequestCode = 2;
				selectedPosition = pos;
				// Check if I can use the WRITE_EXTERNAL_STORAGE permission
				if (ContextCompat.checkSelfPermission(Gallery199663.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					// already have permission, do nothing special
				} else {
					// explain how the permission is used before asking for it?
					if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery199663.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.
						String resultText = getString(R.string.file_save_permission_request);
						// query the user again
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								switch (i) {
									case Dialog.BUTTON_POSITIVE:
										// positive
										ActivityCompat.requestPermissions(Gallery199663.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
								}
							}
						};

						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Gallery199663.this)
								.setMessage(resultText)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);
						builder.create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Gallery199663.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
					// Returns before setAsWallpaper. The wallpaper is set later only if the grant
					// arrives, and cancelling the rationale dialog ends the flow.
					return true;
				}

				setAsWallpaper(pos);

				return true;

			// The holder's menu adds only groups 1 and 3, so group 2 is consumed without action.
			case 2:
				return true;

			case 3:
				// Share this photo
				if (!shareEnabled)
					return true;

				Intent sendIntent = null;
				if (shareEnabled) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");

					String filePath = this.getPhotoPath(pos);
					if (filePath == "")
						return true;

					// The Uri uses FileAssetProvider's authority followed by the asset path. The
					// provider drops the leading slash and opens that same asset.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev755211.app961125.provider.FileAssetProvider/" + filePath));

					sendIntent = Intent.createChooser(intent, getString(R.string.share_using));
				}

				if (sendIntent != null)
					startActivity(sendIntent);

				return true;
		}

        return super.onContextItemSelected(item);
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or the unregister throws.
		this.registerReceiver(wallpaperReceiver, wallpaperSetFilter);
		
		if (this.gridSize == -1) this.gridSize = LayoutHelper.getGridSize(this);	
		this.setToolbarTitle(R.string.Gallery199663_activity_title);
		this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (this.recyclerView != null) {
            final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            final Display disp = wm.getDefaultDisplay();
            // Example: on a 1000 by 1920 display, min(333, 640) gives 333, and 1000/333 gives 3
            // columns. Because 3.003 is larger than 3 the count rounds up to 4, so each cell is
            // 1000/4 = 250. On a 1080 width, 360 divides evenly and gives 3 columns of 360.
            this.thumbnailSize = Math.min(disp.getWidth() / 3, disp.getHeight() / 3);
            this.spanCount = disp.getWidth() / this.thumbnailSize;                      //num of columns
            final double exactColumns = (double) disp.getWidth() / this.thumbnailSize;
            if (this.spanCount < exactColumns) this.spanCount++;                        //round the columns up
            this.thumbnailSize = disp.getWidth() / this.spanCount;                      //width for each cell

			// Item changes never resize the RecyclerView itself, so it can skip a full layout
			// pass.
			this.recyclerView.setHasFixedSize(true);

			switch (this.layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, this.spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			this.recyclerView.setLayoutManager(layoutManager);

			this.adapter = new Gallery199663.PhotoAdapter(this, this.thumbnailSize, this);
			if (this.layoutMode == 1) {
				float px = 4;
				// Spacing of 4 is added only in grid mode.
				this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, px));
			}

			this.recyclerView.setAdapter(adapter);
        }

		//load and display ad if exists
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this load into the same layout.
		AdLoader.loadAd(this, adLayout);

    }

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		//load and display ad if exists
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only code 2 is handled here. A grant restarts the wallpaper flow for selectedPosition, and a
	 * denial or an empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(this.selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// This layout must contain the recycler and contentAdLayout views that onCreate looks up.
		// Without the recycler, no grid is set up.
		this.setContentView(R.layout.photo_index_main);
	}
	
}
