package com.sellanex.abclittlepreschool.fileManager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Local files: paths of picked images, downloaded attachments and opening them.
 */
public class FileManager {

    /** The file path behind a file: or content: Uri (MediaStore DATA column); null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /** Path of an attachment already downloaded to the Downloads folder, or "" when it is not there. */
    public static String getFilePath(Context context, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /** The icon-font (FontAwesome) glyph for the file's type. */
    public static String getIconString(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()).toLowerCase(Locale.ENGLISH);
        switch (extension) {
            case "pdf":
                return "\uf1c1";
            case "doc":
            case "docx":
                return "\uf1c2";
            case "xls":
            case "xlsx":
                return "\uf1c3";
            case "ppt":
            case "pptx":
                return "\uf1c4";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return "\uf1c5";
            case "zip":
            case "rar":
                return "\uf1c6";
            case "mp3":
            case "wav":
                return "\uf1c7";
            case "mp4":
            case "3gp":
            case "avi":
                return "\uf1c8";
            case "txt":
                return "\uf0f6";
            default:
                return "\uf016";
        }
    }

    /** Opens the file in an app that views its type. */
    public static void openFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.ENGLISH);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From targetSdk 24 a file: Uri may leave the app only when the VM policy allows it (as
        // SplashScreen relaxes the thread policy).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        context.startActivity(intent);
    }
}
