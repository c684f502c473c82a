package com.melvavel.common.http

import java.security.MessageDigest

/**
 * SHA-256 digest of a text, as the request sign header carries it.
 */
object Sha256 {
    /**
     * Hashes the UTF-8 bytes of body and returns the digest as lower-case hex, 64 characters.
     */
    @JvmStatic
    fun getSHA256(body: String): String =
        MessageDigest.getInstance("SHA-256").digest(body.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
