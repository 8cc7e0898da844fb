/*
 * Uploads a file in two stages on a shared cached thread pool. First, a JSON description of the
 * file goes to the signing address, whose reply names an upload URL. The file is then sent there
 * with PUT, either as one body or as consecutive chunks. Every server reply passes through call,
 * which unwraps its "data" object or throws UploadException. Listener events are posted to one
 * main-thread Handler, so onStart comes first and all progress comes before the final onSuccess or
 * onError.
 */
package app.upload.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.network.NetworkConfig;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

/**
 * Runs uploads: the signer (the request's address) gets the file's description and answers with
 * where to send it; the file then goes there in one piece or in chunks, and the last reply says
 * where the file is. Events reach the listener on the main thread.
 */
public final class UploadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final int SEGMENT = 8 * 1024;

    private UploadManager() {
    }

    /** Starts the upload and returns its id. */
    public static String upload(UploadRequest request, UploadListener listener) {
        // The id is made before any work starts, so the caller can match it against the listener's
        // events.
        String uploadId = UUID.randomUUID().toString();
        // This is posted before the task is queued, so onStart is ahead of every other event in
        // the main queue.
        MAIN.post(() -> listener.onStart(uploadId));
        EXECUTOR.execute(() -> {
            try {
                UploadResult result = send(uploadId, request, listener);
                MAIN.post(() -> listener.onSuccess(uploadId, result));
            } catch (UploadException e) {
                MAIN.post(() -> listener.onError(uploadId, e.code, e.getMessage()));
            } catch (IOException | JSONException | RuntimeException e) {
                MAIN.post(() -> listener.onError(uploadId, -1, String.valueOf(e.getMessage())));
            }
        });
        return uploadId;
    }

    private static UploadResult send(String uploadId, UploadRequest request, UploadListener listener)
            throws IOException, JSONException, UploadException {
        MultipartRequest part = request.multipart;
        // A missing path or a directory fails with code 404 before any request is made.
        if (!part.file.isFile()) {
            throw new UploadException(404, "no such file: " + part.file);
        }
        long total = part.file.length();
        JSONObject description = new JSONObject().put("fileName", part.fileName)
                .put("mimeType", part.mimeType).put("size", total).put("type", part.type)
                .put("key", part.key).put("value", part.value).put("chunked", part.chunked);
        // The signer's reply must carry "uploadUrl" in its data, or getString throws
        // JSONException.
        String uploadUrl = call(new Request.Builder().url(request.signUri.toString())
                .post(RequestBody.create(JSON, description.toString())), request.headers)
                .getString("uploadUrl");
        MediaType type = MediaType.parse(part.mimeType);
        JSONObject done;
        if (part.chunked) {
            long offset = 0;
            try (RandomAccessFile in = new RandomAccessFile(part.file, "r")) {
                do {
                    // Each chunk is chunkSize bytes except the last. A 2,621,440-byte file with 1
                    // MB chunks goes as 1,048,576 bytes at offset 0, 1,048,576 at offset 1,048,576
                    // and 524,288 at offset 2,097,152. An empty file still sends one empty chunk
                    // at offset 0, because the loop body runs once.
                    byte[] chunk = new byte[(int) Math.min(request.chunkSize, total - offset)];
                    // readFully advances the file pointer, so chunks are read in order without
                    // seeking.
                    in.readFully(chunk);
                    // Only the last chunk's reply is kept in done, and that reply describes the
                    // stored file.
                    done = call(new Request.Builder().url(uploadUrl + "?offset=" + offset + "&total=" + total)
                            .put(RequestBody.create(type, chunk)), request.headers);
                    offset += chunk.length;
                    progress(listener, uploadId, offset, total);
                } while (offset < total);
            }
        } else {
            RequestBody body = part.withProgress
                    ? new ProgressBody(part, type, uploadId, listener) : RequestBody.create(type, part.file);
            done = call(new Request.Builder().url(uploadUrl).put(body), request.headers);
        }
        // The final reply's data must hold url, key and uuid.
        return new UploadResult(done.getString("url"), done.getString("key"), done.getString("uuid"));
    }

    /** The data of the server's reply; an error envelope or status throws UploadException. */
    private static JSONObject call(Request.Builder builder, Map<String, String> headers)
            throws IOException, JSONException, UploadException {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = NetworkConfig.INSTANCE.getClient().newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // The error envelope is read before the HTTP status, so a body with "error" gives its
            // own code even on a failed status. A failed status with an empty body gives the
            // status code and message.
            JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                throw new UploadException(error.optInt("code"), error.optString("message"));
            }
            if (!response.isSuccessful()) {
                throw new UploadException(response.code(), response.message());
            }
            // A successful reply without a "data" object throws JSONException.
            return json.getJSONObject("data");
        }
    }

    private static void progress(UploadListener listener, String uploadId, long current, long total) {
        MAIN.post(() -> listener.onProgress(uploadId, (int) current, (int) total));
    }

    /** A failure the server or the file reports: its code and reason. */
    static final class UploadException extends Exception {
        final int code;

        UploadException(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /**
     * The file, written in segments with the progress after each; a copy into a buffer (the app's
     * request log reads the body so) reports none.
     */
    private static final class ProgressBody extends RequestBody {
        private final MultipartRequest part;
        private final MediaType type;
        private final String uploadId;
        private final UploadListener listener;

        ProgressBody(MultipartRequest part, MediaType type, String uploadId, UploadListener listener) {
            this.part = part;
            this.type = type;
            this.uploadId = uploadId;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // The length is read from the file on each call, so it reflects the file as it is when
            // the body is sent.
            return part.file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            byte[] buffer = new byte[SEGMENT];
            // The file is streamed in 8 KB segments, so progress comes after each write rather
            // than once at the end.
            try (InputStream in = new FileInputStream(part.file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (!(sink instanceof Buffer)) {
                        progress(listener, uploadId, sent, total);
                    }
                }
            }
        }
    }
}
