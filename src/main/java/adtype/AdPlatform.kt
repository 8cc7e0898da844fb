package adtype

/**
 * The ad platforms, by the names the server uses: US is the app's own ads; GDT (Tencent) and TT
 * (ByteDance CSJ) serve China, AdMob and PAG (Pangle) the rest of the world.
 */
enum class AdPlatform {
    US, GDT, TT, AdMob, PAG;

    /** Served by the global ad SDKs (AdMob, Pangle) rather than the Chinese ones. */
    fun isGlobal(): Boolean = this == AdMob || this == PAG

    companion object {
        /** The platform of a server name, case aside; an unknown name counts as the app's own (US). */
        fun fromName(name: String): AdPlatform = values().firstOrNull { it.name.equals(name, true) } ?: US
    }
}
