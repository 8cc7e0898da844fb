package app.upload.flutter.pigeon;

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
 * Generated class from Pigeon: the uploader's Dart API. Dart calls UploaderHostApi on
 * "dev.flutter.pigeon.UploaderHostApi.<method>"; the app tells Dart of a video upload's progress
 * and failure through UploaderFlutterApi.
 */
public class UploaderApi {

  /** Where an uploaded file is: its URL and its storage key. */
  public static class UploadOutput {
    private String url;
    private String key;

    public String getUrl() {
      return url;
    }

    public void setUrl(String setterArg) {
      this.url = setterArg;
    }

    public String getKey() {
      return key;
    }

    public void setKey(String setterArg) {
      this.key = setterArg;
    }

    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("url", url);
      toMapResult.put("key", key);
      return toMapResult;
    }

    static UploadOutput fromMap(Map<String, Object> map) {
      UploadOutput pigeonResult = new UploadOutput();
      pigeonResult.setUrl((String) map.get("url"));
      pigeonResult.setKey((String) map.get("key"));
      return pigeonResult;
    }
  }

  /** The answer of an asynchronous call: exactly one of the two, once. */
  public interface Result<T> {
    void success(T result);

    void error(Throwable error);
  }

  /** The standard codec plus UploadOutput (type 128, written as its map). */
  private static class UploaderHostApiCodec extends StandardMessageCodec {
    public static final UploaderHostApiCodec INSTANCE = new UploaderHostApiCodec();

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if (type == (byte) 128) {
        return UploadOutput.fromMap((Map<String, Object>) readValue(buffer));
      }
      return super.readValueOfType(type, buffer);
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof UploadOutput) {
        stream.write(128);
        writeValue(stream, ((UploadOutput) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Called by Dart. Each method answers through its result. */
  public interface UploaderHostApi {
    /** Uploads the file in one piece; answers its URL. */
    void uploadFile(String path, String uuid, String group, String biz, Long chunkSizeBytes, Result<String> result);

    void uploadFileAsync(String path, String uuid, String group, String biz, Long chunkSizeBytes, Result<String> result);

    void uploadImageAndroid(String path, String biz, Result<UploadOutput> result);

    void uploadImageBytes(byte[] data, String uuid, String group, String biz, Long chunkSizeBytes, Result<UploadOutput> result);

    void uploadImageByUuid(String path, String uuid, String group, String biz, Long chunkSizeBytes, Result<UploadOutput> result);

    void uploadVideo(String path, String uuid, String group, String biz, Long chunkSizeBytes, Result<UploadOutput> result);

    void uploadRawData(byte[] raw, String biz, Result<UploadOutput> result);
  }

  /** The codec used by UploaderHostApi. */
  public static MessageCodec<Object> getCodec() {
    return UploaderHostApiCodec.INSTANCE;
  }

  /** Handles one call: reads the arguments and hands the api a result that replies. */
  private interface Call {
    void run(ArrayList<Object> args, Result<Object> result);
  }

  /** Sets up an instance of `UploaderHostApi` to handle messages through the `binaryMessenger`. */
  public static void setUp(BinaryMessenger binaryMessenger, UploaderHostApi api) {
    channel(binaryMessenger, "uploadFile", api == null ? null : (args, result) ->
        api.uploadFile(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
            number(args, 4), (Result) result));
    channel(binaryMessenger, "uploadFileAsync", api == null ? null : (args, result) ->
        api.uploadFileAsync(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
            number(args, 4), (Result) result));
    channel(binaryMessenger, "uploadImageAndroid", api == null ? null : (args, result) ->
        api.uploadImageAndroid(string(args, 0), string(args, 1), (Result) result));
    channel(binaryMessenger, "uploadImageBytes", api == null ? null : (args, result) ->
        api.uploadImageBytes(bytes(args, 0), string(args, 1), string(args, 2), string(args, 3),
            number(args, 4), (Result) result));
    channel(binaryMessenger, "uploadImageByUuid", api == null ? null : (args, result) ->
        api.uploadImageByUuid(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
            number(args, 4), (Result) result));
    channel(binaryMessenger, "uploadVideo", api == null ? null : (args, result) ->
        api.uploadVideo(string(args, 0), string(args, 1), string(args, 2), string(args, 3),
            number(args, 4), (Result) result));
    channel(binaryMessenger, "uploadRawData", api == null ? null : (args, result) ->
        api.uploadRawData(bytes(args, 0), string(args, 1), (Result) result));
  }

  /**
   * The channel of one method; a null call clears its handler. The reply map holds "result" or
   * "error"; an argument that is missing or of the wrong type is an "error" reply.
   */
  private static void channel(BinaryMessenger binaryMessenger, String method, Call call) {
    ErrorLists.setUpChannel(binaryMessenger, "dev.flutter.pigeon.UploaderHostApi." + method, getCodec(),
        call == null ? null : ErrorMaps.answerMap((args, reply) ->
            call.run(args, new Result<Object>() {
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
  public static class UploaderFlutterApi {
    private final BinaryMessenger binaryMessenger;

    public UploaderFlutterApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    /** UploaderFlutterApi sends only standard types. */
    static MessageCodec<Object> getCodec() {
      return StandardMessageCodec.INSTANCE;
    }

    public void onProgress(Double progressArg, String uuidArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.UploaderFlutterApi.onProgress", getCodec());
      channel.send(new ArrayList<Object>(Arrays.asList(progressArg, uuidArg)),
          channelReply -> callback.reply(null));
    }

    public void onFailure(String messageArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel = new BasicMessageChannel<>(
          binaryMessenger, "dev.flutter.pigeon.UploaderFlutterApi.onFailure", getCodec());
      channel.send(new ArrayList<Object>(Collections.singletonList(messageArg)),
          channelReply -> callback.reply(null));
    }
  }
}
