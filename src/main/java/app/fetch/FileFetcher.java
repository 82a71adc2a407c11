package app.fetch;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coroutines.Continuation;

import decode.DataSource;
import decode.ImageSources;

import files.FileUtils;

import loader.ImageLoader;

import request.FetchContext;

import streams.FilePath;

import java.io.File;

/**
 * Load Image From External Storage or Application Internal Local Storage.
 */
public final class FileFetcher implements Fetcher {
    /**
     * Compatible File.
     */
    private final File file;

    /**
     * Create {@link File} Fetcher Instance.
     *
     * @param file {@link File}
     */
    public FileFetcher(@NonNull File file) {
        this.file = file;
    }

    /**
     * Reads straight from the file path. No fetch options are needed, so none are kept.
     */
    @Override
    public @Nullable Object fetch(@NonNull Continuation $completion) {
        FilePath source = FilePath.Companion.fromFile(FilePath.COMPANION, file, false, 1, null);

        MimeTypeMap singleton = MimeTypeMap.getSingleton();

        // The mime type comes from the file extension; an unknown or absent extension gives null
        // from MimeTypeMap.
        return new SourceResult(ImageSources.fromPath(source, null, null, null, 14, null), singleton
                .getMimeTypeFromExtension(FileUtils.getExtension(file)), DataSource.DISK);
    }


    public static final class FileFactory implements Factory {

        public FileFactory() {
        }

        @Override
        public @NonNull Fetcher create(@NonNull Object data, @NonNull FetchContext options,
                                       @NonNull ImageLoader imageLoader) {


            // data must be a File, or the cast throws ClassCastException. options and imageLoader
            // are not used.
            return createForFile((File) data, options, imageLoader);
        }

        /**
         * Create a new FileFetcher for a {@link File}.
         *
         * @param data        Compatible {@link File} Type
         * @param options     Fetch Context Option.
         * @param imageLoader Image loader.
         * @return {@link Fetcher}.
         */
        public @NonNull Fetcher createForFile(@NonNull File data, @NonNull FetchContext options,
                                              @NonNull ImageLoader imageLoader) {
            return new FileFetcher(data);
        }
    }
}
