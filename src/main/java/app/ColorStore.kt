/*
 * Holds app-wide primary and secondary colors; AppConfig.initialize sets both to one value.
 */
package app

import android.graphics.Color

object ColorStore {
    var primaryColor: Int = Color.BLACK  // 主要色
    var secondaryColor: Int = Color.BLACK  // 次要色
}
