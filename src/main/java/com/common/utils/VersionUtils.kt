package com.common.utils

object VersionUtils {
    /**
     * True when latest is a higher dotted version than current, compared number by number, so
     * 1.10.0 is higher than 1.9.0; a missing or non-numeric part counts as 0.
     */
    fun isUpdata(current: String, latest: String): Boolean {
        val old = current.split(".")
        val new = latest.split(".")
        for (i in 0 until maxOf(old.size, new.size)) {
            val a = old.getOrNull(i)?.toIntOrNull() ?: 0
            val b = new.getOrNull(i)?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
