/*
 * Content provider that serves files from the app's assets, taking the URI path without its
 * leading slash as the asset name. Open requests return an asset file descriptor. Query returns
 * one row with the name, the size when known, and a fixed JPEG type. Every asset is reported as
 * image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev623845.app680954;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    private static String getOpenFailureMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The asset manager is fetched once here; the open and query methods use it without a null
        // check.
        assets = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; any IOException
                // becomes a FileNotFoundException with a localized message.
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getOpenFailureMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        long size = 0;
        AssetFileDescriptor fd = null;
        try {
            if (path != null) {
                // The descriptor is opened only to read its length and is closed at once; a
                // failure leaves size at 0.
                fd = assets.openFd(path);
                if (fd != null) {
                    size = fd.getLength();
                    fd.close();
                }
            }
        } catch (IOException e) {
        }

        // The size column is only reported when a non-zero length is known.
        MatrixCursor cursor = new MatrixCursor(
                size != 0
                        ? new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"}
                        : new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"});

        // The display name and _data both hold the last path segment, not a file system path.
        cursor.addRow(
                size != 0
                        ? new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()}
                        : new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        return 0;
    }

}
