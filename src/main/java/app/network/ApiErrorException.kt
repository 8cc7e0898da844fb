package app.network

import app.core.error.AppException

/**
 * API 错误异常，表示 API 返回错误
 * @param errorMessage 错误信息
 */
class ApiErrorException(errorMessage: String) : AppException(errorMessage)
