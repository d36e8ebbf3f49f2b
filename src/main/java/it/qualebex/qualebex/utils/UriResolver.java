/*
 * Turns picked media URIs into local file paths on tasks queued to the inherited runner. For each
 * UriContent the MediaStore data column is read; when it holds no path, the content is copied into
 * the cache directory. A video must then have an mp4 MIME type, or "FILE_NOT_SUPPORTED" is
 * returned. An image outside JPEG or PNG is passed to ImageLoader.convert. Results reach the
 * OnResolveEnds listener from onPostExecute.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class UriResolver extends AsyncTaskRunner<String> {

    public final Context context;
    public final OnResolveEnds resolveListener;

    /**
     * Returns null when the provider gives no cursor, no rows, no data column or a failed copy, or
     * throws IllegalArgumentException.
     */
    @Nullable
    public final String resolve(UriContent content) {
        try{
            String mediaPath;
            Uri uri = content.uri;
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) { cursor.close(); return null; }
            int columnIdx = cursor.getColumnIndex(projection[0]);
            if (columnIdx < 0) return null;
            mediaPath = cursor.getString(columnIdx);
            if (mediaPath == null) {
                // No file path available: copy the content to the cache
                mediaPath = content.isVideo ? copyVideoToCache(content.uri) : copyImageToCache(content.uri);
            }
            cursor.close();

            if (mediaPath != null) {
                if (content.isVideo) {
                    String extension = null;
                    // The extension is the text after the last dot; with no dot, or a dot at index
                    // 0, a video is unsupported. Example: "/x/clip.mp4" gives "mp4" and type
                    // "video/mp4", and is accepted.
                    int i = mediaPath.lastIndexOf('.');

                    if (i > 0)
                        extension = mediaPath.substring(i+1);

                    String type = null;

                    if (extension != null) {
                        MimeTypeMap.getSingleton().hasMimeType(extension);
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }

                    return (type != null && type.endsWith("mp4")) ? mediaPath : "FILE_NOT_SUPPORTED";
                } else {
                    String extension = null;
                    int i = mediaPath.lastIndexOf('.');

                    if (i > 0)
                        extension = mediaPath.substring(i+1);

                    String type = null;

                    if (extension != null) {
                        MimeTypeMap.getSingleton().hasMimeType(extension);
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }

                    // For example, "photo.png" maps to "image/png" and is returned as is, while
                    // "photo.webp" goes to the converter.
                    return (type != null && (type.endsWith("jpg") || type.endsWith("jpeg") || type.endsWith("png") || type.endsWith("giff"))) ?
                            mediaPath :
                            ImageLoader.convert(context, Uri.parse(mediaPath));
                }
            }
        }catch (IllegalArgumentException ignored){}

        return null;
    }

    public UriResolver(Context context, OnResolveEnds onResolveEndsListener) {
        this.context = context;
        resolveListener = onResolveEndsListener;
    }

    /**
     * Needs a URI with an authority. Decodes the stream to a Bitmap and re-encodes it as JPEG at
     * quality 100 under a random name in the cache directory. Any exception, including a failed
     * decode that leaves bitmap null, returns null.
     */
    public final String copyImageToCache(Uri uri) {
        String mediaPath = null;
        String identifier = uri.getAuthority();
        if (identifier == null) return null;
        InputStream stream = null;

        try {
            stream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);

            // Save the Bitmap to app cache folder
            File file = File.createTempFile(
                    "temp_"+ UUID.randomUUID().toString(),
                    ".jpg",
                    context.getCacheDir()
            );

            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // The path is set only after the file is fully written.
            mediaPath = file.getAbsolutePath();
        } catch (Exception ignored) {
            /* Safe because mediaPath has been assigned null and this code will return the assigned mediaPath */
        } finally {
            // Close the input stream
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {}
            }
        }

        return mediaPath;
    }

    /**
     * Resolution is deferred to the queued task.
     */
    public void addUri(UriContent URI) {
        addTask(() -> resolve(URI));
    }

    public void addUri(UriContent... Ui) {
        // Each entry is resolved once here as a filter; only entries giving non-null are queued,
        // where resolve runs again.
        for(UriContent uriContent : Ui) {
            if (resolve(uriContent) != null)
                addUri(uriContent);
        }
    }

    /**
     * Copies the raw bytes in 20 KB chunks into a randomly named .mp4 temp file, without checking
     * the format, and returns null on any exception.
     */
    public final String copyVideoToCache(Uri uri) {
        String mediaPath = null;

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            File file = File.createTempFile(
                    "temp_"+ UUID.randomUUID().toString(),
                    ".mp4",
                    context.getCacheDir()
            );
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[20 * 1024];

                int length;
                while ((length = inputStream.read(buffer)) != -1)
                    outputStream.write(buffer, 0, length);

                outputStream.flush();
                mediaPath = file.getAbsolutePath();
            } finally {
                // Closes the output file even when a read or write fails.
                outputStream.close();
            }
        } catch (Exception ignored) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {}
            }
        }
        return mediaPath;
    }

    /**
     * Forwards the list the runner hands back to the listener given at construction.
     */
    @Override
    public void onPostExecute(List<String> stringList) {
        resolveListener.onResolve(stringList);
    }

    /**
     * Pairs a URI with a video flag, which selects the copy routine and the accepted MIME types.
     */
    public static class UriContent {
        public final boolean isVideo;
        public final Uri uri;

        public UriContent(boolean isVideo, Uri uri) {
            this.isVideo = isVideo;
            this.uri = uri;
        }

    }

    public interface OnResolveEnds {

        void onResolve(List<String> output);

    }

}
