package com.dorrerix.adplatform.providers

import androidx.core.content.FileProvider

/**
 * The file provider the GDT SDK shares its downloaded apps through; it is packed with the GDT
 * SDK, so AdSdkRegistry reads marker to tell whether that SDK is in the app.
 */
class GDTFileProvider : FileProvider() {
    companion object {
        val marker = true
    }
}
