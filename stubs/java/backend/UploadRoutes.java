// Stand-in for the app's backend server (not here): the upload signer and the file store it
// hands out, keeping every uploaded file so that a test can read back what was sent.
package backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /oss/sign/once describes a file and gets its uuid, key and upload address; PUT to that
 * address sends the file whole, or in chunks with offset and total; the reply to the last byte
 * says the file's URL. POST /log/crash/file records uploaded log files by uuid.
 */
public final class UploadRoutes {
  private final Map<String, Upload> uploads = new LinkedHashMap<>();
  private final List<String> crashFiles = new ArrayList<>();
  private Backend backend;

  /** One file: how the signer was asked for it and the bytes received. */
  public static final class Upload {
    public final String uuid;
    public final String key;
    public final JSONObject description;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();
    boolean complete;

    Upload(String uuid, String key, JSONObject description) {
      this.uuid = uuid;
      this.key = key;
      this.description = description;
    }

    public byte[] bytes() {
      return received.toByteArray();
    }

    public boolean isComplete() {
      return complete;
    }
  }

  void register(Backend backend) {
    this.backend = backend;
    backend.route("POST", "/oss/sign/once", this::sign);
    backend.route("PUT", "/oss/upload/{uuid}", this::receive);
    backend.route("POST", "/log/crash/file", this::crashFile);
  }

  void reset() {
    uploads.clear();
    crashFiles.clear();
  }

  private Object sign(Backend.Call call) throws JSONException {
    JSONObject description = call.json();
    String fileName = description.optString("fileName");
    if (fileName.isEmpty() || !description.has("size")) {
      return Backend.Reply.error(400, "fileName and size are required");
    }
    String uuid = UUID.randomUUID().toString();
    String key = description.optString("key");
    if (key.isEmpty()) {
      key = description.optString("type") + "/" + uuid + "/" + fileName;
    }
    uploads.put(uuid, new Upload(uuid, key, description));
    return new JSONObject().put("uuid", uuid).put("key", key)
        .put("uploadUrl", backend.url() + "/oss/upload/" + uuid);
  }

  private Object receive(Backend.Call call) throws JSONException {
    Upload upload = uploads.get(call.path("uuid"));
    if (upload == null || upload.complete) {
      return Backend.Reply.error(404, "no such upload");
    }
    byte[] body = call.body();
    long size = upload.description.getLong("size");
    if (upload.description.optBoolean("chunked")) {
      if (call.query("offset").isEmpty()
          || Long.parseLong(call.query("offset")) != upload.received.size()) {
        return Backend.Reply.error(409, "chunk out of order");
      }
      upload.received.write(body, 0, body.length);
      if (upload.received.size() < size) {
        return new JSONObject().put("received", upload.received.size());
      }
    } else {
      upload.received.write(body, 0, body.length);
    }
    if (upload.received.size() != size) {
      return Backend.Reply.error(400, "size mismatch");
    }
    upload.complete = true;
    return new JSONObject().put("uuid", upload.uuid).put("key", upload.key)
        .put("url", backend.url() + "/oss/files/" + upload.key);
  }

  private Object crashFile(Backend.Call call) throws JSONException {
    JSONArray uuids = call.json().getJSONArray("uuids");
    for (int i = 0; i < uuids.length(); i++) {
      Upload upload = uploads.get(uuids.getString(i));
      if (upload == null || !upload.complete) {
        return Backend.Reply.error(404, "no uploaded file " + uuids.getString(i));
      }
    }
    for (int i = 0; i < uuids.length(); i++) {
      crashFiles.add(uuids.getString(i));
    }
    return null;
  }

  /** The uploads, in the order they were signed. */
  public List<Upload> uploads() {
    synchronized (Backend.class) {
      return new ArrayList<>(uploads.values());
    }
  }

  public List<String> crashFiles() {
    synchronized (Backend.class) {
      return new ArrayList<>(crashFiles);
    }
  }
}
