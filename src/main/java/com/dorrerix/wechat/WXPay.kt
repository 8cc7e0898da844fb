/*
 * Runs a payment flow against a goods order service. A preorder request returns an order number. A
 * second request to /order then either returns signing fields that are handed to
 * WXManager.sendPayReq, or, on the "wxpay_native" channel, a code URL that QRCodePayActivity shows
 * while QrCorePayLifecycleObserver polls the order's status endpoint. Each request is a suspend
 * function that enqueues an OkHttp call and resumes a cancellable continuation from one of three
 * Callback classes; they share one response routine and differ only in the entity type they
 * decode. The observer's ON_START and ON_DESTROY handlers fire only after the caller adds it to a
 * Lifecycle, which this code never does itself.
 */
package com.dorrerix.wechat

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import app.core.payment.PayEvent
import app.util.MoshiProvider
import app.util.launchSafe
import app.network.ApiErrorException
import app.network.ApiFailureException
import app.network.ExceptionPrinter
import app.network.JsonUtils
import app.network.NetworkConfig
import app.network.ResponseErrorHandler
import app.network.ServerException
import app.network.request.GetRequest
import app.network.request.PostRequest
import app.network.request.Request
import app.network.request.RequestParams
import com.squareup.moshi.Types
import com.dorrerix.wechat.entity.PayOrderEntity
import com.dorrerix.wechat.entity.QRCodePayEntity
import com.dorrerix.wechat.entity.WXPayEntity
import com.dorrerix.wechat.qrcore.QRCodePayActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resumeWithException

/**
 * Holds no state of its own; the observer is an inner class so that its check() can call
 * queryQrPayStatus on the enclosing WXPay instance.
 */
class WXPay {

    /**
     * A non-null timer is the single flag that polling is active: startPolling creates it,
     * stopPolling clears it, and both onStart and the paid branch of check() test it before
     * acting.
     */
    inner class QrCorePayLifecycleObserver : LifecycleObserver {

        /**
         * orderNo and payUrl start empty and are replaced on every startPolling call; payUrl
         * receives goodsBaseUrl, and an empty value makes queryQrPayStatus fall back to
         * getGoodsBaseUrl().
         */
        private var orderNo: String = ""
        private var payUrl = ""
        /**
         * Supplies the coroutine scope for each check; while it is null, check() launches nothing.
         */
        private var lifecycleOwner: LifecycleOwner? = null
        private var timer: Timer? = null

        /**
         * Called on the Timer's background thread or from onStart. It hands the query to the
         * owner's lifecycleScope, so a destroyed owner cancels the coroutine and, through
         * invokeOnCancellation, the HTTP call.
         */
        private fun check() {
            Timber.d("QrCorePayLifecycleObserver check $orderNo $lifecycleOwner")
            lifecycleOwner?.let {
                it.lifecycleScope.launchSafe {
                    // orderNo and payUrl are read when the coroutine runs, not when the tick
                    // fired, so a startPolling for a new order redirects checks that have not yet
                    // started.
                    val statusRes = queryQrPayStatus(orderNo, payUrl)
                    Timber.d("QrCorePayLifecycleObserver checkQRPayStatus $statusRes")
                    // A paid status posts a single success PayEvent and cancels the timer (a check
                    // still in flight then finds no timer and posts nothing); an unpaid status
                    // leaves polling running.
                    if (statusRes.isPaid && timer != null) {
                        EventBus.getDefault().post(PayEvent.createSuccess())
                        stopPolling()
                    }
                }
            }
        }

        /**
         * Always overwrites order, owner and URL, but schedules only when no timer exists. A
         * second call while polling therefore reuses the running timer for the new order instead
         * of adding a second one.
         */
        fun startPolling(orderNo: String, lifecycleOwner: LifecycleOwner, url: String) {
            this.orderNo = orderNo
            this.lifecycleOwner = lifecycleOwner
            this.payUrl = url
            if (timer == null) {
                timer = Timer()
                // Timer.schedule with delay and period gives fixed-delay runs: starting at t=0,
                // checks fire near 3 s, 6 s, 9 s and so on until cancel.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        check()
                    }
                }, 3000, 3000)
            }
        }

        /**
         * A cancelled Timer cannot be scheduled again, so nulling the field is what lets a later
         * startPolling build a fresh one.
         */
        fun stopPolling() {
            timer?.cancel()
            timer = null
        }

        /**
         * Ends polling with the owner so the Timer thread does not keep firing checks after the
         * owner is gone.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            Timber.d("QrCorePayLifecycleObserver onDestroy")
            stopPolling()
        }

        /**
         * Runs one immediate check each time the owner starts, but only while polling is active,
         * so a payment finished while the owner was stopped is seen without waiting for the next 3
         * s tick.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            Timber.d("QrCorePayLifecycleObserver onStart")
            timer?.let {
                check()
            }
        }
    }

    /**
     * Adapts OkHttp's callback to the continuation of queryQrPayStatus. Every path ends in one
     * resume, with either a decoded QRCodePayEntity or an exception.
     */
    private class QrCodePayStatusCallback(
        private val continuation: CancellableContinuation<QRCodePayEntity>,
        private val request: Request
    ) : Callback {
        /**
         * Transport errors, including a call cancelled through invokeOnCancellation, become
         * ApiFailureException carrying the IOException message, or an empty message when it has
         * none.
         */
        override fun onFailure(call: Call, e: IOException) {
            Timber.d("networklog onFailure")
            continuation.resumeWithException(ApiFailureException(e.message ?: ""))
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            Timber.d("networklog onResponse code: ${response.code()}")
            val errorHandler = ResponseErrorHandler
            // The request's cacheable flag is only forwarded to handleError.
            val isCacheable = request.isCacheable()
            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
            // Any non-2xx status except 500 fails at once with the HTTP reason phrase, for example
            // a 404 with "Not Found". A 500 falls through because its body may hold an error
            // payload the handler understands.
            if (!response.isSuccessful && response.code() != 500) {
                // The body is never read on this path, so it is closed here to release the
                // connection.
                response.close()
                continuation.resumeWithException(ApiFailureException(response.message()))
                return
            }
            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                // string() reads the whole body and closes it; a missing body becomes "" and is
                // rejected just below.
                val contentString = response.body()?.string() ?: ""

                val result: Any
                val clazz = QRCodePayEntity::class

                if (contentString.isEmpty() && clazz == Any::class) {
                    result = Any() as QRCodePayEntity
                } else if (contentString.isEmpty()) {
                    // Thrown inside the try, so it reaches the catch and fails the continuation
                    // like any other parsing error.
                    throw ApiFailureException("response 数据为空")
                } else {
                    // A 500 passes only if the body is valid JSON and hasError accepts it;
                    // handleError then runs, and anything it throws fails the call. Every other
                    // 500 body becomes ServerException with code 500.
                    if (response.code() == 500) {
                        if (JsonUtils.isValidJson(contentString) && errorHandler.hasError(JSONObject(contentString))) {
                            errorHandler.handleError(contentString, isCacheable, url)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        // A 2xx JSON body still goes through handleError, so an error payload
                        // inside a 200 can fail the call if the handler throws.
                        if (JsonUtils.isValidJson(contentString)) {
                            errorHandler.handleError(contentString, isCacheable, url)
                        }
                    }

                    result = when {
                        clazz == Any::class -> Any() as QRCodePayEntity
                        clazz == List::class -> {
                            if (contentString.isEmpty() || contentString == "{}") {
                                // 空列表
                                val type = Types.newParameterizedType(List::class.java, QRCodePayEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson("[]")
                                    ?: throw ApiErrorException("moshi fromJson return null json: []")
                            } else {
                                val actualJson = if (JsonUtils.isValidJson(contentString)) {
                                    JSONObject(contentString).optString("data")
                                } else {
                                    contentString
                                }
                                val type = Types.newParameterizedType(List::class.java, QRCodePayEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null json: $actualJson")
                            }
                        }
                        else -> {
                            // A fresh Moshi instance and adapter are built on every response.
                            val adapter = MoshiProvider.createMoshi().adapter<QRCodePayEntity>(clazz.java)
                            val jsonObject = JSONObject(contentString)
                            // Unwraps an envelope. With {"code":0,"data":{"orderNo":"A1"}},
                            // optString returns {"orderNo":"A1"}, which is decoded. With
                            // {"orderNo":"A1"} the whole body is decoded. A body that is not a
                            // JSON object makes JSONObject throw, and the call fails.
                            val actualJson = if (!jsonObject.isNull("data")) {
                                jsonObject.optString("data")
                            } else {
                                contentString
                            }
                            if (clazz == String::class) {
                                actualJson as QRCodePayEntity
                            } else {
                                // A null adapter result becomes ApiErrorException carrying the
                                // whole body, not just the unwrapped part.
                                adapter.fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null content: $contentString")
                            }
                        }
                    }
                }

                Timber.d("okhttp result :$result")
                // Resumes the suspended caller from OkHttp's callback thread.
                continuation.resumeWith(kotlin.Result.success(result as QRCodePayEntity))
            } catch (e: Exception) {
                // Exceptions from reading, validation or parsing are logged and delivered to the
                // caller instead of escaping on the callback thread.
                NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                continuation.resumeWith(kotlin.Result.failure(e))
            }
        }
    }

    /**
     * Same response routine as QrCodePayStatusCallback, decoding WXPayEntity for createWxPayOrder.
     * With channel "wxpay" the decoded fields feed sendPayReq; with "wxpay_native", codeUrl is
     * read.
     */
    private class WxPayOrderCallback(
        private val continuation: CancellableContinuation<WXPayEntity>,
        private val request: Request
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Timber.d("networklog onFailure")
            continuation.resumeWithException(ApiFailureException(e.message ?: ""))
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            Timber.d("networklog onResponse code: ${response.code()}")
            val errorHandler = ResponseErrorHandler
            val isCacheable = request.isCacheable()
            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
            // Only a 500 reaches body inspection among error statuses; other failures skip parsing
            // and close the body.
            if (!response.isSuccessful && response.code() != 500) {
                response.close()
                continuation.resumeWithException(ApiFailureException(response.message()))
                return
            }
            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                val contentString = response.body()?.string() ?: ""

                val result: Any
                val clazz = WXPayEntity::class

                if (contentString.isEmpty() && clazz == Any::class) {
                    result = Any() as WXPayEntity
                } else if (contentString.isEmpty()) {
                    throw ApiFailureException("response 数据为空")
                } else {
                    if (response.code() == 500) {
                        if (JsonUtils.isValidJson(contentString) && errorHandler.hasError(JSONObject(contentString))) {
                            errorHandler.handleError(contentString, isCacheable, url)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        if (JsonUtils.isValidJson(contentString)) {
                            errorHandler.handleError(contentString, isCacheable, url)
                        }
                    }

                    result = when {
                        clazz == Any::class -> Any() as WXPayEntity
                        clazz == List::class -> {
                            if (contentString.isEmpty() || contentString == "{}") {
                                // 空列表
                                val type = Types.newParameterizedType(List::class.java, WXPayEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson("[]")
                                    ?: throw ApiErrorException("moshi fromJson return null json: []")
                            } else {
                                val actualJson = if (JsonUtils.isValidJson(contentString)) {
                                    JSONObject(contentString).optString("data")
                                } else {
                                    contentString
                                }
                                val type = Types.newParameterizedType(List::class.java, WXPayEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null json: $actualJson")
                            }
                        }
                        else -> {
                            val adapter = MoshiProvider.createMoshi().adapter<WXPayEntity>(clazz.java)
                            val jsonObject = JSONObject(contentString)
                            // The /order response may wrap the entity in "data" or return it bare;
                            // both forms decode the same way.
                            val actualJson = if (!jsonObject.isNull("data")) {
                                jsonObject.optString("data")
                            } else {
                                contentString
                            }
                            if (clazz == String::class) {
                                actualJson as WXPayEntity
                            } else {
                                adapter.fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null content: $contentString")
                            }
                        }
                    }
                }

                Timber.d("okhttp result :$result")
                continuation.resumeWith(kotlin.Result.success(result as WXPayEntity))
            } catch (e: Exception) {
                NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                continuation.resumeWith(kotlin.Result.failure(e))
            }
        }
    }

    /**
     * Same response routine again, decoding PayOrderEntity for createPreOrder; the caller only
     * reads orderNo from it.
     */
    private class PreOrderCallback(
        private val continuation: CancellableContinuation<PayOrderEntity>,
        private val request: Request
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Timber.d("networklog onFailure")
            continuation.resumeWithException(ApiFailureException(e.message ?: ""))
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            Timber.d("networklog onResponse code: ${response.code()}")
            val errorHandler = ResponseErrorHandler
            val isCacheable = request.isCacheable()
            Timber.d("networklog HandleResponseUtil handle code: ${response.code()}")
            if (!response.isSuccessful && response.code() != 500) {
                response.close()
                continuation.resumeWithException(ApiFailureException(response.message()))
                return
            }
            try {
                Timber.d("networklog handleResponse response code: ${response.code()} body: ${response.body()}")
                val url = response.request().url()
                val contentString = response.body()?.string() ?: ""

                val result: Any
                val clazz = PayOrderEntity::class

                if (contentString.isEmpty() && clazz == Any::class) {
                    result = Any() as PayOrderEntity
                } else if (contentString.isEmpty()) {
                    throw ApiFailureException("response 数据为空")
                } else {
                    if (response.code() == 500) {
                        if (JsonUtils.isValidJson(contentString) && errorHandler.hasError(JSONObject(contentString))) {
                            errorHandler.handleError(contentString, isCacheable, url)
                        } else {
                            throw ServerException("服务器错误", 500)
                        }
                    } else {
                        if (JsonUtils.isValidJson(contentString)) {
                            // A JSON error payload in a 2xx preorder response goes through
                            // handleError before decoding is attempted.
                            errorHandler.handleError(contentString, isCacheable, url)
                        }
                    }

                    result = when {
                        clazz == Any::class -> Any() as PayOrderEntity
                        clazz == List::class -> {
                            if (contentString.isEmpty() || contentString == "{}") {
                                // 空列表
                                val type = Types.newParameterizedType(List::class.java, PayOrderEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson("[]")
                                    ?: throw ApiErrorException("moshi fromJson return null json: []")
                            } else {
                                val actualJson = if (JsonUtils.isValidJson(contentString)) {
                                    JSONObject(contentString).optString("data")
                                } else {
                                    contentString
                                }
                                val type = Types.newParameterizedType(List::class.java, PayOrderEntity::class.java)
                                MoshiProvider.createMoshi()
                                    .adapter<Any>(type)
                                    .fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null json: $actualJson")
                            }
                        }
                        else -> {
                            val adapter = MoshiProvider.createMoshi().adapter<PayOrderEntity>(clazz.java)
                            val jsonObject = JSONObject(contentString)
                            val actualJson = if (!jsonObject.isNull("data")) {
                                jsonObject.optString("data")
                            } else {
                                contentString
                            }
                            if (clazz == String::class) {
                                actualJson as PayOrderEntity
                            } else {
                                adapter.fromJson(actualJson)
                                    ?: throw ApiErrorException("moshi fromJson return null content: $contentString")
                            }
                        }
                    }
                }

                Timber.d("okhttp result :$result")
                continuation.resumeWith(kotlin.Result.success(result as PayOrderEntity))
            } catch (e: Exception) {
                NetworkConfig.log(ExceptionPrinter.stackTraceToString(e))
                continuation.resumeWith(kotlin.Result.failure(e))
            }
        }
    }

    /**
     * 查询二维码支付状态
     */
    suspend fun queryQrPayStatus(orderNo: String, goodsBaseUrl: String): QRCodePayEntity {
        // Every request path calls WXManager.prepare() first, including nested calls from
        // payPreOrder, so it runs several times per payment.
        WXManager.prepare()
        // An empty base falls back to NetworkConfig.baseUrl plus "/goods". For example, order "A1"
        // then gives <baseUrl>/goods/order/A1/status.
        val baseUrl = goodsBaseUrl.ifEmpty { getGoodsBaseUrl() }
        val url = "$baseUrl/order/$orderNo/status"
        // A GET with no query parameters; the order number travels in the path only.
        val requestParams = RequestParams(
            url = url,
            params = mapOf<String, Any>(),
            cacheable = true
        )
        val request = GetRequest(requestParams)
        return suspendCancellableCoroutine { continuation ->
            try {
                // execute() yields the OkHttp Call, and enqueue runs it asynchronously, so this
                // block returns while the coroutine stays suspended.
                val call = request.execute()
                call.enqueue(QrCodePayStatusCallback(continuation, request))
                // Cancelling the caller's coroutine cancels the HTTP call. The onFailure that
                // OkHttp then reports resumes an already cancelled continuation, and kotlinx
                // ignores that resume.
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                // If building or enqueuing the call throws, the coroutine resumes with
                // ApiFailureException instead of hanging.
                continuation.resumeWithException(ApiFailureException(e.message ?: ""))
            }
        }
    }

    /**
     * 预下单
     */
    suspend fun createPreOrder(goodsId: String, amount: Int = 1, goodsBaseUrl: String = ""): PayOrderEntity {
        // Posts goodsId and amount to <base>/order/preorder; amount defaults to 1.
        WXManager.prepare()
        val baseUrl = goodsBaseUrl.ifEmpty { getGoodsBaseUrl() }
        val url = "$baseUrl/order/preorder"
        val requestParams = RequestParams(
            url = url,
            params = mapOf<String, Any>("goodsId" to goodsId, "amount" to amount),
            cacheable = true
        )
        val request = PostRequest(requestParams)
        return suspendCancellableCoroutine { continuation ->
            try {
                val call = request.execute()
                call.enqueue(PreOrderCallback(continuation, request))
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                continuation.resumeWithException(ApiFailureException(e.message ?: ""))
            }
        }
    }

    /**
     * 发起微信支付签名订单
     */
    suspend fun createWxPayOrder(
        orderNo: String,
        payChannel: String,
        goodsBaseUrl: String
    ): WXPayEntity {
        // payChannel selects the shape of the reply: "wxpay" returns the signing fields used by
        // payWithWxPay, and "wxpay_native" returns the codeUrl used by payWithQrCore.
        WXManager.prepare()
        val baseUrl = goodsBaseUrl.ifEmpty { getGoodsBaseUrl() }
        val url = "$baseUrl/order"
        val requestParams = RequestParams(
            url = url,
            params = mapOf<String, Any>("orderNo" to orderNo, "payChannel" to payChannel),
            cacheable = true
        )
        val request = PostRequest(requestParams)
        return suspendCancellableCoroutine { continuation ->
            try {
                val call = request.execute()
                call.enqueue(WxPayOrderCallback(continuation, request))
                continuation.invokeOnCancellation {
                    if (!call.isCanceled()) {
                        call.cancel()
                    }
                }
            } catch (e: Exception) {
                continuation.resumeWithException(ApiFailureException(e.message ?: ""))
            }
        }
    }

    /**
     * 获取 goods 服务的基础 URL
     */
    private fun getGoodsBaseUrl(): String {
        // Read on each call, so a change to NetworkConfig.baseUrl applies to the next request.
        return "${NetworkConfig.baseUrl}/goods"
    }

    /**
     * 创建微信支付订单，并将支付参数交给 WXManager
     */
    suspend fun payWithWxPay(orderNo: String, goodsBaseUrl: String = "") {
        // Returns once the request is handed to WXManager; it neither waits for nor reports the
        // payment outcome.
        WXManager.prepare()
        val payEntity = createWxPayOrder(orderNo, "wxpay", goodsBaseUrl)
        // All seven values are passed straight from the server reply in this positional order,
        // which must match sendPayReq's parameter list.
        WXManager.sendPayReq(
            payEntity.appId,
            payEntity.nonceStr,
            payEntity.prepayId,
            payEntity.packageValue,
            payEntity.timeStamp,
            payEntity.partnerId,
            payEntity.sign
        )
    }

    /**
     * 预下单，已安装微信时走微信支付，否则走app内二维码支付并自动查询支付状态
     * @param goodsId 商品id
     */
    suspend fun payPreOrder(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        observer: QrCorePayLifecycleObserver,
        goodsId: String,
        amount: Double,
        showDialog: Boolean = false,
        goodsBaseUrl: String = "",
    ) {
        // The preorder always requests amount 1; the Double amount goes only to
        // QRCodePayActivity.start on the QR path.
        WXManager.prepare()
        val orderEntity = createPreOrder(goodsId, 1, goodsBaseUrl)
        val orderNo = orderEntity.orderNo
        // 判断是否已安装微信
        if (WXManager.isWXAppInstalled()) {
            payWithWxPay(orderNo, goodsBaseUrl)
        } else {
            payWithQrCore(context, lifecycleOwner, observer, orderNo, amount, showDialog, goodsBaseUrl)
        }
    }

    /**
     * 走app内二维码支付，需要lifecycle生命周期，会自动查询支付状态
     */
    suspend fun payWithQrCore(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        observer: QrCorePayLifecycleObserver,
        orderNo: String,
        amount: Double,
        showDialog: Boolean = false,
        goodsBaseUrl: String = "",
    ) {
        // Requires an observer already added to the lifecycle if polling should stop on destroy
        // and re-check on start.
        WXManager.prepare()
        // The "wxpay_native" channel returns a code URL instead of signing fields.
        val payUrlEntity = createWxPayOrder(orderNo, "wxpay_native", goodsBaseUrl)
        val payUrl = payUrlEntity.codeUrl
        // The observer gets goodsBaseUrl, not the code URL, because queryQrPayStatus treats that
        // value as the service base. Polling starts before the activity, so the first check comes
        // 3 s after this call.
        observer.startPolling(orderNo, lifecycleOwner, goodsBaseUrl)
        // Opens the page that shows the code URL and the amount, forwarding showDialog unchanged;
        // a successful status check posts the PayEvent.
        QRCodePayActivity.start(context, amount, payUrl, showDialog)
    }
}
