package com.elbevik.app.library;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's media store for a test: each content URI answers the rows the test put under it. */
public class MediaStoreProvider extends ContentProvider {

    private static final Map<Uri, Cursor> ROWS = new HashMap<>();

    /** Answers rows for uri, and sets the store up under the media authority. */
    public static void answer(Uri uri, Cursor rows) {
        ROWS.put(uri, rows);
        Robolectric.setupContentProvider(MediaStoreProvider.class, uri.getAuthority());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return ROWS.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
