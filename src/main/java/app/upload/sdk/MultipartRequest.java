package app.upload.sdk;

import java.io.File;

/**
 * What to upload: the file, its business type, how it is sent (in one piece, in chunks, with
 * progress), and the key, value, file name and MIME type the signer gets.
 */
public class MultipartRequest {
    final File file;
    final String type;
    final boolean chunked;
    final boolean withProgress;
    String key = "";
    String value = "";
    String fileName;
    String mimeType = "application/octet-stream";

    private MultipartRequest(File file, String type, boolean chunked, boolean withProgress) {
        this.file = file;
        this.type = type;
        this.chunked = chunked;
        this.withProgress = withProgress;
        this.fileName = file.getName();
    }

    public MultipartRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public MultipartRequest setValue(String value) {
        this.value = value;
        return this;
    }

    public static class MultipartRequestBuilder {
        private MultipartRequest request;

        public MultipartRequestBuilder addFile(File file, String type) {
            request = new MultipartRequest(file, type, false, false);
            return this;
        }

        /** Sent in chunks of the upload request's chunk size; start and end 0 mean the whole file. */
        public MultipartRequestBuilder addChunkedFile(File file, String type, int start, int end) {
            request = new MultipartRequest(file, type, true, false);
            return this;
        }

        public MultipartRequestBuilder addPdfFile(File file, String type) {
            request = new MultipartRequest(file, type, false, false);
            request.mimeType = "application/pdf";
            return this;
        }

        /** Sent in one piece, reporting progress as the bytes go. */
        public MultipartRequestBuilder addFileWithProgress(File file, String type) {
            request = new MultipartRequest(file, type, false, true);
            return this;
        }

        public MultipartRequestBuilder setKey(String key) {
            request.key = key;
            return this;
        }

        public MultipartRequestBuilder setValue(String value) {
            request.value = value;
            return this;
        }

        public MultipartRequestBuilder setFileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public MultipartRequestBuilder setMimeType(String mimeType) {
            if (mimeType != null && !mimeType.isEmpty()) {
                request.mimeType = mimeType;
            }
            return this;
        }

        public MultipartRequest build() {
            return request;
        }
    }
}
