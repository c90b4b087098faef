/*
 * Downloads an image from a URL on an AsyncTask worker thread and decodes it no larger than needed
 * for a 2048x2048 limit, then hands the Bitmap to a subclass hook. loadBitmap opens the URL twice:
 * once to read only the bounds, then again to decode with a power-of-two sample size from
 * calculateInSampleSize. On an IOException it logs the error and stores it in exception before the
 * task cancels itself. Because of that, onCancelled runs instead of onPostExecute and calls
 * onLoadFailed. A cancel from outside leaves exception null, so no failure is reported for it.
 */
package jp.solveren.android.sdk.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * 指定したURLの画像読み込みを非同期で実行します.
 * タスクのキャンセルには、{@link AsyncTask#cancel(boolean)}を使います.
 * 読み込みに失敗した場合は、タスクがキャンセルされ、{@link #onLoadFailed()} が呼ばれます.
 */

public abstract class BitmapLoadTask extends AsyncTask {

    private static final String TAG = BitmapLoadTask.class.getSimpleName();

    private final String url;
    private final int maxWidth;
    private final int maxHeight;
    private final int timeoutMillis;
    /**
     * Set only on the worker thread when loading fails, and read and cleared in onCancelled to
     * tell a failed load from an outside cancel.
     */
    private Exception exception;

    /**
     * Timeout and size limits are fixed here; only the URL can be chosen. new URL runs later in
     * loadBitmap, so a malformed url shows up as a load failure rather than a constructor error.
     */
    public BitmapLoadTask(String url) {
        this.url = url;
        timeoutMillis = 10000;
        maxWidth = 2048;
        maxHeight = 2048;
    }

    private InputStream openStream(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        // The limit applies to connecting and, separately, to reads, at 10 s each.
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.connect();
        return connection.getInputStream();
    }

    /**
     * Returns 1 when the image already fits within both limits, or when only one dimension is too
     * large but halving it would go below the limit.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;

            // Both halves must still exceed the request to double again, so the result is the
            // largest power of two that leaves both decoded dimensions above reqWidth and
            // reqHeight. For example, 8000x6000 at 2048 has halves of 4000 and 3000, which pass at
            // 1 and double to 2. At 2 the height half is 1500, which fails, giving 2 and a
            // 4000x3000 bitmap.
            while (((halfHeight / inSampleSize) > reqHeight) &&
                    ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private Bitmap loadBitmap() {
        // A task cancelled before it starts returns null without touching the network. AsyncTask
        // then calls onCancelled, not onPostExecute.
        if (isCancelled()) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            final URL imageUrl = new URL(url);

            // 1回目は画像サイズのみを取得する
            final InputStream sizeStream = openStream(imageUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeStream(sizeStream, null, options);
            sizeStream.close();

            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

            // A second connection is needed because the bounds pass has already consumed the first
            // stream.
            final InputStream bitmapStream = openStream(imageUrl);
            options.inJustDecodeBounds = false;
            // BitmapFactory returns null for data it cannot decode. No exception is stored in that
            // case, so the null goes on to onBitmapLoaded.
            bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            bitmapStream.close();

        } catch (IOException e) {
            Logger.e(TAG, e.getMessage(), e);
            exception = e;
            // Calling cancel from inside doInBackground makes AsyncTask call onCancelled instead
            // of onPostExecute, and there the stored exception triggers onLoadFailed.
            cancel(true);
        }

        return bitmap;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, and the cast value may be null.
        onBitmapLoaded((Bitmap) result);
    }

    @Override
    protected void onCancelled() {
        if (exception != null) {
            onLoadFailed();
        }

        exception = null;
    }

    protected abstract void onBitmapLoaded(Bitmap bitmap);

    protected abstract void onLoadFailed();
}
