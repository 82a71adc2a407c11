package app.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coroutines.Continuation;

import loader.ImageLoader;

import request.FetchContext;

/**
 * Allow Support to have custom source.
 */
public interface Fetcher {
    /**
     * User Should to custom this method to bootstrap loading data into an image.
     *
     * @param $completion {@link Continuation}.
     * @return source obtained
     */
    @Nullable
    Object fetch(@NonNull Continuation $completion);

    /**
     * Creating Fetcher.
     */
    interface Factory {
        /**
         * Create a new fetcher to load the data.
         *
         * @param data        The data to derive.
         * @param options     Option configuration under Fetch Context.
         * @param imageLoader Image loader instance.
         * @return {@link Fetcher}.
         */
        @Nullable
        Fetcher create(@NonNull Object data, @NonNull FetchContext options, @NonNull ImageLoader imageLoader);
    }
}
