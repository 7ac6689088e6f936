// Stand-in for the outside file-logging library's config (no registry serves it); called members
// only.
package alog;

import android.content.Context;

import java.io.File;

/**
 * Where and how {@link LogEngine} writes: files under the app's files directory, each up to a
 * size.
 */
public class LogConfig {
    final File directory;
    final int maxFileSize;
    final boolean compress;

    private LogConfig(Builder builder) {
        directory = new File(builder.context.getFilesDir(), "alog");
        maxFileSize = builder.maxFileSize;
        compress = builder.compress;
    }

    public static class Builder {
        private final Context context;
        private int maxFileSize = 2 * 1024 * 1024;
        private boolean compress;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * Whether full files are gzipped.
         */
        public Builder setCompressEnabled(boolean compress) {
            this.compress = compress;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
