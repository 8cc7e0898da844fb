package plugin;

import flutter.sdk.bridge.ErrorLists;
import flutter.sdk.bridge.ErrorMaps;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Generated class from Pigeon: the upload plugin's Dart API. Dart calls HostApi on
 * "dev.flutter.pigeon.HostApi.<method>"; the app tells Dart of a video upload's progress and
 * failure through UploadNotifier.
 */
public class PluginApi {

  /** Where an uploaded file is: its URL and its storage key. */
  public static class UploadResultData {
    private String url;
    private String fileKey;

    public String getUrl() {
      return url;
    }

    public void setUrl(String setterArg) {
      this.url = setterArg;
    }

    public String getFileKey() {
      return fileKey;
    }

    public void setFileKey(String setterArg) {
      this.fileKey = setterArg;
    }

    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("url", url);
      toMapResult.put("fileKey", fileKey);
      return toMapResult;
    }

    static UploadResultData fromMap(Map<String, Object> map) {
      UploadResultData pigeonResult = new UploadResultData();
      pigeonResult.setUrl((String) map.get("url"));
      pigeonResult.setFileKey((String) map.get("fileKey"));
      return pigeonResult;
    }
  }

  /** The answer of an asynchronous call: exactly one of the two, once. */
  public interface ResultCallback<T> {
    void success(T result);

    void error(Throwable error);
  }

  /** The standard codec plus UploadResultData (type 128, written as its map). */
  private static class HostApiCodec extends StandardMessageCodec {
    public static final HostApiCodec INSTANCE = new HostApiCodec();

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if (type == (byte) 128) {
        return UploadResultData.fromMap((Map<String, Object>) readValue(buffer));
      }
      return super.readValueOfType(type, buffer);
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof UploadResultData) {
        stream.write(128);
        writeValue(stream, ((UploadResultData) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Called by Dart. Each method answers through its result. */
  public interface HostApi {
    void uploadMedia(String path, String uuid, String group, String biz, Long maxSize, ResultCallback<UploadResultData> result);

    void uploadAttachment(String path, String uuid, String group, String biz, Long maxSize, ResultCallback<UploadResultData> result);

    void uploadBytes(byte[] data, String uuid, String group, String biz, Long maxSize, ResultCallback<UploadResultData> result);

    void uploadVideo(byte[] data, String biz, ResultCallback<UploadResultData> result);

    void uploadVideoWithProgress(String path, String uuid, String group, String biz, Long maxSize, ResultCallback<UploadResultData> result);

    void uploadFileAsync(String path, String uuid, String group, String biz, Long maxSize, ResultCallback<String> result);

    void uploadPdf(String path, String uuid, String group, String biz, Long maxSize, ResultCallback<String> result);

    void queryUploadState(String path, String biz, ResultCallback<UploadResultData> result);

    /** The codec used by HostApi. */
    static MessageCodec<Object> getCodec() {
      return HostApiCodec.INSTANCE;
    }

    /** Sets up an instance of `HostApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, HostApi api) {
      channel(binaryMessenger, "uploadMedia", api == null ? null : (args, result) ->
          api.uploadMedia(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
              number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "uploadAttachment", api == null ? null : (args, result) ->
          api.uploadAttachment(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
              number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "uploadBytes", api == null ? null : (args, result) ->
          api.uploadBytes(bytes(args, 0), string(args, 1), string(args, 2), string(args, 3),
              number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "uploadVideo", api == null ? null : (args, result) ->
          api.uploadVideo(bytes(args, 0), string(args, 1), (ResultCallback) result));
      channel(binaryMessenger, "uploadVideoWithProgress", api == null ? null : (args, result) ->
          api.uploadVideoWithProgress(string(args, 0), string(args, 1), string(args, 2),
              string(args, 3), number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "uploadFileAsync", api == null ? null : (args, result) ->
          api.uploadFileAsync(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
              number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "uploadPdf", api == null ? null : (args, result) ->
          api.uploadPdf(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
              number(args, 4), (ResultCallback) result));
      channel(binaryMessenger, "queryUploadState", api == null ? null : (args, result) ->
          api.queryUploadState(string(args, 0), string(args, 1), (ResultCallback) result));
    }
  }

  /** Handles one call: reads the arguments and hands the api a result that replies. */
  private interface Call {
    void run(ArrayList<Object> args, ResultCallback<Object> result);
  }

  /**
   * The channel of one method; a null call clears its handler. The reply map holds "result" or
   * "error"; an argument that is missing or of the wrong type is an "error" reply.
   */
  private static void channel(BinaryMessenger binaryMessenger, String method, Call call) {
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.HostApi." + method, HostApi.getCodec(),
        call == null ? null : ErrorMaps.answerMap((args, reply) ->
            call.run(args, new ResultCallback<Object>() {
              @Override
              public void success(Object result) {
                reply.onSuccess(result);
              }

              @Override
              public void error(Throwable error) {
                reply.onError(error);
              }
            })));
  }

  private static String string(ArrayList<Object> args, int index) {
    return (String) ErrorMaps.argument(args, index);
  }

  private static byte[] bytes(ArrayList<Object> args, int index) {
    return (byte[]) ErrorMaps.argument(args, index);
  }

  /** A Dart int arrives as Integer or Long. */
  private static Long number(ArrayList<Object> args, int index) {
    return ((Number) ErrorMaps.argument(args, index)).longValue();
  }

  /** Calls Dart: a video upload's progress (0 to 1, with its uuid) and its failure. */
  public static class UploadNotifier {
    private final BinaryMessenger binaryMessenger;

    public UploadNotifier(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    /** UploadNotifier sends only standard types. */
    static MessageCodec<Object> getCodec() {
      return StandardMessageCodec.INSTANCE;
    }

    public void notifyProgress(Double progressArg, String uuidArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.UploadNotifier.notifyProgress", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(progressArg, uuidArg)),
          channelReply -> callback.reply(null));
    }

    public void notifyFailure(String messageArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.UploadNotifier.notifyFailure", getCodec());
      channel.send(new ArrayList<Object>(Collections.singletonList(messageArg)),
          channelReply -> callback.reply(null));
    }
  }
}
