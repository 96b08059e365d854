/*
 * Shows a non-cancelable dialog built from a layout and wires its four text views. Two of them
 * open PrivacyActivity with a page code, agree stores a flag in the "privacy" preferences before
 * notifying the listener, and disagree only dismisses and notifies. The static showing reference
 * is cleared by the dismiss listener, so any dismissal lets a later call build a fresh dialog.
 */
package com.zenveza.calculate.qsix.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.PrivacyActivity

/**
 * First-run privacy dialog: agree (remembered) or disagree, with links to the user agreement and the
 * privacy policy.
 */
object PrivacyDialog {
    /** The dialog on screen, so a resumed screen does not stack a second one. */
    private var showing: Dialog? = null

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    /** Returns false, showing nothing, once the user has agreed. */
    @JvmStatic
    fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
        val prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE)
        if (prefs.getBoolean("agreed", false)) {
            return false
        }
        // Only a dialog still showing for this very activity short-circuits the call, so a screen
        // that resumes does not get a duplicate.
        if (showing?.isShowing == true && showing?.ownerActivity === activity) {
            return true
        }
        val dialog = Dialog(activity, R.style.mDialog)
        dialog.setContentView(R.layout.dialog_privacy)
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener { PrivacyActivity.start(activity, 1) }
        dialog.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener { PrivacyActivity.start(activity, 0) }
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The flag is written before dismissing, so any later showPrivacy call returns false
            // straight away.
            prefs.edit().putBoolean("agreed", true).apply()
            dialog.dismiss()
            listener.onPositiveClick()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            listener.onNegtiveClick()
        }
        dialog.setOnDismissListener { showing = null }
        dialog.show()
        // Stored after show, and nulled again by the dismiss listener set just above.
        showing = dialog
        return true
    }
}
