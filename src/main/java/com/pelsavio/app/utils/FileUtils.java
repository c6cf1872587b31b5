/*
 * Resolves a picked Uri to a real file path. It tries MediaStore or the known storage layouts
 * first and copies the content into the app cache as a last resort. getPath sorts the Uri into
 * document, content or file cases. The provider-backed cases go through getDataColumn, which only
 * accepts a path that exists on disk. When that fails, getDriveFilePath streams the bytes into
 * cache and returns the copy's path.
 */
package com.pelsavio.app.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uris handed back by pickers into file paths.
 */
public class FileUtils {

    /**
     * The absolute file path behind a file, document or content Uri. Content without a readable
     * file path is copied into the cache first. Null when nothing can be resolved.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The id is "type:rest". For example, "image:42" splits into "image" and "42", and
            // "primary:Download/a.pdf" into "primary" and "Download/a.pdf".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // For example, "primary:Download/a.pdf" becomes the external storage root plus
                    // "/Download/a.pdf". Other volumes are not primary, so they fall through to
                    // the copy at the end.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                if (docId.startsWith("raw:")) {
                    // Some download ids carry the file path directly after "raw:", and dropping
                    // those four characters leaves that path.
                    return docId.substring(4);
                }
                try {
                    // Only a numeric id fits the public downloads table. A non-numeric id throws
                    // NumberFormatException here, is caught, and falls through to the copy.
                    String path = getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    // Looks up the media row by its numeric id, for example _id=42 in the images
                    // table for "image:42".
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
            // Any document that none of the branches above could resolve ends up copied into the
            // cache.
            return getDriveFilePath(uri, context);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            return path != null ? path : getDriveFilePath(uri, context);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The file-exists check turns a stale or inaccessible DATA column into null, which
                // sends the caller to the copy path.
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the content into the cache folder under its display name and returns the copy's
     * path, or null when it cannot be read.
     */
    public static String getDriveFilePath(Uri uri, Context context) {
        // The default name is the last path segment, falling back to "picked_file". Wrapping it in
        // File.getName drops any directory parts, so the copy always lands directly in the cache
        // folder.
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two picks with the same display name map to the same cache file, so the later copy
        // overwrites the earlier one.
        File file = new File(context.getCacheDir(), name);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            if (inputStream == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until the stream reports -1 for end of data.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Matches the authority of the system downloads document provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        // Matches on the authority string alone; the Uri is never queried.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        // Both the current and the legacy Drive storage authorities count as Drive.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }
}
