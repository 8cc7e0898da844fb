package app.util

import android.content.Context

/**
 * 转换 dp 尺寸为 px
 * @param dimenId 资源 ID
 * @return 转换后的像素值
 */
fun Context.dp2dimen(dimenId: Int): Float {
    // Returns px already scaled by density; the result may be fractional.
    return resources.getDimension(dimenId)
}
