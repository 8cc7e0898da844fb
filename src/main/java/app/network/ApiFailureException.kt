package app.network

import app.core.error.AppException

/**
 * API 失败异常，表示 API 调用失败
 * @param errorMessage 错误信息
 */
class ApiFailureException(errorMessage: String) : AppException(errorMessage)
