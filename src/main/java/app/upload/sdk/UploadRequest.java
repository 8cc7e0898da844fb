/*
 * Holds one upload's settings for UploadManager. The builder collects headers, and the constructor
 * normalizes the chunk size.
 */
package app.upload.sdk;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** An upload: the signer's address, what to send, the chunk size in bytes and the headers. */
public class UploadRequest {
    /** Chunks are at least this big (64 KB); 0 or less gives 1 MB. */
    static final int MIN_CHUNK_SIZE = 64 * 1024;
    static final int DEFAULT_CHUNK_SIZE = 1024 * 1024;
    final Uri signUri;
    final MultipartRequest multipart;
    final int chunkSize;
    final Map<String, String> headers;

    private UploadRequest(Uri signUri, MultipartRequest multipart, int chunkSize, Map<String, String> headers) {
        this.signUri = signUri;
        this.multipart = multipart;
        // For example, 10,000 becomes 65,536, -5 becomes 1,048,576 and 2,000,000 is kept;
        // UploadManager reads this value only for chunked files.
        this.chunkSize = chunkSize <= 0 ? DEFAULT_CHUNK_SIZE : Math.max(chunkSize, MIN_CHUNK_SIZE);
        this.headers = headers;
    }

    public static class UploadRequestBuilder {
        private final Uri signUri;
        private final MultipartRequest multipart;
        private final int chunkSize;
        /**
         * Insertion order is kept, so headers go out in the order they were added, and adding a
         * name twice keeps its latest value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();

        public UploadRequestBuilder(Uri signUri, MultipartRequest multipart, int chunkSize) {
            this.signUri = signUri;
            this.multipart = multipart;
            this.chunkSize = chunkSize;
        }

        public UploadRequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public UploadRequest build() {
            // The builder's own map is handed over, so headers added after build also reach the
            // built request.
            return new UploadRequest(signUri, multipart, chunkSize, headers);
        }
    }
}
