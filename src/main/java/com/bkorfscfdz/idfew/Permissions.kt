package com.bkorfscfdz.idfew

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.common.utils.AppInfo
import com.common.utils.SpUtils

/**
 * The storage permissions that the photo import needs.
 */
val permissionExternal = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * The request code of the screen that grants storage access; its result goes to
 * checkManagePermisssionOnActivitResult.
 */
const val manageExternalStorageRequestCode = 1024

private fun granted(permissions: Array<String>) = permissions.all {
    ContextCompat.checkSelfPermission(AppInfo.app, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Runs block at once when every permission is granted; else asks for them under requestCode.
 */
fun checkPermisssion(activity: Activity, permissions: Array<String>, requestCode: Int, block: () -> Unit) {
    if (granted(permissions)) block() else ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

/**
 * Runs block once storage access has been granted.
 */
fun checkManagePermisssionOnActivitResult(block: () -> Unit) {
    if (granted(permissionExternal)) block()
}

fun View.click(block: () -> Unit) = setOnClickListener { block() }

object AgreementUtils {
    /**
     * Stores whether the user has accepted the agreement.
     */
    fun saveAgreement(agreed: Boolean) = SpUtils.set("agreement", agreed)
}
