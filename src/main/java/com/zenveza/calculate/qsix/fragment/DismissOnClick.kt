/*
 * Shared dialog button listener: every click dismisses the dialog it belongs to, whatever the
 * button index.
 */
package com.zenveza.calculate.qsix.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissOnClick : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
