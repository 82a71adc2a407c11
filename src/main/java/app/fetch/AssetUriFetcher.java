package app.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collections.CollectionUtils;

import coroutines.Continuation;

import decode.DataSource;
import decode.ImageMetadata;
import decode.ImageSources;

import loader.ImageLoader;

import request.FetchContext;

import streams.IoStreams;

import util.ImageUtils;

/**
 * Load Image from Associated Asset.
 */
public final class AssetUriFetcher implements Fetcher {
    /**
     * Asset {@link Uri} to load.
     */
    private final Uri uri;

    /**
     * Context bound configuration options.
     */
    private final FetchContext options;

    /**
     * Create Asset Uri Fetcher Instance.
     *
     * @param uri     {@link Uri}
     * @param options Fetch option.
     */
    public AssetUriFetcher(@NonNull Uri uri, @NonNull FetchContext options) {
        this.uri = uri;
        this.options = options;
    }

    /**
     * Does the work synchronously: opens the asset named by the uri path and returns a buffered
     * source, typed from the path extension and reported as a disk read.
     */
    @Override
    public @Nullable Object fetch(@NonNull Continuation $completion) {
        try {
            // The first path segment is dropped and the rest joined with "/", so segments [x,
            // images, a.png] give "images/a.png", the asset name that open() is given.
            String path = CollectionUtils
                    .joinToString(CollectionUtils.drop(uri.getPathSegments(), 1), "/", null, null, 0,
                            null, null, 62, null);

            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            return new SourceResult(ImageSources.fromSource(
                    IoStreams.buffer(IoStreams.source(options.getContext().getAssets().open(path))),
                    options.getContext(), new ImageMetadata(path)), ImageUtils.getMimeType(mimeTypeMap, path),
                    DataSource.DISK);
        } catch (Throwable thrown) {
            // Checked exceptions from opening the asset, such as a missing file, reach the caller
            // unchanged instead of wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so any Throwable is thrown as is. The RuntimeException return type
        // only lets callers write "throw rethrow(...)"; no value is ever returned.
        throw (T) thrown;
    }

    /**
     * Asset Uri Fetch Factory.
     */
    public static final class AssetUriFactory implements Factory {

        @Override
        public @Nullable Fetcher create(@NonNull Object data, @NonNull FetchContext options,
                                        @NonNull ImageLoader imageLoader) {
            // data must be a Uri, or the cast throws ClassCastException.
            return createForUri((Uri) data, options, imageLoader);
        }

        /**
         * Create a new AssetUriFetcher for a {@link Uri}.
         *
         * @param uri         Compatible Uri Type
         * @param options     Fetch Context Option.
         * @param imageLoader Image loader.
         * @return {@link Fetcher}, or null when the uri is no asset uri.
         */
        public @Nullable Fetcher createForUri(@NonNull Uri uri, @NonNull FetchContext options,
                                              @NonNull ImageLoader imageLoader) {
            boolean result = ImageUtils.isAndroidAssetUri(uri);

            return result ? new AssetUriFetcher(uri, options) : null;
        }
    }
}
