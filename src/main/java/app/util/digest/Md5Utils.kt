/*
 * Extension functions that compute MD5 digests of strings and byte arrays and return them as
 * lowercase hex text.
 */
package app.util.digest

import java.security.MessageDigest

fun String.md5String(): String {
    val md = MessageDigest.getInstance("MD5")
    return md.digest(toByteArray()).toHex()
}

fun ByteArray.md5Bytes(): String {
    val md = MessageDigest.getInstance("MD5")
    return md.digest(this).toHex()
}

/**
 * Turn a byte array into its hexadecimal representation.
 */
fun ByteArray.toHex(): String {
    // Each byte becomes two lowercase digits, with negative bytes shown as their unsigned value:
    // -1 gives "ff" and 10 gives "0a", so a 16-byte MD5 digest yields 32 characters.
    return joinToString("") { b -> "%02x".format(b) }
}
