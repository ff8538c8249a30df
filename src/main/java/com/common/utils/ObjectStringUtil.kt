/*
 * Encodes a serializable object as single-line text that can be stored wherever a string fits.
 */
package com.common.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object ObjectStringUtil {
    /**
     * The object's Java serialization as Base64 text.
     */
    fun objectToString(value: Serializable): String {
        val bytes = ByteArrayOutputStream()
        // use closes the stream before toByteArray, so every written byte is in the buffer.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }
}
