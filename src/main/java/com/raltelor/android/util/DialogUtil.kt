package com.raltelor.android.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * The app's plain alert dialogs. The dialog id of the old screens' onCreateDialog is passed along
 * but does not change the dialog.
 */
object DialogUtil {

    /**
     * A message with one OK button (which dismisses, or runs [okListener]); not shown yet.
     */
    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(
        id: Int,
        title: String?,
        message: String?,
        context: Context,
        okListener: DialogInterface.OnClickListener? = null
    ): Dialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(okListener == null)
            .setPositiveButton(android.R.string.ok, okListener ?: DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        return builder.create()
    }

    /**
     * Asks [message] with a positive and a negative button, shows it, and runs [onPositive] when
     * the positive one is tapped.
     */
    @JvmStatic
    fun showActionableDialog(
        context: Context,
        message: String?,
        positive: String?,
        negative: String?,
        onPositive: () -> Unit
    ): Dialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { d, _ ->
                d.dismiss()
                onPositive()
            }
            .setNegativeButton(negative) { d, _ -> d.dismiss() }
            .create()
        dialog.show()
        return dialog
    }
}
