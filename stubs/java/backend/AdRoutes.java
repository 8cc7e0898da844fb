// Stand-in for the app's backend server (not here): the splash ads, with their state.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /base/ad/splash gives the splash config ({countdown, items, platforms, infoText, infoUrl})
 * and GET /base/ad/third/splash the list of the app's own ads for the platform queue's US entry;
 * both reply signed when the request carries an id (header qz-request-id): {sign, data}, data
 * being the encrypted {qzRequestId, data} and sign its HMAC, with the app's secret. GET
 * /ad/image/{name} serves an ad image (a plain placeholder). A fresh server has no ads.
 */
public final class AdRoutes {
  private JSONObject splash;
  private JSONArray thirdSplash;
  private Backend backend;

  AdRoutes() {
    reset();
  }

  void register(Backend backend) {
    this.backend = backend;
    backend.route("GET", "/base/ad/splash", call -> signed(call, splash));
    backend.route("GET", "/base/ad/third/splash", call -> signed(call, thirdSplash));
    backend.route("GET", "/ad/image/{name}", call -> image());
  }

  void reset() {
    try {
      splash = new JSONObject().put("countdown", 0).put("items", new JSONArray())
          .put("platforms", new JSONArray()).put("infoText", "").put("infoUrl", "");
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    thirdSplash = new JSONArray();
  }

  /** Sets the splash config. */
  public void setSplash(JSONObject config) {
    synchronized (Backend.class) {
      splash = config;
    }
  }

  /** Sets the list of own ads of the platform queue's US entry. */
  public void setThirdSplash(JSONArray items) {
    synchronized (Backend.class) {
      thirdSplash = items;
    }
  }

  /** The address of an ad image this server serves. */
  public String imageUrl(String name) {
    return backend.url() + "/ad/image/" + name;
  }

  private Object signed(Backend.Call call, Object value) throws Exception {
    String requestId = call.header("qz-request-id");
    if (requestId.isEmpty()) {
      return value;
    }
    String payload = new JSONObject().put("qzRequestId", requestId).put("data", value).toString();
    String data = Backend.encrypt(SecurityRoutes.secret(), payload);
    return new Backend.Reply(200, new JSONObject()
        .put("sign", Backend.hmacHex(SecurityRoutes.secret(), data)).put("data", data).toString());
  }

  /** A portrait PNG in one colour. */
  private static byte[] image() throws IOException {
    BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        image.setRGB(x, y, new Color(0xE0, 0x60, 0x30).getRGB());
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
