/*
 * Turns a Drawable already held in memory into a fetch result, rasterising it to a bitmap only
 * when ImageUtils.requiresConversion says it must. The factory casts the request data to Drawable
 * and binds it to the fetch context. fetch then either passes the drawable through unchanged or
 * swaps in a BitmapDrawable sized and configured from that context.
 */
package app.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coroutines.Continuation;

import decode.DataSource;

import loader.ImageLoader;

import request.FetchContext;

import util.DrawableConverter;
import util.ImageUtils;

/**
 * Both fields are set once in the constructor, so repeated fetch calls on one instance convert the
 * same drawable with the same options.
 */
public final class DrawableFetcher implements Fetcher {
    /**
     * Source to be Compatible
     */
    private final Drawable drawable;

    /**
     * Option under context.
     */
    private final FetchContext options;

    /**
     * Create Drawable Fetcher Instance.
     *
     * @param drawable {@link Drawable}
     * @param options  Fetch Option under Certain context.
     */
    public DrawableFetcher(@NonNull Drawable drawable,
                           @NonNull FetchContext options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    public @Nullable Object fetch(@NonNull Continuation $completion) {
        // This flag goes into DrawableResult as well, so the result records whether the drawable
        // it carries came from conversion.
        boolean isConversion = ImageUtils.requiresConversion(drawable);

        Drawable output = drawable;

        final Resources resources;

        if (isConversion) {
            // Width, height, bitmap config and the hardware allowance all come from the fetch
            // context, so the bitmap follows the request's options rather than the drawable's own
            // size.
            Bitmap bitmap = DrawableConverter.Converter
                    .convert(drawable, options.getWidth(), options
                                    .getHeight(), options.getConfig(),
                            options.getAllowHardware());

            // Resources are read only on the conversion branch, because only the new
            // BitmapDrawable needs them.
            resources = options.getContext().getResources();

            output = new BitmapDrawable(resources, bitmap);
        }

        return new DrawableResult(output, isConversion, DataSource.MEMORY);
    }

    /**
     * Converting Drawable To Image.
     */
    public static final class DrawableFactory implements Fetcher.Factory {

        @Override
        public @NonNull Fetcher create(@NonNull Object data, @NonNull FetchContext options,
                                       @NonNull ImageLoader imageLoader) {
            // The data must be a Drawable, or this cast throws ClassCastException.
            return createForDrawable((Drawable) data, options, imageLoader);
        }

        public @NonNull Fetcher createForDrawable(@NonNull Drawable drawable, @NonNull FetchContext options,
                                                  @NonNull ImageLoader imageLoader) {
            return new DrawableFetcher(drawable, options);
        }
    }
}
