/*
 * Decodes images into bitmaps turned upright by their EXIF orientation, as Singles that work on
 * the computation scheduler and deliver on the main thread. One stream is read twice, first for
 * EXIF and then for pixels, so each read resets it to a mark at its start; if any step fails, the
 * pixels are decoded again without rotation.
 */
package nl.zalnefen.android.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageHelper {
    private final Context mContext;

    public ImageHelper(Context context) {
        mContext = context;
    }

    public Single<Bitmap> decodeBitmapWithFixedOrientation(Uri imageUri) throws FileNotFoundException {
        // Buffered and marked at its start, so both reads can reset to it.
        final InputStream inputStream = new BufferedInputStream(mContext.getContentResolver().openInputStream(imageUri));
        inputStream.mark(Integer.MAX_VALUE);
        return decodeBitmapWithFixedOrientation(inputStream, true);
    }

    /**
     * The stream must already be marked at its start and support reset, because each read first
     * resets it; it is closed when the Single finishes.
     */
    public Single<Bitmap> decodeBitmapWithFixedOrientation(InputStream inputStream) {
        return decodeBitmapWithFixedOrientation(inputStream, true);
    }

    public Single<Bitmap> decodeBitmapWithFixedOrientation(InputStream inputStream, boolean closeOnFinished) {
        // Nothing runs until subscription; the orientation is read first, then the pixels, then
        // the bitmap is rotated.
        final Single<Bitmap> bitmapSingle = getExifOrientation(inputStream)
                .flatMap(orientation -> decodeBitmap(inputStream)
                        .flatMap(bitmap -> rotatedCopyOf(bitmap, orientation)
                                .doAfterSuccess(rotatedBitmap -> {
                                    // createBitmap may return the source itself when nothing
                                    // changes, as at 0 degrees, so the source is recycled only
                                    // when a new copy was made.
                                    if (bitmap != rotatedBitmap) {
                                        bitmap.recycle();
                                    }
                                })))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                // Fall back to decoding without rotation
                .onErrorResumeNext(decodeBitmap(inputStream));
        // doFinally closes the stream after success, error or disposal, including after the
        // fallback decode.
        if (closeOnFinished) {
            return bitmapSingle.doFinally(inputStream::close);
        } else {
            return bitmapSingle;
        }

    }

    public Single<Integer> getExifOrientation(InputStream inputStream) {
        return Single.fromCallable(() -> {
            inputStream.reset();
            final ExifInterface exif = new ExifInterface(inputStream);
            int rotate;

            // Only the three pure rotation tags map to an angle; undefined, normal, flipped and
            // transposed values all give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    rotate = 0;
                    break;
            }

            return rotate;

        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Single<Bitmap> decodeBitmap(InputStream inputStream) {
        return Single.fromCallable(() -> {
            // Reset first, since the EXIF read has already moved the stream forward.
            inputStream.reset();
            return BitmapFactory.decodeStream(inputStream);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Single<Bitmap> rotatedCopyOf(Bitmap source, int angleInDegrees) {
        return Single.fromCallable(() -> {
            Matrix matrix = new Matrix();
            matrix.setRotate(angleInDegrees);
            // The result is sized to the rotated bounds, so a 4000x3000 bitmap at 90 degrees comes
            // back 3000x4000; the source is left untouched.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
