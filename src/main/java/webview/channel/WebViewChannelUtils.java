package webview.channel;

import flutter.sdk.bridge.ErrorMaps;

import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.StandardMessageCodec;

/** The WebViewApi that WebViewApiSetup serves, its codec and its error replies. */
public class WebViewChannelUtils {

  /** The error map of a reply: message, code (the exception's simple name) and details. */
  public static Map<String, Object> wrapError(Throwable exception) {
    return ErrorMaps.createErrorMap(exception);
  }

  /** WebViewApi sends only standard types. */
  public static class WebViewApiCodec extends StandardMessageCodec {
    public static final WebViewApiCodec INSTANCE = new WebViewApiCodec();
  }

  /** Called by Dart's web view. */
  public interface WebViewApi {
    /** True when the app takes the URL over, so the web view does not load it. */
    Boolean shouldOverrideUrlLoadingByApp(String url);

    void setCookies(String domain, List<String> cookies);
  }
}
