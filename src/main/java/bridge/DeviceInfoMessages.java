package bridge;

import static flutter.sdk.bridge.ErrorLists.answer;
import static flutter.sdk.bridge.ErrorLists.setUpChannel;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The device, described for Flutter on the channels
 * "dev.flutter.pigeon.flutter_sdk_base.DeviceInfoApi.<method>". Each reply is a list: [result],
 * or the error list of ErrorLists.toErrorList; a DeviceInfo goes as custom type 128, its fields
 * in a list.
 */
public class DeviceInfoMessages {

  public static final class DeviceInfo {
    private String device;
    private String model;
    private String brand;
    private Long totalMemory;

    public String getDevice() {
      return device;
    }

    public String getModel() {
      return model;
    }

    public String getBrand() {
      return brand;
    }

    /** The device's memory in bytes. */
    public Long getTotalMemory() {
      return totalMemory;
    }

    ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(device, model, brand, totalMemory));
    }

    public static final class Builder {
      private final DeviceInfo info = new DeviceInfo();

      public Builder setDevice(String device) {
        info.device = device;
        return this;
      }

      public Builder setModel(String model) {
        info.model = model;
        return this;
      }

      public Builder setBrand(String brand) {
        info.brand = brand;
        return this;
      }

      public Builder setTotalMemory(Long totalMemory) {
        info.totalMemory = totalMemory;
        return this;
      }

      public DeviceInfo build() {
        return info;
      }
    }
  }

  /** The standard codec; a DeviceInfo is written as type 128. */
  public static class DeviceInfoCodec extends StandardMessageCodec {
    public static final DeviceInfoCodec INSTANCE = new DeviceInfoCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof DeviceInfo) {
        stream.write(128);
        writeValue(stream, ((DeviceInfo) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  public interface DeviceInfoApi {
    @NonNull
    Boolean isSupported();

    @NonNull
    DeviceInfo getDeviceInfo();

    /** The output sample rate in Hz, -1 when unknown. */
    @NonNull
    Double getSampleRate();

    @NonNull
    Long getSdkVersion();

    static MessageCodec<Object> getCodec() {
      return DeviceInfoCodec.INSTANCE;
    }

    /** Sets up an instance of `DeviceInfoApi` to handle messages through the `binaryMessenger`. */
    static void setUp(BinaryMessenger binaryMessenger, DeviceInfoApi api) {
      String prefix = "dev.flutter.pigeon.flutter_sdk_base.DeviceInfoApi.";
      MessageCodec<Object> codec = getCodec();
      setUpChannel(binaryMessenger, prefix + "isSupported", codec, api == null ? null : answer(args -> api.isSupported()));
      setUpChannel(binaryMessenger, prefix + "getDeviceInfo", codec, api == null ? null : answer(args -> api.getDeviceInfo()));
      setUpChannel(binaryMessenger, prefix + "getSampleRate", codec, api == null ? null : answer(args -> api.getSampleRate()));
      setUpChannel(binaryMessenger, prefix + "getSdkVersion", codec, api == null ? null : answer(args -> api.getSdkVersion()));
    }
  }
}
