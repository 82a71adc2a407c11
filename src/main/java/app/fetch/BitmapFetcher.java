package app.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coroutines.Continuation;

import decode.DataSource;

import loader.ImageLoader;

import request.FetchContext;

/**
 * Load Image from Associated Bitmap.
 */
public final class BitmapFetcher implements Fetcher {
    /**
     * In-Memory Bitmap to be hold by {@link Fetcher}.
     */
    private final Bitmap bitmap;

    /**
     * Fetch option.
     */
    private final FetchContext options;

    /**
     * Create {@link Bitmap} Fetcher Instance.
     *
     * @param bitmap  {@link Bitmap} to be registered.
     * @param options Fetch option.
     */
    public BitmapFetcher(@NonNull Bitmap bitmap, @NonNull FetchContext options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    /**
     * Does no I/O: the bitmap itself is wrapped and reported as a memory hit.
     */
    @Override
    public @Nullable Object fetch(@NonNull Continuation $completion) {
        Resources resources = options.getContext().getResources();
        // Passing the context's Resources gives the drawable that display's density, so it scales
        // like a resource bitmap.
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);

        // false is the same flag DrawableFetcher passes when it has not converted its input.
        return new DrawableResult(drawable, false, DataSource.MEMORY);
    }

    /**
     * Bitmap Fetcher Factory.
     */
    public static final class BitmapFactory2 implements Factory {

        @Override
        public @NonNull Fetcher create(@NonNull Object data, @NonNull FetchContext options,
                                       @NonNull ImageLoader imageLoader) {
            // data must be a Bitmap; this factory never returns null.
            return createForBitmap((Bitmap) data, options, imageLoader);
        }

        /**
         * Create a new BitmapFetcher for the {@link Bitmap}.
         *
         * @param data        {@link Bitmap} to load.
         * @param options     Fetch Context Option.
         * @param imageLoader Image loader.
         * @return {@link Fetcher}.
         */
        public @NonNull Fetcher createForBitmap(@NonNull Bitmap data, @NonNull FetchContext options,
                                                @NonNull ImageLoader imageLoader) {
            return new BitmapFetcher(data, options);
        }
    }
}
