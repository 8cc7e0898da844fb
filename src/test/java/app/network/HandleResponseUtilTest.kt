/*
 * Feeds hand-built OkHttp responses to HandleResponseUtil.handle and checks how each body becomes
 * the requested type or an exception. A data field is parsed as the reified type. An error
 * envelope, an errorcode field or a 500 status becomes ServerException carrying a code. Other
 * failures become ApiFailureException.
 */
package app.network

import com.dorrerix.sdk.common.entity.AppStartEntity
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandleResponseUtilTest {
    /**
     * Builds a response with a fixed local request, the given status and a JSON body. Nothing goes
     * over the network.
     */
    private fun response(code: Int, body: String): Response = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/x").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("status $code")
        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()

    /**
     * Asserts that the call throws ServerException and returns it, so each case can check its code
     * or message.
     */
    private fun serverError(code: Int, body: String) = assertThrows(ServerException::class.java) {
        HandleResponseUtil.handle<AppStartEntity>(response(code, body), true)
    }

    @Test
    fun dataIsParsedAsTheRequestedType() {
        assertEquals("s1", HandleResponseUtil.handle<AppStartEntity>(response(200, """{"data":{"sessionId":"s1"}}"""), true).sessionId)
        assertEquals(listOf("a", "b"), HandleResponseUtil.handle<List<String>>(response(200, """{"data":["a","b"]}"""), true))
        // An empty body requested as Any gives a plain object. The same empty body requested as
        // AppStartEntity fails.
        assertEquals(Any::class.java, HandleResponseUtil.handle<Any>(response(200, ""), true).javaClass)
        assertThrows(ApiFailureException::class.java) {
            HandleResponseUtil.handle<AppStartEntity>(response(200, ""), true)
        }
    }

    @Test
    fun errorEnvelopesThrowWithTheServersCode() {
        assertEquals(403, serverError(200, """{"error":{"code":403,"message":"no"}}""").code)
        assertEquals("no", serverError(200, """{"error":{"code":403,"message":"no"}}""").errorMessage)
        // Code 401 with invalidType 1 comes back as 4010, while invalidType 2 keeps 401.
        assertEquals(4010, serverError(200, """{"error":{"code":401,"message":"x","data":{"invalidType":1}}}""").code)
        assertEquals(401, serverError(200, """{"error":{"code":401,"message":"x","data":{"invalidType":2}}}""").code)
        assertEquals(7, serverError(200, """{"errorcode":7,"errormsg":"x"}""").code)
    }

    @Test
    fun failedStatusesFailAndA500IsReadForItsError() {
        assertThrows(ApiFailureException::class.java) {
            HandleResponseUtil.handle<AppStartEntity>(response(404, """{"data":{}}"""), true)
        }
        assertEquals(9, serverError(500, """{"error":{"code":9,"message":"down"}}""").code)
        // A 500 body that isn't JSON still throws ServerException, using the HTTP status 500 as
        // its code.
        assertEquals(500, serverError(500, "Internal error").code)
    }
}
