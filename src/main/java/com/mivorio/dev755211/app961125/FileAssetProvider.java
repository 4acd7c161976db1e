/*
 * Serves files from the app's assets folder as a read-only content provider, addressed by the Uri
 * path. onCreate caches the AssetManager, and the two open methods strip the leading slash from
 * the path and open that asset's descriptor. Any failure in those methods becomes a
 * FileNotFoundException with a localized message. query opens the same asset only to measure it
 * and returns a one-row cursor of display name, optional size, a fixed JPEG MIME type and data.
 * Insert, update and delete change nothing, and openFile returns null.
 */
package com.mivorio.dev755211.app961125;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate. Both open methods and query depend on it.
     */
    private AssetManager assetManager;

	private static String buildErrorMessage(final Uri uri) {
		// Builds the message through the application singleton, so the failing Uri is inserted
		// into the unable_to_open_file string.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

    @Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
	public String getType(final Uri uri) {
		// Every Uri reports image/jpeg, whatever the asset's real format.
		return "image/jpeg";
    }

    @Override
	public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
	public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
		throws FileNotFoundException
	{
        //read the file from assets
		String file = uri.getPath();
        // Drops the leading slash so the path is relative to the assets root, as
        // AssetManager.openFd expects. An empty or missing path becomes null for the check below.
        file = file == null || file.isEmpty() ? null : file.substring(1);
		
		// A Uri with no path, or only an empty path, can never name an asset.
		if (file == null)
			throw new FileNotFoundException(buildErrorMessage(uri));
		
		try {
			// openFd works only on assets stored uncompressed. A compressed or missing asset
			// throws IOException, which is reported as FileNotFoundException.
			return assetManager.openFd(file);
		}
		catch (final IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
		throws FileNotFoundException
	{
        //read the file from assets
		String file = uri.getPath();
        // Uses the same path rule as openAssetFile. mimeTypeFilter and opts are not consulted.
        file = file == null || file.isEmpty() ? null : file.substring(1);

		if (file == null)
			throw new FileNotFoundException(buildErrorMessage(uri));

		try {
			return assetManager.openFd(file);
		}
		catch (final IOException e) {
			throw new FileNotFoundException(buildErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		//query asset manager for the file
		String file = uri.getPath();
        file = file == null || file.isEmpty() ? null : file.substring(1);
		// Zero stands for unknown: a missing path, a failed open and a zero-length asset all leave
		// it at 0, and the SIZE column is then omitted.
		long size = 0l;
		if (file != null) {
			try {
				final AssetFileDescriptor afd = assetManager.openFd(file);
				if (afd != null) {
					size = afd.getLength();
					// The descriptor is opened only to read its length and is closed at once.
					// Close errors are ignored.
					try {afd.close();} catch (final IOException e2) {}
				}
			} catch (final IOException e1) {}
		}
		
		//build a fake cursor with all the details about this file
		final String[] columns;
		// The column list here and the row built below must stay in step, so both test size the
		// same way.
		if (size == 0l)
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.DATA,
			};
		else
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.DATA,
			};
		
		final MatrixCursor assetCursor = new MatrixCursor(columns);
		if (size == 0l) {
			// For a path ending in pic.jpg, both the display name and the data column hold
			// "pic.jpg", not a filesystem path.
			assetCursor.addRow(
			new Object[] {
				uri.getLastPathSegment(), //display name
				"image/jpeg",
				uri.getLastPathSegment(),
			});
		} else {
			assetCursor.addRow(new Object[] {
				uri.getLastPathSegment(), //display name
				size,
				"image/jpeg",
				uri.getLastPathSegment(),
			});
		}
		
		return assetCursor;
	}

    @Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
