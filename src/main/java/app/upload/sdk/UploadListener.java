package app.upload.sdk;

/** An upload's events, on the main thread. */
public interface UploadListener {
    void onStart(String uploadId);

    void onSuccess(String uploadId, UploadResult uploadResult);

    void onError(String uploadId, int code, String reason);

    /** Bytes sent so far of the total. */
    void onProgress(String uploadId, int current, int total);
}
