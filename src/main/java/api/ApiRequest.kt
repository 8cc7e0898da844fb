package api

import okhttp3.Call

/** A request of the ad endpoints: its call, and how its reply is read. */
interface ApiRequest {
    fun newCall(): Call

    fun options(): Options

    /**
     * cacheEnabled goes to the error handling of the reply (ResponseErrorHandler's showError);
     * a signed reply is {sign, data} whose data decrypts to {qzRequestId, data}, and its
     * qzRequestId must be this request's requestId.
     */
    class Options(
        private val cacheEnabled: Boolean,
        private val signed: Boolean,
        private val requestId: String
    ) {
        fun isCacheEnabled() = cacheEnabled

        fun isSigned() = signed

        fun requestId() = requestId
    }
}
