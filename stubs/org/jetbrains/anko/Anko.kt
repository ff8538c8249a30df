/*
 * Replacement for the parts of Anko that the app calls (the library is not served): starting an
 * activity or building its intent with extras, and setting a text colour from a resource.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(this, T::class.java, params)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("write only")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
