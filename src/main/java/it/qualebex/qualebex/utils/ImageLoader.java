/*
 * Loads images into views, from local files or through Glide from URLs, optionally under a mask
 * bitmap, tinted, or reported to a listener, and re-encodes images given by URI as JPEG files in
 * the external cache. The file path runs getFilePathFromUri to locate the image,
 * readExifAttributes to store its metadata in the static exifAttributes map, a downsampled decode
 * and JPEG encode, then writeExifAttributes to copy that metadata onto the new file. compress
 * keeps its latest output in the static tempFile and deletes the previous one first. The URL mask
 * loaders set the mask first and let Glide decode at the mask's size, most showing a scaled
 * placeholder meanwhile.
 */
package it.qualebex.qualebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import imageloading.MeasuredImageLoad;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.svg.GlideApp;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * Callback for the URL and ContentImage loaders; onSuccess or onError is called from Glide's
     * callbacks, and in the listener mask variant onError also fires when the target is cleared.
     */
    public interface ImageLoadListener {
        void onSuccess();

        void onError();
    }

    /**
     * Receives the pixel size of each bitmap delivered by the thumbnail-enabled URL loader, height
     * first, then width.
     */
    public interface PictureLoadedListener{
        void onLoaded(int height, int width);
    }

    /**
     * Raw map from EXIF tag name to string value, replaced by each readExifAttributes call and
     * read by writeExifAttributes; it is static and shared, so calls that read and write EXIF must
     * not overlap.
     */
    public static HashMap exifAttributes;
    /**
     * Last file created by compress; null until compress first creates one, and deleted before the
     * next one is made.
     */
    public static File tempFile;

    /**
     * Returned by convert instead of a path when decoding, encoding or writing fails.
     */
    public final static String FILE_NOT_SUPPORTED = "FILE_NOT_SUPPORTED";

    /**
     * Copies the listed tags that are present in the file at path into a fresh exifAttributes map,
     * so the map may end up empty. An unreadable file throws IOException, which compress and
     * convert catch like any other conversion failure.
     */
    public static void readExifAttributes(String path) throws IOException {
        ExifInterface exifInterface = new ExifInterface(path);
        exifAttributes = new HashMap();
        ArrayList<String> attributes = new ArrayList<>();
        attributes.add(ExifInterface.TAG_APERTURE_VALUE);
        attributes.add(ExifInterface.TAG_MAX_APERTURE_VALUE);
        attributes.add(ExifInterface.TAG_DATETIME);
        attributes.add(ExifInterface.TAG_EXPOSURE_TIME);
        attributes.add(ExifInterface.TAG_FLASH);
        attributes.add(ExifInterface.TAG_FOCAL_LENGTH);
        attributes.add(ExifInterface.TAG_GPS_ALTITUDE);
        attributes.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
        attributes.add(ExifInterface.TAG_GPS_DATESTAMP);
        attributes.add(ExifInterface.TAG_GPS_LATITUDE);
        attributes.add(ExifInterface.TAG_GPS_LATITUDE_REF);
        attributes.add(ExifInterface.TAG_GPS_LONGITUDE);
        attributes.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
        attributes.add(ExifInterface.TAG_GPS_PROCESSING_METHOD);
        attributes.add(ExifInterface.TAG_GPS_TIMESTAMP);
        attributes.add("ISOSpeed");
        attributes.add(ExifInterface.TAG_MAKE);
        attributes.add(ExifInterface.TAG_MODEL);
        attributes.add(ExifInterface.TAG_ORIENTATION);
        attributes.add(ExifInterface.TAG_WHITE_BALANCE);
        // Tags the file does not carry return null and are left out, so writeExifAttributes later
        // sets only tags the source really had.
        for (String att : attributes) {
            String value = exifInterface.getAttribute(att);
            if (value != null) {
                exifAttributes.put(att, value);
            }
        }
    }

    /**
     * Decodes a local image file, scales it to the size of the placeholder_mask_80 mask, rotates
     * it upright by its EXIF orientation and sets it under that mask. A null or empty path leaves
     * the view untouched; if decoding or rotation fails the mask is already applied but the
     * previous image stays.
     */
    public static void loadPathWithMask(String path, ImageViewWithMask imageView) {

        if (path == null || path.isEmpty()) {

            return;
        }

        Bitmap maskResult = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.placeholder_mask_80);
        imageView.setImageMask(maskResult);

        // The mask's dimensions set the output size; the photo is scaled down to them before
        // rotating, so the rotation works on the small bitmap.
        int w = maskResult.getWidth();
        int h = maskResult.getHeight();

        Bitmap bitmap = null;

        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            // Only the three pure rotations are handled; mirrored or unknown orientations keep
            // rotate at 0. ROTATE_270 maps to -90, which turns the image the same way as 270
            // degrees clockwise.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = -90;
                    break;
            }

            Bitmap bMap = BitmapFactory.decodeFile(path);
            // Scaling ignores aspect ratio: with an 80x80 mask a 4000x3000 photo becomes 80x80.
            bMap = Bitmap.createScaledBitmap(bMap, w, h, true);

            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);

            // A 90 or -90 rotation swaps width and height, so with a 60x80 mask the result is
            // 80x60; with rotate 0 the bitmap keeps its size.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);

            bitmap = rotatedBitmap;

        } catch (Exception e) {
            Log.e("ImageLoader", "Unable to create bitmap", e);
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Deletes tempFile, first emptying it when it is a directory, and returns whether the final
     * delete succeeded; with no temp file yet it reports true so compress can go on.
     */
    public static boolean deleteTempFiles() {

        if (tempFile == null) {

            return true;
        }

        if (tempFile.isDirectory()) {

            File[] files = tempFile.listFiles();

            if (files != null) {

                for (File child : files) {

                    if (child.isDirectory()) {

                        deleteTempFiles();

                    } else {

                        child.delete();
                    }
                }
            }
        }

        return tempFile.delete();
    }

    /**
     * Looks up the filesystem path behind a MediaStore content URI through its DATA column.
     * Returns null when the query finds no row; a null cursor makes getColumnIndexOrThrow throw
     * NullPointerException, which compress and convert catch to fall back to uri.getPath(). The
     * cursor is closed in every case.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a tinted copy and leaves result unchanged; the copy is made mutable because a Canvas
     * can only draw into a mutable bitmap. The copy is first drawn onto itself with zero
     * saturation, turning it grey, then drawn again through a DST_ATOP filter of the given color.
     */
    public static Bitmap changeColor(Bitmap result, int color) {
        Bitmap tintedImage = result.copy(result.getConfig(), true);

        Canvas canvas = new Canvas(tintedImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(tintedImage, 0, 0, paint);

        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.DST_ATOP));
        canvas.drawBitmap(tintedImage, 0, 0, paint);

        return tintedImage;
    }

    /**
     * Re-encodes the image at uri as a JPEG kept under about 4 MiB where the quality floor allows,
     * copies its EXIF tags, saves it as a new temp file in the external cache and returns its
     * path. Returns an empty string on any caught failure or when the previous temp file cannot be
     * deleted.
     */
    public static String compress(Context context, Uri uri) {

        try {

            Bitmap bmpPic;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size above 1 makes the decoder return a reduced-resolution bitmap, cutting
            // memory and output size before any JPEG encoding.
            options.inSampleSize = 3;
            options.inJustDecodeBounds = false;

            // Prefers the MediaStore file path; if that lookup throws NullPointerException the
            // URI's own path is used, which suits file URIs. A decode that still fails leaves
            // bmpPic null, and the compress call below then throws NullPointerException into the
            // outer catch.
            try {
                bmpPic = BitmapFactory.decodeFile(getFilePathFromUri(context, uri), options);
                readExifAttributes(getFilePathFromUri(context, uri));
            } catch (NullPointerException e) {
                bmpPic = BitmapFactory.decodeFile(uri.getPath(), options);
                readExifAttributes(uri.getPath());
            }

            // Quality drops by 5 per pass while the encoded size in whole MiB is at least 4.
            // Integer division means 4.9 MiB still counts as 4 and triggers another pass, while
            // 3.99 MiB counts as 3 and stops. The loop ends after the pass at quality 25, at most
            // 16 encodes, even if the result is still larger.
            int quality = 100;

            do {
                // Resets the buffer so each pass holds only the latest encoding.
                bytes.reset();
                bmpPic.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 5;
            } while (((bytes.toByteArray().length / 1024) / 1024) >= 4 && quality >= 25);

            Log.d("ImageLoader", "Compress image: " + (bytes.toByteArray().length / 1024) + "KB");

            // Only one temp file is kept: the previous output is removed before a new one is
            // created, and if that removal fails nothing is written.
            if (tempFile != null && !deleteTempFiles()) {

                return "";
            }

            // createTempFile adds a unique part to the name taken from the URI's last segment. A
            // prefix shorter than three characters throws IllegalArgumentException, and a null
            // segment throws NullPointerException; both are caught below.
            tempFile = File.createTempFile(new File(uri.getLastPathSegment()).getName(), ".jpg", context.getExternalCacheDir());

            FileOutputStream fos = new FileOutputStream(tempFile.getPath());
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bytes.writeTo(bos);
            bos.flush();
            bos.close();

            // Must follow the file write, since the tags are saved into the finished JPEG;
            // exifAttributes comes from the readExifAttributes call above.
            writeExifAttributes(tempFile.getPath());

            return tempFile.getPath();

        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            Log.e("ImageLoader", "Unable to compress image file", e);
        }

        return "";
    }

    /**
     * Re-encodes the image at uri as a full-quality JPEG named after the URI's last segment in the
     * external cache, copies its EXIF tags and returns the new path, or FILE_NOT_SUPPORTED on
     * failure. Unlike compress it does not lower quality and does not use tempFile, so a later
     * call with the same name overwrites the earlier file.
     */
    public static String convert(Context context, Uri uri) {

        try {

            Bitmap bmpPic;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            options.inJustDecodeBounds = false;

            try {
                bmpPic = BitmapFactory.decodeFile(getFilePathFromUri(context, uri), options);
                readExifAttributes(getFilePathFromUri(context, uri));
            } catch (NullPointerException e) {
                bmpPic = BitmapFactory.decodeFile(uri.getPath(), options);
                readExifAttributes(uri.getPath());
            }

            bmpPic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            Log.d("ImageLoader", "Compress image: " + (bytes.toByteArray().length / 1024) + "KB");

            // Strip the extension, if the last path segment has one
            String lastSegment = new File(uri.getLastPathSegment()).getName();
            // indexOf finds the first dot, so "photo.edit.png" gives "photo", and a name without a
            // dot is kept whole.
            int extensionIndex = lastSegment.indexOf(".");
            String baseName = extensionIndex >= 0 ? lastSegment.substring(0, extensionIndex) : lastSegment;
            File newFile = new File(context.getExternalCacheDir(), baseName + ".jpg");

            FileOutputStream fos = new FileOutputStream(newFile.getPath());
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bmpPic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            writeExifAttributes(newFile.getPath());

            return newFile.getPath();

        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            Log.e("ImageLoader", "Unable to compress image file", e);
        }

        return FILE_NOT_SUPPORTED;
    }

    /**
     * Writes every entry of exifAttributes into the file at path, setting and saving each
     * attribute in turn; readExifAttributes must have run first, otherwise the map is null.
     */
    public static void writeExifAttributes(String path) throws IOException {
        ExifInterface exifInterface = new ExifInterface(path);
        for (Object att : exifAttributes.entrySet()) {
            exifInterface.setAttribute((String) ((Map.Entry) att).getKey(), (String) ((Map.Entry) att).getValue());
            exifInterface.saveAttributes();
        }
    }

    /**
     * Decodes a drawable resource and scales it to exactly w by h, ignoring aspect ratio; the zero
     * rotation leaves the pixels as they are, so the returned bitmap is w by h.
     */
    public static Bitmap getPlaceHolderMaskImage(Context context, int drawableResource, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResource);
        Bitmap bMap = Bitmap.createScaledBitmap(bitmap, w, h, true);

        Matrix matrix = new Matrix();
        matrix.setRotate(0);

        return Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
    }

    // --------------------------------------------------------------------------------
    // METODI DA UTILIZZARE PER LE IMMAGINI

    public static void load(@Nullable final ContentImage image, final ImageView imageView){
        // Same as the listener form with no callback; a null image then just returns.
        load(image, imageView, null);
    }

    /**
     * Reports onError at once for a null image; otherwise it hands the image, view and listener to
     * MeasuredImageLoad through MeasureView.measureIfNeeded, and the load proceeds from there.
     */
    public static void load(final ContentImage contentImage, final ImageView imageView, @Nullable final ImageLoadListener listener) {
        if (contentImage == null) {
            if (listener != null)
                listener.onError();
            return;
        }

        MeasureView.measureIfNeeded(imageView, new MeasuredImageLoad(contentImage, imageView, listener));
    }

    /**
     * Caches the fetched source data on disk and allows Glide's memory cache; there are no
     * callbacks and no error image.
     */
    public static void load(String url, ImageView imageView){
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * Uses the caller's disk cache strategy and sets visibility: a success makes the view visible,
     * while a failure gives it the default_user drawable but sets it INVISIBLE, so it keeps its
     * layout space.
     */
    public static void load(String url, ImageView imageView, DiskCacheStrategy strategy){
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(strategy)
                .skipMemoryCache(false)
                .listener(new RequestListener<Drawable> () {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.default_user));
                        imageView.setVisibility(View.INVISIBLE);
                        // Returning true marks the failure as handled, so the target's own error
                        // handling does not run; returning false on success lets Glide still set
                        // the drawable.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads through the application context, so the request is not bound to an activity or
     * fragment lifecycle. A given listener is told of the outcome, and since both callbacks return
     * false Glide still updates the view.
     */
    @SuppressLint("CheckResult")
    public static void load(String url, ImageView imageView, @Nullable final ImageLoadListener listener) {

        final RequestBuilder<Drawable> rb = Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);

        if (listener != null) {
            rb.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onSuccess();
                    return false;
                }
            });
        }

        rb.into(imageView);
    }


    /**
     * Requests a thumbnail at a tenth of the full size along with the full bitmap. Glide delivers
     * both to the same target, so onLoaded may run twice, first with the thumbnail's size;
     * listener must not be null.
     */
    public static void load(String url, ImageView imageView, final PictureLoadedListener listener) {

        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .thumbnail(0.1f)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap thumb = resource;
                        super.onResourceReady(thumb, transition);
                        listener.onLoaded(thumb.getHeight(), thumb.getWidth());
                    }
                });
    }

    /**
     * Loads url as a PictureDrawable through the generated GlideApp API. It tints the picture with
     * svgTintedColor by giving the view a software layer whose paint carries an SRC_ATOP color
     * filter.
     */
    public static void loadSvg(String url, final int svgTintedColor, ImageView imageView) {

        GlideApp.with(imageView.getContext().getApplicationContext())
                .as(PictureDrawable.class)
                .load(url)
                .listener(new RequestListener<PictureDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                        // The cast holds because into(ImageView) wraps the view in an
                        // ImageViewTarget; on failure the layer is dropped so no tint layer
                        // remains.
                        ImageView view = ((ImageViewTarget<?>) target).getView();
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        ImageView view = ((ImageViewTarget<?>) target).getView();
                        // The layer paint's filter applies when the layer is composited, so opaque
                        // parts of the picture take the color while transparent parts stay
                        // transparent.
                        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        Paint paint = new Paint();
                        paint.setColorFilter(new PorterDuffColorFilter(svgTintedColor, PorterDuff.Mode.SRC_ATOP));
                        view.setLayerPaint(paint);

                        return false;
                    }
                })
                .into(imageView);
    }

    // --------------------------------------------------------------------------------

    public static String loadUrlToFileWithMask(String url, int drawableResource, final int placeholder, final ImageViewWithMask imageView) {

        // Returns the path of a fixed image.jpg in the app's files directory at once, before the
        // download ends. The file is written only later in onResourceReady, and each call
        // overwrites it; until then the view shows the mask over a scaled placeholder.
        File file = new File(imageView.getContext().getFilesDir(), "image.jpg");

        final Bitmap maskResult = BitmapFactory.decodeResource(imageView.getContext().getResources(), drawableResource);
        imageView.setImageMask(maskResult);
        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));

        // With the disk cache off, each call fetches from the network unless the memory cache
        // holds a match; the CustomTarget size makes Glide decode at the mask's width and height.
        Glide.with(imageView.getContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .load(url)
                .into(new CustomTarget<Bitmap>(maskResult.getWidth(), maskResult.getHeight()) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        imageView.setImageBitmap(resource);

                        try {

                            FileOutputStream outputStream = new FileOutputStream(file);
                            // Encodes the delivered bitmap at quality 100; a write failure is only
                            // logged, and the view keeps the loaded image.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();

                        } catch (Exception e) {
                            Log.e("ImageLoader", "Unable to create image file", e);
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholderImage) {
                        // Clearing or failing puts the placeholder back at the mask's size.
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }
                });

        return file.getPath();
    }

    /**
     * Same steps as loadUrlToFileWithMask without the file write: mask, scaled placeholder, then
     * the Glide bitmap decoded at the mask's size.
     */
    public static void loadUrlWithMask(String url, int drawableResource, final int placeholder, final ImageViewWithMask imageView) {

        final Bitmap maskResult = BitmapFactory.decodeResource(imageView.getContext().getResources(), drawableResource);
        imageView.setImageMask(maskResult);
        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));

        Glide.with(imageView.getContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .load(url)
                .into(new CustomTarget<Bitmap>(maskResult.getWidth(), maskResult.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholderImage) {
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }
                });
    }

    /**
     * Skips both caches, so every call fetches url anew, and shows no placeholder. listener is
     * required; onSuccess runs before the bitmap is set, and onError also runs when Glide clears
     * the target, so a success can later be followed by onError.
     */
    public static void loadUrlWithMask(String url, int drawableResource, final ImageViewWithMask imageView, final ImageLoadListener listener) {

        final Bitmap maskResult = BitmapFactory.decodeResource(imageView.getResources(), drawableResource);
        imageView.setImageMask(maskResult);

        Glide.with(imageView.getContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(url)
                .into(new CustomTarget<Bitmap>(maskResult.getWidth(), maskResult.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap realImage = resource;
                        listener.onSuccess();
                        imageView.setImageBitmap(realImage);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholderImage) {
                        listener.onError();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onError();
                    }
                });
    }

    /**
     * Like loadUrlWithMask, but tints the result with changeColor: URLs containing
     * APICtrl.TODAY_DOMAIN get R.color.today, all others R.color.colorAccent.
     */
    public static void loadUrlWithFilterMask(String url, int drawableResource, final int placeholder, final ImageViewWithMask imageView) {

        final Bitmap maskResult = BitmapFactory.decodeResource(imageView.getContext().getResources(), drawableResource);
        imageView.setImageMask(maskResult);
        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));

        final int color = url.contains(APICtrl.TODAY_DOMAIN) ? R.color.today : R.color.colorAccent;

        Glide.with(imageView.getContext())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .load(url)
                .into(new CustomTarget<Bitmap>(maskResult.getWidth(), maskResult.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap image = resource;
                        // The color resource is resolved to an ARGB value here, with the view's
                        // context at delivery time.
                        image = changeColor(image, ContextCompat.getColor(imageView.getContext(), color));
                        imageView.setImageBitmap(image);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholderImage) {
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        imageView.setImageBitmap(getPlaceHolderMaskImage(imageView.getContext(), placeholder, maskResult.getWidth(), maskResult.getHeight()));
                    }
                });
    }
}
