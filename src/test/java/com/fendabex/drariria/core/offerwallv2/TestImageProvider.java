/*
 * Serves small red PNG images through content URIs under the ow2.test authority. register installs
 * the provider with Robolectric, draws a 40x30 red bitmap, compresses it to PNG bytes and binds
 * those bytes as the input stream the shadow content resolver returns for one URI. query and
 * getType answer from the URI alone, so name lookups and MIME checks keep no state.
 */
package com.fendabex.drariria.core.offerwallv2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** A gallery for the inquiry tests: content://ow2.test/NAME is a small red picture named NAME (.gif ones say image/gif). */
public class TestImageProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override public String getType(Uri uri) { return uri.getPath().endsWith(".gif") ? "image/gif" : "image/png"; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        cursor.addRow(new Object[] {uri.getLastPathSegment()});
        return cursor;
    }

    /** Sets the provider up and gives content://ow2.test/name its picture (streams stay off file descriptors). */
    static Uri register(String name) {
        Robolectric.setupContentProvider(TestImageProvider.class, "ow2.test");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://ow2.test/" + name);
        // Binds the PNG bytes to this exact URI in the shadow resolver. query and getType still
        // answer for any name under the authority, whether or not it was registered.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * The write operations do nothing: insert returns null, and delete and update report zero
     * rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
