/*
 * Photo-picker options, defaulting to no crop, scale 1, compression on, multiple off.
 */
package app.image

data class PhotoPickerArg(
    val isCrop: Boolean = false,
    val scale: Float = 1F,
    val compress: Boolean = true,
    val multiple: Boolean = false,
)
