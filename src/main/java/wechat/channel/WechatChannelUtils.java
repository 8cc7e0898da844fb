/*
 * Shared pieces for the Wechat channel classes. It provides the error-to-map conversion used in
 * every error reply and the callback and api interfaces that the setup classes dispatch to. It
 * also provides StandardMessageCodec subclasses used as codec singletons, and
 * WechatLoginFlutterApi, which sends messages from Android to Dart instead of receiving them.
 */
package wechat.channel;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Generated class from Pigeon.
 */
public class WechatChannelUtils {

    /**
     * Builds the "error" payload. For new NullPointerException("urlArg unexpectedly null."),
     * message is "java.lang.NullPointerException: urlArg unexpectedly null.", code is
     * "NullPointerException", and details begins "Cause: null, Stacktrace: " followed by the stack
     * trace text.
     */
    public static Map<String, Object> errorToMap(Throwable error) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", error.toString());
        errorMap.put("code", error.getClass().getSimpleName());
        // String concatenation turns a missing cause into the text null instead of throwing, and
        // Log.getStackTraceString renders the full trace as one string.
        errorMap.put(
                "details", "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
        return errorMap;
    }

    /**
     * Delegates to errorToMap; the setup classes put the returned map under the "error" key of
     * their reply map.
     */
    public static Map wrapError(Throwable exception) {
        return errorToMap(exception);
    }

    /**
     * Completion callback passed to the asynchronous WechatApi methods; in the setup handlers each
     * call stores the value and sends the pending reply to Dart.
     */
    public interface WechatReply<T> {
        void reply(T reply);
    }

    /**
     * 由 Flutter 调用的微信接口
     */
    public interface WechatApi {

        /**
         * 支付接口 (商品)
         */

        void payGoods(String goodsId, Double price, Boolean isLandScape, WechatReply<Boolean> result);

        /**
         * 支付接口 (商品 + url)
         */

        void payGoodsWithUrl(String goodsId, Double price, Boolean isLandScape, String url, WechatReply<Boolean> result);

        /**
         * 支付接口 (订单)
         */
        void payOrder(String orderId, Double price, Boolean isLandScape, WechatReply<Boolean> result);

        /**
         * 支付接口 (订单 + url)
         */
        void payOrderWithUrl(String orderId, Double price, Boolean isLandScape, String url, WechatReply<Boolean> result);

        /**
         * 微信二维码支付 (订单 + url)
         */
        void payOrderByQR(String orderId, Double price, Boolean isLandScape, String url, WechatReply<Boolean> result);

        /**
         * 分享图片（微信好友）
         */
        void shareImgFriend(byte[] image);

        /**
         * 分享图片（朋友圈）
         */
        void shareImgCircle(byte[] image);

        /**
         * 分享网页（微信好友）
         */
        void shareWebFriend(String url, String title, String content, byte[] image);

        /**
         * 分享网页（朋友圈）
         */
        void shareWebCircle(String url, String title, String content, byte[] image);

        /**
         * 分享文字（微信好友）
         */
        void shareTextFriend(String text);

        /**
         * 分享文字（朋友圈）
         */
        void shareTextCircle(String text);

        /**
         * 分享小程序
         */
        void shareMiniProgramFriend(String url, String miniId, String path, byte[] image, String title);

        /**
         * 跳转小程序
         */
        void jumpMini(String appId, String ghId, String path, WechatReply<Void> result);

        /**
         * 小程序支付
         */
        void payMini(String appId, String goodsId, Double price);

        /**
         * 小程序支付 (url)
         */
        void payMiniWithUrl(String appId, String goodsId, Double price, String url);

        /**
         * 小程序支付订单
         */
        void payOrderByMini(String appId, String orderId);

        /**
         * 停止检查
         */
        void stopCheck();

        /**
         * 打开企微 客服
         */
        void openCustomServer(String corpId, String url);

        /**
         * 微信是否安装
         */
        void isWXAppInstalled(WechatReply<Boolean> result);
    }
    /**
     * Adds nothing to StandardMessageCodec; INSTANCE is the single codec object every WechatApi
     * channel uses.
     */
    public static class WechatApiCodec extends StandardMessageCodec {
        public static final WechatApiCodec INSTANCE = new WechatApiCodec();
    }

    /**
     * Login requests take no arguments and return nothing; their handlers answer Dart with a null
     * result, so a code or QR image has to reach Dart by another route, such as
     * WechatLoginFlutterApi below.
     */
    public interface WechatLoginApi {
        void getCodeByApp();

        void getCodeByQR();
    }


    /**
     * The codec used by WechatLoginAPI.
     */
    public static class WechatLoginApiCodec extends StandardMessageCodec {
        /**
         * One shared instance, with the same encoding as StandardMessageCodec.
         */
        public static final WechatLoginApiCodec INSTANCE = new WechatLoginApiCodec();
    }

    /**
     * 向 Flutter 发送微信登录结果
     */
    public static class WechatLoginFlutterApi {
        /**
         * Every channel this class opens uses this messenger, which is fixed at construction.
         */
        public final BinaryMessenger binaryMessenger;
        public WechatLoginFlutterApi(BinaryMessenger argBinaryMessenger){
            this.binaryMessenger = argBinaryMessenger;
        }

        /**
         * Callback through which the caller learns that Dart has answered a send.
         */
        public interface WechatLoginReply<T> {
            void reply(T reply);
        }
        public static MessageCodec<Object> getCodec() {
            return WechatLoginFlutterApiCodec.INSTANCE;
        }

        /** 微信授权码获取成功回调 */
        public void sendWechatGetCodeSuccess(String strArg, WechatLoginReply<Void> callback) {
            // A new channel object is built for each send; the messenger, name and codec are all
            // it needs, and no handler is registered.
            final BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.WechatLoginFlutterApi.wechatGetCodeSuccess", getCodec());
            // The code string is wrapped in a one-element list, the positional argument layout
            // used on every channel here.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(strArg)),
                    channelReply -> {
                        // Fires with null once Dart answers; the content of channelReply is never
                        // examined.
                        callback.reply(null);
                    });
        }

        /** 微信二维码回调 */
        public void sendWechatQRGetImageSuccess(byte[] imageArg, WechatLoginReply<Void> callback) {
            final BasicMessageChannel channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.WechatLoginFlutterApi.wechatQRGetImageSuccess", getCodec());
            // Arrays.asList given a byte[] infers T as byte[], so this is a one-element list
            // holding the whole image, not a list of separate bytes.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(imageArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }
    }
    /**
     * Plain StandardMessageCodec behaviour behind a single shared instance.
     */
    public static class WechatLoginFlutterApiCodec extends StandardMessageCodec {
        public static final WechatLoginFlutterApiCodec INSTANCE = new WechatLoginFlutterApiCodec();
    }
}
