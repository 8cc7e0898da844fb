package app.upload.sdk;

/** Where an uploaded file is: its URL, its storage key and the upload's uuid. */
public class UploadResult {
    private final String url;
    private final String key;
    private final String uuid;

    public UploadResult(String url, String key, String uuid) {
        this.url = url;
        this.key = key;
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "UploadResult(url=" + url + ", key=" + key + ", uuid=" + uuid + ")";
    }
}
