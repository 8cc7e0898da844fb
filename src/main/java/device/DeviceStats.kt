package device

import java.io.File

/** Figures about the device's hardware. */
object DeviceStats {
    /** The device's memory in bytes (MemTotal of /proc/meminfo), 0 when it cannot be read. */
    fun getTotalMemory(): Long {
        val line = runCatching { File("/proc/meminfo").readLines() }.getOrDefault(emptyList())
            .firstOrNull { it.startsWith("MemTotal:") } ?: return 0
        // "MemTotal:  3876512 kB"
        return (line.split(Regex("\\s+")).getOrNull(1)?.toLongOrNull() ?: 0) * 1024
    }
}
