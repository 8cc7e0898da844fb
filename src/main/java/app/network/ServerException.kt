package app.network

import app.core.error.AppException

/**
 * 服务器异常，表示服务器返回的错误
 * @param errorMessage 错误信息，默认为空
 * @param code 错误码，默认为 -1
 * @param showError 是否显示错误，默认为 true
 */
class ServerException(
    val errorMessage: String = "",
    val code: Int = -1,
    val showError: Boolean = true
) : AppException(errorMessage)
