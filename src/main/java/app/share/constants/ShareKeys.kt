package app.share.constants

/**
 * Declares no members.
 */
class ShareKeys
