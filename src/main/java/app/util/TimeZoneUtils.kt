/*
 * Returns the ID of the JVM default time zone, such as "UTC".
 */
package app.util

import java.util.TimeZone

object TimeZoneUtils {

    fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }
}
