/*
 * Static file helpers for the app: they sort names into image, video and audio kinds by extension
 * and map them to mime types, icons and size labels. They also create app-private folders, build
 * upload urls, encrypt documents with an AES key generated from the user's id, open local files
 * through an ACTION_VIEW intent, and decode, rotate, scale and save bitmaps. Most type checks go
 * through getFileExtension and the private in() test against the three extension arrays. Two
 * static fields carry state between calls: compressImage records the image it wrote for
 * deleteLastImage to remove, and rememberVideo stores the path that getLastVideoPath returns.
 */
package com.ms.engage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.SortableEntry;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * File helpers: names and extensions, type checks and icons, temp and camera folders, bitmap
 * decoding and scaling, upload urls, the encrypted document store and opening files.
 */
public class FileUtility {

    private static final String TAG = "FileUtility";

    /**
     * Entries are bare lower-case extensions with no dot; in() compares them ignoring case, so
     * "JPG" and "Heic" also match.
     */
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "mov", "avi", "mkv", "webm", "m4v", "wmv", "flv"};
    private static final String[] AUDIO_EXT = {"mp3", "m4a", "aac", "wav", "ogg", "amr", "flac", "3ga"};

    /** Largest upload, in MB. */
    private static final int MAX_UPLOAD_MB = 200;

    /**
     * Set only by compressImage and cleared by deleteLastImage, so it names the newest compressed
     * image not yet discarded.
     */
    private static String lastImagePath;
    /**
     * Written only by rememberVideo; getLastVideoPath returns it, and it stays null until the
     * first call.
     */
    private static String lastVideoPath;

    // ------------------------------------------------------------------ names and types

    /** Extension after the last dot, lower case, "" when none. */
    public static String getFileExtension(String name) {
        if (name == null)
            return "";
        // The query string is cut first so a dot inside it is not taken: "a.pdf?x=1.2" becomes
        // "a.pdf" and yields "pdf", not "2".
        int q = name.indexOf('?');
        if (q >= 0)
            name = name.substring(0, q);
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // A dot before the last slash belongs to a folder ("/my.dir/readme" gives ""), and a
        // trailing dot ("file.") gives "" too; ".bashrc" still yields "bashrc".
        if (dot < 0 || dot < slash || dot == name.length() - 1)
            return "";
        // Locale.US keeps lower-casing independent of the device language, such as the Turkish
        // dotless i.
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getExtension(String name) {
        return getFileExtension(name);
    }

    /** The name's last extension with its dot (".pdf"), to end a new file name with; "" when it has none. */
    public static String getLastExtension(String name) {
        // For example "report.v2.PDF" gives ".pdf": only the last extension, lower-cased.
        String ext = getFileExtension(name);
        return ext.isEmpty() ? "" : "." + ext;
    }

    /**
     * Takes a bare extension, one with a leading dot, or a whole name. ".JPG" drops the dot and
     * matches "jpg"; "photo.png" still contains a dot, so its extension "png" is used. A dotless
     * word such as "png" counts as the extension itself, and null is false.
     */
    private static boolean in(String ext, String[] list) {
        if (ext == null)
            return false;
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        if (e.contains("."))
            e = getFileExtension(e);
        for (String s : list)
            if (s.equalsIgnoreCase(e))
                return true;
        return false;
    }

    /**
     * Same test as isImage; both accept an extension or a whole name through in().
     */
    public static boolean isImageExtension(String ext) {
        return in(ext, IMAGE_EXT);
    }

    public static boolean isVideoExtension(String ext) {
        return in(ext, VIDEO_EXT);
    }

    /** Extension or file name. */
    public static boolean isImage(String nameOrExt) {
        return in(nameOrExt, IMAGE_EXT);
    }

    public static boolean isVideo(String nameOrExt) {
        return in(nameOrExt, VIDEO_EXT);
    }

    /** A document of the documents module, by its name. */
    public static boolean isVideo(com.ms.engage.model.MFile file) {
        return file != null && isVideo(file.name);
    }

    /**
     * Goes through isVideoAttachment, so the item's mime type is checked before its name.
     */
    public static boolean isVideo(FileItem item) {
        return isVideoAttachment(item);
    }

    public static boolean isAudio(String nameOrExt) {
        return in(nameOrExt, AUDIO_EXT);
    }

    /**
     * Unlike isAudio, the path must contain a dot: isAudio("mp3") is true but isAudioFile("mp3")
     * is false, because getFileExtension("mp3") is "".
     */
    public static boolean isAudioFile(String path) {
        return in(getFileExtension(path), AUDIO_EXT);
    }

    public static boolean isImageFile(String path) {
        return in(getFileExtension(path), IMAGE_EXT);
    }

    /**
     * gif is one of the image extensions, so gif names pass as well.
     */
    public static boolean isImageOrGifName(String name) {
        return isImageFile(name);
    }

    public static boolean isNotGifFile(String path) {
        // A null or extensionless path gives "", so it counts as not gif; the result is lower
        // case, so "X.GIF" is caught.
        return !"gif".equals(getFileExtension(path));
    }

    public static boolean isVideoAttachment(FileItem item) {
        if (item == null)
            return false;
        // A mime type starting with "video" decides at once; only otherwise is the name checked,
        // or fullPath when the name is null.
        if (item.mimeType != null && item.mimeType.startsWith("video"))
            return true;
        return isVideoExtension(getFileExtension(item.name != null ? item.name : item.fullPath));
    }

    /** Names may not contain characters the server's file store rejects. */
    public static boolean isValidFileName(String name) {
        // Rejects null or empty names, any of the characters \ / : * ? " < > |, and a leading dot:
        // "a:b.txt" and ".env" fail, "a.txt" passes.
        return !TextUtils.isEmpty(name) && !name.matches(".*[\\\\/:*?\"<>|].*") && !name.startsWith(".");
    }

    public static String getMimeType(String path) {
        String ext = getFileExtension(path);
        // The platform table is tried first; an empty extension skips the lookup and ends as
        // "application/octet-stream".
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // Fallback for extensions the platform table does not know: "jpg" gives "image/jpeg",
            // an unknown "mkv" gives "video/mkv", and anything outside the lists and pdf gives
            // "application/octet-stream".
            if (isImageExtension(ext)) mime = "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
            else if (isVideoExtension(ext)) mime = "video/" + ext;
            else if (in(ext, AUDIO_EXT)) mime = "audio/" + ext;
            else if ("pdf".equals(ext)) mime = "application/pdf";
            else mime = "application/octet-stream";
        }
        return mime;
    }

    public static String getMimeType(SortableEntry entry) {
        // filePath is preferred over fileName; a null entry gives "application/octet-stream".
        return getMimeType(entry == null ? null : (entry.filePath != null ? entry.filePath : entry.fileName));
    }

    public static String getMimeTypeFromPath(String path) {
        return getMimeType(path);
    }

    public static String getContentType(String name) {
        return getMimeType(name);
    }

    /** Placeholder drawable for a file's kind: video, audio or a generic file. */
    public static int getFileIconType(String name) {
        String ext = getFileExtension(name);
        // Images and all types other than video and audio share the generic d_file drawable.
        if (isVideoExtension(ext)) return R.drawable.d_video;
        if (in(ext, AUDIO_EXT)) return R.drawable.d_audio;
        return R.drawable.d_file;
    }

    public static int getFileIcon(String name) {
        return getFileIconType(name);
    }

    public static int getDocIconForFile(String name) {
        return getFileIcon(name);
    }

    public static int getChatFileIcon(String name) {
        return getFileIcon(name);
    }

    /** Size in bytes ("12345") as "12.1 KB". */
    public static String formatFileSize(String bytes) {
        long size;
        try {
            // A null argument throws inside the try and returns "", and any non-numeric text is
            // returned unchanged.
            size = Long.parseLong(bytes.trim());
        } catch (Exception e) {
            return bytes == null ? "" : bytes;
        }
        if (size <= 0)
            return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // g is the whole number of 1024 steps in size, capped at TB. For "12345", log10 12345 /
        // log10 1024 is about 1.36, so g is 1 and 12345 / 1024 = 12.06 prints as "12.1 KB"; "1536"
        // gives "1.5 KB".
        int g = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, g)) + " " + units[g];
    }

    private static long parseSize(String bytes) {
        try {
            return Long.parseLong(bytes.trim());
        } catch (Exception e) {
            // Null or non-numeric text counts as 0 bytes, so the size checks that use it report
            // "not over".
            return 0;
        }
    }

    public static boolean isOverMb(String bytes, int mb) {
        // The long literals keep mb times 1024 times 1024 from overflowing int. For 200 MB the
        // limit is 209,715,200, and only sizes strictly above it count.
        return parseSize(bytes) > mb * 1024L * 1024L;
    }

    public static boolean isSizeExceeded(long bytes, int mb) {
        return bytes > mb * 1024L * 1024L;
    }

    public static boolean isSizeExceeded(String bytes, int mb) {
        return isOverMb(bytes, mb);
    }

    public static boolean isFileTooLarge(String bytes) {
        return isOverMb(bytes, MAX_UPLOAD_MB);
    }

    /** True when a bitmap of this size would not fit the GPU texture limit (4096) or 20 MB. */
    public static boolean isTooLargeForGpu(String bytes, int width, int height) {
        // Either dimension over 4096 pixels, or a byte count over 20 MB, is enough.
        return width > 4096 || height > 4096 || isOverMb(bytes, 20);
    }

    public static String md5Hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lower-case hex digits, giving a 32-character string.
            for (byte b : md.digest(text.getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // If digesting fails, the string's hashCode in decimal stands in for the hash.
            return String.valueOf(text.hashCode());
        }
    }

    /** "IMG_<time>.jpg" for type 1, "VID_<time>.mp4" for type 2, "AUD_<time>.m4a" otherwise. */
    public static String createMediaFileName(int type) {
        // Names come from the millisecond clock, so two calls in the same millisecond produce the
        // same name.
        long t = System.currentTimeMillis();
        if (type == 1) return "IMG_" + t + ".jpg";
        if (type == 2) return "VID_" + t + ".mp4";
        return "AUD_" + t + ".m4a";
    }

    // ------------------------------------------------------------------ json fields in upload responses

    public static String extractJsonField(String json, String field) {
        try {
            // optString turns a non-string value into text and returns "" when the field is
            // absent; null or malformed json also gives "".
            return new JSONObject(json).optString(field, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getJsonStatus(String json) {
        return extractJsonField(json, "status");
    }

    public static HashMap<String, Object> parseInfoToMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject o = new JSONObject(json);
            // Only top-level keys are copied. Nested objects and arrays are stored as the
            // JSONObject or JSONArray that get returns.
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.get(k));
            }
        } catch (Exception e) {
            // On malformed json the error is logged and the map returned holds whatever keys were
            // copied before the failure.
            Log.w(TAG, "parseInfoToMap", e);
        }
        return map;
    }

    /** Attachment described by an upload response ("info" json with id, name, url). */
    public static MailMessage parseAttachmentInfo(String json, String broadAccess, String accessCount, String name, String description,
                                                  String tags, String fileType) {
        HashMap<String, Object> info = parseInfoToMap(json);
        Object in = info.get("info");
        // When the response nests its fields under an "info" object, the lookup below reads that
        // object instead of the outer one.
        if (in instanceof JSONObject)
            info = parseInfoToMap(in.toString());
        // A numeric id such as 42 becomes "42"; a missing id gives "".
        String id = info.containsKey("id") ? String.valueOf(info.get("id")) : "";
        return new MailMessage(id, name);
    }

    // ------------------------------------------------------------------ folders and files

    private static File appDir(Context context, String sub) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, sub);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getTempFolder(Context context) {
        return appDir(context, "temp");
    }

    public static File getCameraDirectory(Context context) {
        return appDir(context, Environment.DIRECTORY_DCIM);
    }

    /** Folder for captured media: 1 pictures, 2 videos. */
    public static File getCameraMediaDir(Context context, int type) {
        // Type 2 maps to Movies; every other value maps to Pictures.
        return appDir(context, type == 2 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
    }

    public static void scanCameraFolder(Context context) {
        File dir = getCameraDirectory(context);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder cannot be read.
        if (files == null)
            return;
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++)
            paths[i] = files[i].getAbsolutePath();
        // Every entry is passed to the media scanner so it can be added to the media store.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public static String getLastVideoPath(Context context) {
        return lastVideoPath;
    }

    /** Deletes the last captured image (a cancelled capture). */
    public static void deleteLastImage(Context context) {
        // The path is cleared even when nothing was set, so a second call does nothing.
        if (lastImagePath != null)
            deleteFile(lastImagePath);
        lastImagePath = null;
    }

    public static File getFile2(String dir, String name) {
        // A null name is treated as an empty child name.
        return new File(dir, name == null ? "" : name);
    }

    /** dir/name, or dir/name(1), name(2) ... when a file of that name exists. */
    public static File getUniqueFile(String dir, String name, boolean fromChat) {
        // "/sdcard/" names the device's shared storage, wherever the device mounts it
        File d = dir.startsWith("/sdcard/") ? new File(Environment.getExternalStorageDirectory(), dir.substring(8)) : new File(dir);
        if (!d.exists())
            d.mkdirs();
        File f = new File(d, name);
        String ext = getFileExtension(name);
        // The base name drops the extension and its dot. Because getFileExtension lower-cases,
        // "A.PDF" gives base "A", and its copies are named "A(1).pdf", "A(2).pdf".
        String base = ext.isEmpty() ? name : name.substring(0, name.length() - ext.length() - 1);
        int i = 1;
        // Counts up from 1 until a free name is found: if "a.pdf" and "a(1).pdf" exist, the result
        // is "a(2).pdf"; "notes" becomes "notes(1)".
        while (f.exists())
            f = new File(d, base + "(" + i++ + ")" + (ext.isEmpty() ? "" : "." + ext));
        return f;
    }

    public static boolean tempDocExists(Context context, String name) {
        // The folder comes from a string resource.
        return new File(context.getString(R.string.sdcard_docs_temp_path), name).exists();
    }

    public static void deleteFile(String path) {
        if (path != null)
            new File(path).delete();
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists())
            return;
        // Children go first because File.delete removes a folder only when it is empty.
        File[] kids = file.listFiles();
        if (kids != null)
            for (File k : kids)
                deleteRecursively(k);
        file.delete();
    }

    /** Deletes the first file in dir whose name contains part. */
    public static void deleteFirstMatchingFile(String dir, String part) {
        // listFiles gives no set order, so "first" depends on the file system. The match is a
        // case-sensitive substring test.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null || part == null)
            return;
        for (File f : files)
            if (f.getName().contains(part)) {
                f.delete();
                return;
            }
    }

    /** Forgets a document picked for import. */
    public static void clearImportDocumentPrefs(String path, Context context) {
        // Both stored keys are removed from the pulse preferences before any file is touched.
        context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit()
                .remove("temp_import_doc_path").remove("temp_import_doc_mime_type").apply();
        // The file is deleted only when it lies inside the app's temp folder, so a document picked
        // from elsewhere on the device is kept.
        if (path != null && path.startsWith(getTempFolder(context).getAbsolutePath()))
            deleteFile(path);
    }

    // ------------------------------------------------------------------ upload urls

    /** File upload endpoint of the signed-in server. */
    public static String getFileUploadUrl() {
        return AppConstants.apiBaseUrl + "upload";
    }

    /** Direct file upload url with the user's id; callers append more query parameters. */
    public static String getDfuUrl() {
        // Built from the domain, host and user id held in Engage's static fields.
        return "https://" + Engage.domain + "." + Engage.url + "/dfu?felix_id=" + Engage.felixId;
    }

    // ------------------------------------------------------------------ encrypted document store

    private static Cipher cipher(Context context, int mode) throws Exception {
        javax.crypto.KeyGenerator keygen = javax.crypto.KeyGenerator.getInstance("AES");
        java.security.SecureRandom random = EngageUtils.createSecureRandom();
        // The generator is seeded with the user's id bytes before the 128-bit key is made.
        // Encryption and decryption both build their key here, and cipherFor gives the package the
        // same path.
        random.setSeed(EngageUtils.getFelixId(context).getBytes());
        keygen.init(128, random);
        javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(keygen.generateKey().getEncoded(), "AES");
        // The transformation "AES" leaves mode and padding to the provider's defaults, so any
        // reader of these files must ask for the same transformation.
        Cipher c = Cipher.getInstance("AES");
        c.init(mode, keySpec);
        return c;
    }

    /** Encrypts src into dst with the user's document key (DocDownloadTask decrypts it); src stays for viewing until the next download clears it. */
    public static void encryptFile(File src, File dst, Context context) {
        // Closing the CipherOutputStream at the end of the try block writes the final padded
        // block, so dst is complete only after the block exits.
        try (InputStream in = new FileInputStream(src); OutputStream out = new CipherOutputStream(new FileOutputStream(dst), cipher(context, Cipher.ENCRYPT_MODE))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0)
                out.write(buf, 0, n);
        } catch (Exception e) {
            Log.e(TAG, "encryptFile", e);
            // On any failure the partial output is removed, so dst exists only after a full
            // encryption; src is left alone.
            dst.delete();
            return;
        }
    }

    /** Encrypted copy of src in the temp folder; its path. */
    public static String encryptFileToTemp(File src, Context context) {
        // An existing file with the same ".enc" name in the temp folder is overwritten.
        File dst = new File(getTempFolder(context), src.getName() + ".enc");
        try (InputStream in = new FileInputStream(src); OutputStream out = new CipherOutputStream(new FileOutputStream(dst), cipher(context, Cipher.ENCRYPT_MODE))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0)
                out.write(buf, 0, n);
        } catch (Exception e) {
            Log.e(TAG, "encryptFileToTemp", e);
            dst.delete();
            // Null signals failure; the partial file has already been removed.
            return null;
        }
        return dst.getAbsolutePath();
    }

    /**
     * Package-level access to the same key and cipher setup used by the encryption methods.
     */
    static Cipher cipherFor(Context context, int mode) throws Exception {
        return cipher(context, mode);
    }

    // ------------------------------------------------------------------ opening files

    /** Opens a local file in the app that handles its type. */
    public static void openDownloadedFile(String path, String extension, Context context, int mode, Object listener, String mimeType) {
        if (path == null || context == null)
            return;
        File f = new File(path.startsWith("file://") ? path.substring(7) : path);
        // The caller's mime type is used only when it looks like "type/subtype"; otherwise it is
        // derived from the file name.
        String type = !TextUtils.isEmpty(mimeType) && mimeType.contains("/") ? mimeType : getMimeType(f.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(EngageUtils.getFileUri(context, f), type);
        // Grants the receiving app read access to the uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when no app handles the type (ActivityNotFoundException) or the start fails
            // for another reason.
            EngageUtils.showToast(context, context.getString(R.string.file_not_supported), android.widget.Toast.LENGTH_SHORT);
        }
    }

    public static void openFile(String path, String extension, Context context, int mode, Object listener, String mimeType) {
        openDownloadedFile(path, extension, context, mode, listener, mimeType);
    }

    public static void processDownloadedFile(String docId, String fileName, String path, Context context, Object handler, String mimeType) {
        // Opens with mode 0, taking the extension from fileName.
        openDownloadedFile(path, getFileExtension(fileName), context, 0, handler, mimeType);
    }

    // ------------------------------------------------------------------ bitmaps

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int h = options.outHeight, w = options.outWidth, s = 1;
        if (h > reqHeight || w > reqWidth) {
            int hh = h / 2, hw = w / 2;
            // Doubles the power-of-two sample while both halved sides, divided by it, still reach
            // the request. For 4000x3000 with 1024x1024, halves are 2000 and 1500: s becomes 2,
            // then 750 is below 1024, so s stays 2. A zero or negative request keeps s at 1.
            while (reqHeight > 0 && reqWidth > 0 && hh / s >= reqHeight && hw / s >= reqWidth)
                s *= 2;
        }
        return s;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The bounds-only pass reads the image size without allocating pixels; the second decode
        // uses the sample size and returns null for data it cannot decode.
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledFile(path, reqWidth, reqHeight);
    }

    /** Scales to fit within maxWidth x maxHeight, keeping the aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null)
            return null;
        float r = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Only shrinks: a ratio of 1 or more returns the same bitmap. For 2000x1500 into
        // 1280x1280, r is min(0.64, 0.853) = 0.64, giving 1280x960.
        if (r >= 1)
            return bitmap;
        // Math.max(1, ...) keeps a very small ratio from producing a zero side.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * r)), Math.max(1, Math.round(bitmap.getHeight() * r)), true);
    }

    /** Centre crop to the box's aspect ratio, then scale to the box. */
    public static Bitmap cropToBox(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0)
            return bitmap;
        float target = (float) width / height;
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int cw = bw, ch = bh;
        // For 1000x500 into 200x200 the target ratio is 1 and the image is wider, so the crop is
        // 500x500 from x = 250, then scaled to 200x200.
        if ((float) bw / bh > target)
            cw = Math.round(bh * target);
        else
            ch = Math.round(bw / target);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /** Decodes an image and turns it upright following its EXIF orientation. */
    public static ArrayList<Bitmap> loadRotatedBitmap(String path) {
        ArrayList<Bitmap> out = new ArrayList<>();
        if (path == null)
            return out;
        String p = path.startsWith("file://") ? path.substring(7) : path;
        // Decoded with a sample size aimed at 1024x1024, so large photos are loaded at reduced
        // size.
        Bitmap b = decodeSampledFile(p, 1024, 1024);
        if (b == null)
            return out;
        try {
            int o = new ExifInterface(p).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored and other EXIF values leave the
            // bitmap as decoded.
            int deg = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (deg != 0) {
                Matrix m = new Matrix();
                m.postRotate(deg);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            }
        } catch (Exception e) {
            // If the EXIF data cannot be read, the unrotated bitmap is still returned.
            Log.w(TAG, "loadRotatedBitmap", e);
        }
        out.add(b);
        // The list holds one bitmap, or is empty when the path is null or the image cannot be
        // decoded.
        return out;
    }

    /** Re-encodes a picked image as a JPEG (at most 1280 px) in the temp folder; its path. */
    public static String compressImage(Context context, String path) {
        ArrayList<Bitmap> b = loadRotatedBitmap(path);
        // When the image cannot be decoded, or the write below fails, the original path is
        // returned unchanged.
        if (b.isEmpty())
            return path;
        // A 4000x3000 photo decodes at 2000x1500 and is scaled here to 1280x960, then written as
        // JPEG at quality 85.
        Bitmap scaled = scaleBitmap(b.get(0), 1280, 1280);
        File out = new File(getTempFolder(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (Exception e) {
            Log.e(TAG, "compressImage", e);
            return path;
        }
        // Recorded so deleteLastImage can remove this copy if the capture is cancelled.
        lastImagePath = out.getAbsolutePath();
        return lastImagePath;
    }

    /** Writes the drawable's bitmap as dir/name.png; its path, or null on failure. */
    public static String saveDrawableAsPng(String dir, String name, BitmapDrawable drawable) {
        if (drawable == null || drawable.getBitmap() == null)
            return null;
        File d = new File(dir);
        if (!d.exists())
            d.mkdirs();
        // The file name is the MD5 of name, so the same name always overwrites the same file and
        // its characters never reach the file system.
        File f = new File(d, md5Hash(name) + ".png");
        try (OutputStream os = new FileOutputStream(f)) {
            drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, os);
            return f.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveDrawableAsPng", e);
            return null;
        }
    }

    /** Renders a laid-out view (a chip) into a BitmapDrawable. */
    public static Drawable createDrawableFromView(Resources res, TextView view) {
        // UNSPECIFIED lets the view take its natural size; layout must run before draw or the view
        // draws with zero bounds.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) keeps createBitmap from receiving a zero side, which it rejects.
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Shifting by the scroll offsets draws scrolled content at the bitmap's origin.
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        BitmapDrawable d = new BitmapDrawable(res, b);
        // Bounds are set to the bitmap size so the drawable can be drawn without a later setBounds
        // call.
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        return d;
    }

    public static Drawable captureViewAsDrawable(Resources res, TextView view) {
        return createDrawableFromView(res, view);
    }

    /**
     * Package-level setter for the path that getLastVideoPath returns.
     */
    static void rememberVideo(String path) {
        lastVideoPath = path;
    }
}
