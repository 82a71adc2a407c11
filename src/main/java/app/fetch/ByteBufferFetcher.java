package app.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coroutines.Continuation;

import decode.DataSource;
import decode.ImageSources;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import loader.ImageLoader;

import request.FetchContext;

import streams.DataBuffer;

/**
 * Load Image from Associated {@link ByteBuffer}.
 */
public final class ByteBufferFetcher implements Fetcher {
    private final ByteBuffer buffer;

    private final FetchContext options;

    /**
     * Create Byte Buffer Fetcher Instance.
     *
     * @param buffer  {@link ByteBuffer}
     * @param options Fetch Context options.
     */
    public ByteBufferFetcher(@NonNull ByteBuffer buffer, @NonNull FetchContext options) {
        this.buffer = buffer;
        this.options = options;
    }

    /**
     * Copies the buffer's contents into a DataBuffer and decodes from that copy. No mime type is
     * known for raw bytes, so null is passed.
     */
    @Override
    public @Nullable Object fetch(@NonNull Continuation $completion) {
        DataBuffer source;

        // The position is set back to 0 whether or not the copy completes, so a later fetch of the
        // same buffer reads from the start, even if it did not start at 0. The cast to Buffer
        // calls the base method, not the covariant ByteBuffer override that older runtimes lack.
        try {
            source = new DataBuffer();

            source.write(buffer);
        } finally {
            ((Buffer) buffer).position(0);
        }

        return new SourceResult(ImageSources.fromBuffer(source, options.getContext()), null, DataSource.MEMORY);
    }

    /**
     * BytesByteBuffer Fetch Factory.
     */
    public static final class ByteBufferFactory implements Factory {

        @Override
        public @NonNull Fetcher create(@NonNull Object data, @NonNull FetchContext options,
                                       @NonNull ImageLoader imageLoader) {
            // data must be a ByteBuffer, or the cast throws ClassCastException.
            return createForBuffer((ByteBuffer) data, options, imageLoader);
        }

        /**
         * Create a new ByteBufferFetcher for a {@link ByteBuffer}.
         *
         * @param buffer       Compatible {@link ByteBuffer}.
         * @param options     Fetch Context Option.
         * @param imageLoader Image loader.
         * @return {@link Fetcher}.
         */
        public @NonNull Fetcher createForBuffer(@NonNull ByteBuffer buffer, @NonNull FetchContext options,
                                                @NonNull ImageLoader imageLoader) {
            return new ByteBufferFetcher(buffer, options);
        }
    }
}
