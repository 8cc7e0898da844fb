/*
 * Builds WeChat OpenSDK share requests for an image, a mini program card, plain text and a
 * webpage, and sends them to WeChat. Every share method first calls WXManager.prepare() and wraps
 * its content object in a WXMediaMessage. It adds thumbnail bytes where the message has one, tags
 * the request with buildTransaction and picks the chat or timeline scene, then sends through
 * WXManager.getApi(). shareImage dereferences the API with !!, so it throws when getApi() returns
 * null, while the other methods skip sending in that case.
 */
package app.share

import android.graphics.Bitmap
import app.AppConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.dorrerix.wechat.WXManager

object WeChatShare {

    /**
     * 微信分享图片
     */
    fun shareImage(bmp: Bitmap, isShareToTimeline: Boolean) {
        WXManager.prepare()
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // The thumbnail is forced to 150x150 whatever the source aspect ratio. bmp is recycled
        // right after, so the caller must not reuse the bitmap it passed in, and toPngBytes
        // recycles the thumbnail as well.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        bmp.recycle()
        msg.thumbData = BitmapCompressor.toPngBytes(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = getScene(isShareToTimeline)
        val wxApi = WXManager.getApi()
        wxApi!!.sendReq(req)
    }

    /**
     * 分享小程序
     */
    fun shareMiniProgram(url: String, miniId: String, path: String, title: String, thumbBmp: Bitmap) {
        WXManager.prepare()
        //小程序消息
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = url // 低版本兼容,  兼容低版本的网页链接
        // 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = if (AppConfig.isHostDebug) 2 else WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE
        miniProgramObj.userName = miniId // 小程序原始id
        miniProgramObj.path = path //小程序页面路径

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title // 小程序消息title

        // Passes 131072 here, where shareWebpage passes 32768 for the same argument.
        msg.thumbData = ThumbCompressor.compress( //压缩后的缩略图
                thumbBmp, 131072, Bitmap.CompressFormat.PNG)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        // Mini program cards always go to a chat, never to the timeline, whatever the caller
        // wants.
        req.scene = SendMessageToWX.Req.WXSceneSession

        //调用api接口，发送数据到微信
        val wxApi = WXManager.getApi()
        wxApi?.sendReq(req)
    }

    /**
     * 发送文本
     */
    fun shareText(text: String, isToTimeline: Boolean) {
        WXManager.prepare()

        //初始化一个WXTextObject对象
        val textObj = WXTextObject()
        textObj.text = text

        //用WXTextObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text

        //构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        req.scene = getScene(isToTimeline)

        //调用api接口，发送数据到微信
        val wxApi = WXManager.getApi()
        wxApi?.sendReq(req)
    }

    /**
     * 分享url
     */
    fun shareWebpage(url: String, title: String, description: String, thumbBmp: Bitmap, isToTimeline: Boolean) {
        WXManager.prepare()
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description

        val thumb = ThumbCompressor.compress(thumbBmp, 32768, Bitmap.CompressFormat.PNG)
        msg.thumbData = thumb
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = getScene(isToTimeline)

        //调用api接口，发送数据到微信
        val wxApi = WXManager.getApi()
        wxApi?.sendReq(req)
    }

    /**
     * Appends the current time in milliseconds to the type, so "img" at 1234 ms gives "img1234"; a
     * null type yields just the digits.
     */
    fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 朋友圈或会话
     */
    fun getScene(isToTimeline: Boolean): Int {
        return if (isToTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    }
}
