/*
 * Returns the ID of the JVM's default time zone.
 */
package app.storage

import java.util.TimeZone

object TimeZoneHelper {

    fun getTimeZoneId(): String {
        val timeZone = TimeZone.getDefault()
        return timeZone.id
    }
}
