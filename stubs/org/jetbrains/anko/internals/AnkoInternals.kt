/*
 * Replacement for Anko's intent helpers (the library is not served).
 */
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    fun createIntent(context: Context, target: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, target)
        for ((key, value) in params) {
            // Only Int, Long, Boolean, String, Serializable or null are accepted here, whereas
            // Anko also accepts Parcelable, Bundle and array extras.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                null -> intent.putExtra(key, null as Serializable?)
                else -> throw IllegalArgumentException("Extra $key has an unsupported type")
            }
        }
        return intent
    }

    fun internalStartActivity(context: Context, activity: Class<*>, params: Array<out Pair<String, Any?>>) {
        context.startActivity(createIntent(context, activity, params))
    }
}
