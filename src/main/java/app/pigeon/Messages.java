/*
 * Defines the records, codecs and channel bindings for messages between this Java code and Dart
 * over a BinaryMessenger. ModelConfig, TypedConfig and ReceiveConfig flatten to ordered lists in
 * toList and are rebuilt from the same positions in fromList, with enums sent as integer codes.
 * The three StandardMessageCodec subclasses prefix that list with a tag byte (128, 129 or 130)
 * that picks the fromList on reading. HostApi.setUp binds one channel per interface method,
 * decodes positional arguments, calls the implementation and replies with a list holding the
 * result or wrapError's output, while the two sender classes send outward and ignore replies.
 */
package app.pigeon;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Generated class from Pigeon.
 */


public abstract class Messages {

  /**
   * Packs a failure into the three-element list that the handlers in setUp send back in place of
   * the one-element success list: the exception's toString, its simple class name, and a text
   * combining the cause with the stack trace from Log.getStackTraceString.
   */
  public static ArrayList wrapError(Throwable exception) {
    ArrayList errorList = new ArrayList(3);
    errorList.add(exception.toString());
    errorList.add(exception.getClass().getSimpleName());
    // A null cause is written as the text null by the string concatenation.
    errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorList;
  }

  /**
   * Generated class from Pigeon that represents data sent in messages.
   * This class should not be extended by any user class outside of the generated file.
   * 模型配置
   */
  public static final class ModelConfig {
    // @formatter:off
    // 版本
    public String ver;

    public String getVer() {
      return ver;
    }

    /**
     * Every setter in this class throws IllegalStateException on null, so fromList, which calls
     * all fourteen, yields an object with no null field; writing the public fields directly skips
     * that check.
     */
    public void setVer(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"ver\" is null.");
      }
      this.ver = setterArg;
    }

    // 单次Mel特征步进数
    public Long hopLength;

    public Long getHopLength() {
      return hopLength;
    }

    public void setHopLength(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"hop_length\" is null.");
      }
      this.hopLength = setterArg;
    }

    // Mel片步数
    public Long steps;

    public Long getSteps() {
      return steps;
    }

    public void setSteps(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"steps\" is null.");
      }
      this.steps = setterArg;
    }

    // 音频响度阈值
    public List thresholds;

    /**
     * Takes a raw List, so the element type is not checked; whatever list the codec decoded for
     * this slot is stored by reference.
     */
    public void setThresholds(List setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"thresholds\" is null.");
      }
      this.thresholds = setterArg;
    }

    // 等级批次检查基础阈值
    public List probs;

    public List getProbs() {
      return probs;
    }

    public void setProbs(List setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"probs\" is null.");
      }
      this.probs = setterArg;
    }

    // 模型URL
    public String url;

    public void setUrl(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"url\" is null.");
      }
      this.url = setterArg;
    }

    // 模型是否存放于Assets
    public Boolean isAssets;

    public Boolean getIsAssets() {
      return isAssets;
    }

    public void setIsAssets(Boolean setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"isAssets\" is null.");
      }
      this.isAssets = setterArg;
    }

    // 本地模型路径
    public String localPath;

    public String getLocalPath() {
      return localPath;
    }

    public void setLocalPath(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"localPath\" is null.");
      }
      this.localPath = setterArg;
    }

    // melbasis 文件路径
    public String melBasisPath;

    public String getMelBasisPath() {
      return melBasisPath;
    }

    public void setMelBasisPath(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"melBasisPath\" is null.");
      }
      this.melBasisPath = setterArg;
    }

    // 模型md5
    public String md5;

    public void setMd5(String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"md5\" is null.");
      }
      this.md5 = setterArg;
    }

    // 音频采样率
    public Long sr;

    public void setSr(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"sr\" is null.");
      }
      this.sr = setterArg;
    }

    // mel基中的Mel域特征数
    public Long nMelBins;

    public Long getNMelBins() {
      return nMelBins;
    }

    public void setNMelBins(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"nMelBins\" is null.");
      }
      this.nMelBins = setterArg;
    }

    // 音频FFT窗口
    public Long nFft;

    public Long getNFft() {
      return nFft;
    }

    public void setNFft(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"nFft\" is null.");
      }
      this.nFft = setterArg;
    }

    // 识别类型
    public Long recognitionType;

    public Long getRecognitionType() {
      return recognitionType;
    }

    public void setRecognitionType(Long setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"recognitionType\" is null.");
      }
      this.recognitionType = setterArg;
    }

    /**
     * Fixes the wire layout: positions 0 to 13 follow the order below and fromList reads the same
     * indexes, so inserting, removing or reordering a line here must be mirrored there.
     */
    @NonNull
    public ArrayList toList() {
      // Capacity 14 matches the number of fields added; a null field is still added as null, which
      // keeps every later position in place.
      ArrayList toListResult = new ArrayList(14);
      toListResult.add(ver);
      toListResult.add(hopLength);
      toListResult.add(steps);
      // thresholds and probs go in as list objects, so the codec writes them as nested lists.
      toListResult.add(thresholds);
      toListResult.add(probs);
      toListResult.add(url);
      toListResult.add(isAssets);
      toListResult.add(localPath);
      toListResult.add(melBasisPath);
      toListResult.add(md5);
      toListResult.add(sr);
      toListResult.add(nMelBins);
      toListResult.add(nFft);
      toListResult.add(recognitionType);
      return toListResult;
    }

    /**
     * Reads the fourteen positions written by toList; a list shorter than 14 throws
     * IndexOutOfBoundsException, a slot of the wrong type throws ClassCastException, and a null
     * slot makes its setter throw IllegalStateException.
     */
    public static @NonNull ModelConfig fromList(@NonNull ArrayList list) {
      ModelConfig pigeonResult = new ModelConfig();
      Object ver = list.get(0);
      // The String cast lets null through, so a missing ver reaches setVer and fails with
      // IllegalStateException rather than ClassCastException.
      pigeonResult.setVer((String) ver);
      Object hopLength = list.get(1);
      // The codec may hand back a whole number as Integer or Long depending on its size, so both
      // are accepted; the mixed conditional promotes the Integer to long and the result is boxed
      // as Long, e.g. Integer 512 becomes Long 512L. A null stays null and is then rejected by the
      // setter.
      pigeonResult.setHopLength((hopLength == null) ? null : ((hopLength instanceof Integer) ? (Integer) hopLength : (Long) hopLength));
      Object steps = list.get(2);
      pigeonResult.setSteps((steps == null) ? null : ((steps instanceof Integer) ? (Integer) steps : (Long) steps));
      Object thresholds = list.get(3);
      pigeonResult.setThresholds((List) thresholds);
      Object probs = list.get(4);
      pigeonResult.setProbs((List) probs);
      Object url = list.get(5);
      pigeonResult.setUrl((String) url);
      Object isAssets = list.get(6);
      // isAssets must decode as a Boolean; an integer 0 or 1 in this slot throws
      // ClassCastException.
      pigeonResult.setIsAssets((Boolean) isAssets);
      Object localPath = list.get(7);
      pigeonResult.setLocalPath((String) localPath);
      Object melBasisPath = list.get(8);
      pigeonResult.setMelBasisPath((String) melBasisPath);
      Object md5 = list.get(9);
      pigeonResult.setMd5((String) md5);
      Object sr = list.get(10);
      // Same conversion as hopLength: Integer 3 and Long 3 both end up as Long 3.
      pigeonResult.setSr((sr == null) ? null : ((sr instanceof Integer) ? (Integer) sr : (Long) sr));
      Object nMelBins = list.get(11);
      pigeonResult.setNMelBins((nMelBins == null) ? null : ((nMelBins instanceof Integer) ? (Integer) nMelBins : (Long) nMelBins));
      Object nFft = list.get(12);
      pigeonResult.setNFft((nFft == null) ? null : ((nFft instanceof Integer) ? (Integer) nFft : (Long) nFft));
      Object recognitionType = list.get(13);
      pigeonResult.setRecognitionType((recognitionType == null) ? null : ((recognitionType instanceof Integer) ? (Integer) recognitionType : (Long) recognitionType));
      return pigeonResult;
    }
  }

  /**
   * Generated class from Pigeon that represents data sent in messages.
   * This class should not be extended by any user class outside of the generated file.
   */
  public static final class TypedConfig {
    // @formatter:off
    // 设备种类
    public @NonNull DeviceType deviceType;

    public @NonNull DeviceType getDeviceType() {
      return deviceType;
    }

    /**
     * The only non-null rule in TypedConfig; config may be left null.
     */
    public void setDeviceType(@NonNull DeviceType setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"type\" is null.");
      }
      this.deviceType = setterArg;
    }

    // 模型配置
    public ModelConfig config;

    public ModelConfig getConfig() {
      return config;
    }

    /**
     * Accepts null; toList then writes null at position 1 and fromList restores it as null.
     */
    public void setConfig(ModelConfig setterArg) {
      this.config = setterArg;
    }

    /**
     * Collects values in public fields and copies them into a new TypedConfig on build(); config
     * is set by assigning the public field.
     */
    public static final class Builder {

      public @Nullable DeviceType deviceType;
      public Builder setDeviceType(@NonNull DeviceType setterArg) {
        this.deviceType = setterArg;
        return this;
      }
      public @Nullable ModelConfig config;

      /**
       * Goes through the TypedConfig setters, so an unset deviceType makes build() throw
       * IllegalStateException, while an unset config yields a null config.
       */
      public @NonNull TypedConfig build() {
        TypedConfig pigeonReturn = new TypedConfig();
        pigeonReturn.setDeviceType(deviceType);
        pigeonReturn.setConfig(config);
        return pigeonReturn;
      }
    }
    @NonNull
    public ArrayList toList() {
      ArrayList toListResult = new ArrayList(2);
      // The enum is sent as its code, not by name or tag; fromList maps it back through values(),
      // which only works while each code equals the constant's declared position.
      toListResult.add((deviceType == null) ? null : deviceType.code);
      // The nested ModelConfig is written as a plain list rather than under tag 128, so decoding
      // it relies on ModelConfig.fromList being called directly in fromList below.
      toListResult.add((config == null) ? null : config.toList());
      return toListResult;
    }

    /**
     * Expects a list of at least two elements in toList order.
     */
    public static @NonNull TypedConfig fromList(@NonNull ArrayList list) {
      TypedConfig pigeonResult = new TypedConfig();
      Object deviceType = list.get(0);
      // Indexes values() by the received code, e.g. code 2 selects the third constant, BLUE_TOOTH.
      // The int cast unboxes an Integer, so a null slot throws NullPointerException, a Long throws
      // ClassCastException and a code outside 0..3 throws ArrayIndexOutOfBoundsException.
      pigeonResult.setDeviceType(DeviceType.values()[(int) deviceType]);
      Object config = list.get(1);
      // A null slot keeps config null; otherwise the nested list is parsed as in
      // ModelConfig.fromList, with the same exceptions.
      pigeonResult.setConfig((config == null) ? null : ModelConfig.fromList((ArrayList) config));
      return pigeonResult;
    }
  }

  /**
   * Generated class from Pigeon that represents data sent in messages.
   * This class should not be extended by any user class outside of the generated file.
   */
  public static final class ReceiveConfig {
    // @formatter:off
    // 设备种类
    public DeviceType deviceType;

    /**
     * Unlike TypedConfig, neither ReceiveConfig field rejects null, so a ReceiveConfig may carry
     * no device type or mode at all.
     */
    public void setDeviceType(DeviceType setterArg) {
      this.deviceType = setterArg;
    }

    // 对应设备种类的mode
    public ReceiveMode mode;

    public void setMode(ReceiveMode setterArg) {
      this.mode = setterArg;
    }

    /**
     * Both Builder fields may stay null; build() copies them without checks.
     */
    public static final class Builder {

      public @Nullable DeviceType deviceType;
      public Builder setDeviceType(@Nullable DeviceType setterArg) {
        this.deviceType = setterArg;
        return this;
      }
      public @Nullable ReceiveMode mode;
      public Builder setMode(@Nullable ReceiveMode setterArg) {
        this.mode = setterArg;
        return this;
      }

      public @NonNull ReceiveConfig build() {
        ReceiveConfig pigeonReturn = new ReceiveConfig();
        pigeonReturn.setDeviceType(deviceType);
        pigeonReturn.setMode(mode);
        return pigeonReturn;
      }
    }
    /**
     * Each enum goes out as its code, or as null if unset, at positions 0 and 1.
     */
    @NonNull
    public ArrayList toList() {
      ArrayList toListResult = new ArrayList(2);
      toListResult.add((deviceType == null) ? null : deviceType.code);
      toListResult.add((mode == null) ? null : mode.code);
      return toListResult;
    }

    public static @NonNull ReceiveConfig fromList(@NonNull ArrayList list) {
      ReceiveConfig pigeonResult = new ReceiveConfig();
      Object deviceType = list.get(0);
      // Null is checked before indexing, so missing values round-trip as null; a present code is
      // mapped through values() as in TypedConfig.fromList, e.g. mode code 2 gives CONTROL.
      pigeonResult.setDeviceType((deviceType == null) ? null : DeviceType.values()[(int) deviceType]);
      Object mode = list.get(1);
      pigeonResult.setMode((mode == null) ? null : ReceiveMode.values()[(int) mode]);
      return pigeonResult;
    }
  }

  /**
   * Codes 0 to 3 equal the declaration order; the decoders index values() with the code, so adding
   * a constant anywhere but the end, or giving one a code that differs from its position, changes
   * what received codes mean.
   */
  public enum DeviceType {
    // @formatter:off
    AUDIO(0),
    // Usb MIDI
    USB(1),
    // 蓝牙MIDI
    BLUE_TOOTH(2),
    // 虚拟键盘(虚拟MIDI)
    VIRTUAL_KEYBOARD(3);

    public final int code;
    DeviceType(int code) { this.code = code; }
  }

  /**
   * Same rule as DeviceType: each code must match its position in values(), here ON 0, OFF 1,
   * CONTROL 2.
   */
  public enum ReceiveMode {
    // @formatter:off
    ON(0),
    OFF(1),
    CONTROL(2);

    public final int code;
    ReceiveMode(int code) { this.code = code; }
  }

  /**
   * Generated class from Pigeon that represents a handler of messages from Flutter.
   */
  public interface HostApi {

    /**
     * The only asynchronous method: the implementation answers through callback, possibly after
     * returning, and nothing is sent back until it does.
     */
    void checkRecordPermission(@NonNull Reply<Boolean> callback);

    void iosRequestBluetoothPermissionBySystemDialog();

    /**
     * Both lists arrive already decoded by HostCodec, with elements read as TypedConfig and
     * ReceiveConfig through tags 129 and 130.
     */
    void startMidiIO(@NonNull List<TypedConfig> typedConfigs, @NonNull List<ReceiveConfig> inputConfigs);

    void pauseMidiIO();

    void resumeMidiIO();

    void stopMidiIO(@NonNull List<DeviceType> typedConfigs);

    void stopAllMidiIO();

    void setReceiveMidiDeviceType(@NonNull List<DeviceType> deviceTypes);

    void startRecordFile(@NonNull DeviceType deviceType, @NonNull String channelId);

    void resumeRecordFile();

    void pauseRecordFile();

    void stopRecordFile();

    /**
     * The parameter has no non-null annotation, but setUp only passes a constant decoded from a
     * code; the returned Long, null included, is placed at position 0 of the reply.
     */
    Long getOnsetTime(DeviceType deviceType);

    Long getOriginalSampleRate();

    /**
     * setUp casts both flags and passes them on without null checks.
     */
    void setAutoCheckIOSAudioSession(@NonNull Boolean autoStartCheck, @NonNull Boolean autoPitchCheck);

    /**The codec used by HostApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      // A single shared instance. It registers tags 128, 129 and 130.
      return HostCodec.INSTANCE;
    }
    /**Sets up an instance of `HostApi` to handle messages through the `binaryMessenger`. */
    static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable HostApi api) {
      {
        // One channel per method, each named after the method and bound to the shared HostCodec;
        // the blocks are independent, so their order does not matter.
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.checkRecordPermission", getCodec());
        // A null api clears the handler on every channel, which is how an implementation is
        // detached.
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            // wrapped is captured by the anonymous Reply, so it stays effectively final. No
            // try/catch surrounds this call, so an exception thrown by the implementation leaves
            // the handler instead of becoming a wrapError reply; the incoming message is not read.
            api.checkRecordPermission(new Reply<Boolean>() {
                      public void reply(Boolean result) {
                        // Inserting at index 0 of the empty list gives the one-element success
                        // shape [result], sent only when the implementation calls reply.
                        wrapped.add(0, result);
                        reply.reply(wrapped);
                      }
                    });
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.iosRequestBluetoothPermissionBySystemDialog", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.iosRequestBluetoothPermissionBySystemDialog();
              // Methods with no result still reply with [null], a list that differs in size from
              // the three-element wrapError form.
              wrapped.add(0, null);
            } catch (Throwable exception) {
              // Any Throwable, Errors included, is caught and replaces the list with the wrapError
              // form; the reply below is still sent once.
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.startMidiIO", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            // Arguments arrive as one list in parameter order: position 0 is typedConfigs,
            // position 1 is inputConfigs.
            ArrayList<Object> args = (ArrayList<Object>) message;
            // Unchecked casts: element types are not verified here, so a mismatch only surfaces
            // when the implementation reads an element.
            List<TypedConfig> typedConfigsArg = (List<TypedConfig>) args.get(0);
            List<ReceiveConfig> inputConfigsArg = (List<ReceiveConfig>) args.get(1);
            try {
              api.startMidiIO(typedConfigsArg, inputConfigsArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.pauseMidiIO", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.pauseMidiIO();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.resumeMidiIO", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.resumeMidiIO();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.stopMidiIO", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            // The argument casts and the code mapping happen before the try, so a malformed
            // message throws from the handler instead of being answered with wrapError.
            ArrayList<Object> args = (ArrayList<Object>) message;
            // The device types arrive as their integer codes, each mapped through values().
            List<DeviceType> typedConfigsArg = new ArrayList<>();
            for (Object code : (List<Object>) args.get(0)) {
              // E.g. [1, 3] becomes [USB, VIRTUAL_KEYBOARD]; an empty list passes an empty list
              // on, and a code outside 0..3 throws ArrayIndexOutOfBoundsException.
              typedConfigsArg.add(DeviceType.values()[(int) code]);
            }
            try {
              api.stopMidiIO(typedConfigsArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.stopAllMidiIO", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.stopAllMidiIO();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.setReceiveMidiDeviceType", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            List<DeviceType> deviceTypesArg = new ArrayList<>();
            // Same code-to-constant mapping as in the stopMidiIO handler.
            for (Object code : (List<Object>) args.get(0)) {
              deviceTypesArg.add(DeviceType.values()[(int) code]);
            }
            try {
              api.setReceiveMidiDeviceType(deviceTypesArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.startRecordFile", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            // A single code rather than a list; channelId follows at position 1.
            DeviceType deviceTypeArg = DeviceType.values()[(int) args.get(0)];
            String channelIdArg = (String) args.get(1);
            try {
              api.startRecordFile(deviceTypeArg, channelIdArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.resumeRecordFile", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.resumeRecordFile();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.pauseRecordFile", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.pauseRecordFile();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.stopRecordFile", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              api.stopRecordFile();
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.getOnsetTime", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            DeviceType deviceTypeArg = DeviceType.values()[(int) args.get(0)];
            try {
              // The returned value, which may be null, becomes the only element of the success
              // list.
              wrapped.add(0, api.getOnsetTime(deviceTypeArg));
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.getOriginalSampleRate", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            try {
              // No arguments are read; e.g. a returned 48000 is replied as [48000].
              wrapped.add(0, api.getOriginalSampleRate());
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel channel =
          new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerHost.setAutoCheckIOSAudioSession", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            // Both flags are cast without null checks and passed on as they arrive.
            Boolean autoStartCheckArg = (Boolean) args.get(0);
            Boolean autoPitchCheckArg = (Boolean) args.get(1);
            try {
              api.setAutoCheckIOSAudioSession(autoStartCheckArg, autoPitchCheckArg);
              wrapped.add(0, null);
            } catch (Throwable exception) {
              wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
  }
  /**
   * Calling reply sends [data] as the answer to the pending checkRecordPermission message.
   */
  public interface Reply<T> {
    void reply(T data);
  }
  /**
   * Extends the standard codec with tags 128, 129 and 130 (the ReceiveConfig of startMidiIO).
   * Values below 128 are used by StandardMessageCodec for its built-in types.
   */
  public static class HostCodec extends StandardMessageCodec {
    /**
     * One stateless shared instance; HostApi.getCodec returns it for every HostApi channel.
     */
    public static final HostCodec INSTANCE = new HostCodec();
    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // Tag bytes 128 to 130 each select one fromList; the list after the tag is read with
      // readValue, which goes back through this override for any nested tagged value.
      switch (type) {
        case (byte)128: 
          return ModelConfig.fromList((ArrayList) readValue(buffer));
        case (byte)129: 
          return TypedConfig.fromList((ArrayList) readValue(buffer));
        case (byte)130: 
          return ReceiveConfig.fromList((ArrayList) readValue(buffer));
        default:
          // Any other tag goes to StandardMessageCodec, which handles its own types and rejects
          // tags it does not know.
          return super.readValueOfType(type, buffer);
        }
    }
    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, @NonNull Object value) {
      // Each record is written as its tag byte followed by its toList form; the record classes are
      // unrelated final classes, so the order of these checks does not change the outcome.
      if (value instanceof ModelConfig) {
        stream.write(128);
        // writeValue on the list recurses through this override, so a record placed inside it
        // would be tagged too; a ModelConfig inside TypedConfig is already a plain list by this
        // point.
        writeValue(stream, ((ModelConfig) value).toList());
      } else if (value instanceof TypedConfig) {
        stream.write(129);
        writeValue(stream, ((TypedConfig) value).toList());
      } else if (value instanceof ReceiveConfig) {
        stream.write(130);
        writeValue(stream, ((ReceiveConfig) value).toList());
      } else {
        // Everything else, lists and integer enum codes included, is written by
        // StandardMessageCodec, which throws IllegalArgumentException for a type it does not
        // support.
        super.writeValue(stream, value);
      }
    }
  }
  /**
   * Tags 128 and 129 as in HostCodec. The two must stay in step with each other and with the peer
   * that decodes these messages.
   */
  public static class MidiConnectCodec extends StandardMessageCodec {
    /**
     * Shared stateless instance returned by MidiDeviceConnectFlutter.getCodec.
     */
    public static final MidiConnectCodec INSTANCE = new MidiConnectCodec();
    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // Reads tags 128 and 129 only; tag 130 falls through to StandardMessageCodec, which rejects
      // it.
      switch (type) {
        case (byte)128: 
          return ModelConfig.fromList((ArrayList) readValue(buffer));
        case (byte)129: 
          return TypedConfig.fromList((ArrayList) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
        }
    }
    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, @NonNull Object value) {
      // Writes the same bytes as HostCodec for ModelConfig and TypedConfig.
      if (value instanceof ModelConfig) {
        stream.write(128);
        writeValue(stream, ((ModelConfig) value).toList());
      } else if (value instanceof TypedConfig) {
        stream.write(129);
        writeValue(stream, ((TypedConfig) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
  public static class MidiDeviceConnectFlutter {
    /**
     * Messenger used for every outgoing call; each call builds a new channel on it.
     */
    public final @NonNull BinaryMessenger binaryMessenger;
    public MidiDeviceConnectFlutter(@NonNull BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * The codec used by MidiDeviceConnectFlutter.
     */
    public static @NonNull MessageCodec<Object> getCodec() {
      return MidiConnectCodec.INSTANCE;
    }

    /**
     * Receives null once the other side answers; the answer itself is discarded.
     */
    public interface MidiDeviceReply {
      void reply(Object reply);
    }
    /**
     * Sends [deviceConfigArg] as a one-element list; the TypedConfig inside is written under tag
     * 129 by MidiConnectCodec, with its config nested as a plain list.
     */
    public void midiDeviceOn(@NonNull TypedConfig deviceConfigArg, @NonNull MidiDeviceReply callback) {
      final String channelName = "dev.flutter.pigeon.flutter_sdk_practice.MidiDeviceConnectFlutter.midiDeviceOn";
      BasicMessageChannel channel =
        new BasicMessageChannel(binaryMessenger, channelName, getCodec());
      ArrayList<Object> channelArgs = new ArrayList<>(Collections.singletonList(deviceConfigArg));
      // The reply content, including any error the other side returns, is ignored and callback
      // always gets null.
      channel.send(channelArgs, channelReply -> {
        callback.reply(null);
      });
    }
    /**
     * Same encoding and reply handling as midiDeviceOn, on its own channel name.
     */
    public void midiDeviceOff(@NonNull TypedConfig deviceConfigArg, @NonNull MidiDeviceReply callback) {
      final String channelName = "dev.flutter.pigeon.flutter_sdk_practice.MidiDeviceConnectFlutter.midiDeviceOff";
      BasicMessageChannel channel =
        new BasicMessageChannel(binaryMessenger, channelName, getCodec());
      ArrayList<Object> channelArgs = new ArrayList<>(Collections.singletonList(deviceConfigArg));
      channel.send(channelArgs, channelReply -> {
        callback.reply(null);
      });
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
  public static class AdaptRoomControllerFlutter {
    public final @NonNull BinaryMessenger binaryMessenger;
    public AdaptRoomControllerFlutter(@NonNull BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * The codec used by AdaptRoomControllerFlutter.
     */
    public static @NonNull MessageCodec<Object> getCodec() {
      return AdaptRoomCodec.INSTANCE;
    }
    public interface AdaptRoomReply {
      void reply(Object reply);
    }
    /**
     * Sends [typedConfigsArg, inputConfigArg]: the list elements go out under tag 129 and the
     * ReceiveConfig under tag 130, both through AdaptRoomCodec.
     */
    public void onReceive(@NonNull List<TypedConfig> typedConfigsArg, @NonNull ReceiveConfig inputConfigArg, @NonNull AdaptRoomReply callback) {
      final String channelName = "dev.flutter.pigeon.flutter_sdk_practice.AdaptRoomControllerFlutter.onReceive";
      BasicMessageChannel channel =
        new BasicMessageChannel(binaryMessenger, channelName, getCodec());
      ArrayList<Object> channelArgs = new ArrayList<>(Arrays.asList(new Object[]{typedConfigsArg, inputConfigArg}));
      // As with the other outgoing calls, the reply is ignored and callback receives null.
      channel.send(channelArgs, channelReply -> {
        callback.reply(null);
      });
    }
  }
  /**
   * Adds tag 130 for ReceiveConfig on top of 128 and 129. That tag is needed here because
   * onReceive sends a ReceiveConfig, which MidiConnectCodec cannot encode.
   */
  public static class AdaptRoomCodec extends StandardMessageCodec {
    /**
     * Shared stateless instance returned by AdaptRoomControllerFlutter.getCodec.
     */
    public static final AdaptRoomCodec INSTANCE = new AdaptRoomCodec();
    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // Decodes the same three tags as HostCodec, each to the same record type.
      switch (type) {
        case (byte)128: 
          return ModelConfig.fromList((ArrayList) readValue(buffer));
        case (byte)129: 
          return TypedConfig.fromList((ArrayList) readValue(buffer));
        case (byte)130: 
          return ReceiveConfig.fromList((ArrayList) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
        }
    }
    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, @NonNull Object value) {
      // Encodes byte for byte like HostCodec: tag first, then the record's toList form.
      if (value instanceof ModelConfig) {
        stream.write(128);
        writeValue(stream, ((ModelConfig) value).toList());
      } else if (value instanceof TypedConfig) {
        stream.write(129);
        writeValue(stream, ((TypedConfig) value).toList());
      } else if (value instanceof ReceiveConfig) {
        stream.write(130);
        writeValue(stream, ((ReceiveConfig) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }
}
