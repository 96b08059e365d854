package com.zenveza.calculate.qsix.fragment

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b

/**
 * One stateless instance is shared everywhere. It dismisses the dialog whatever index is passed.
 */
internal object DismissOnClick : b.b_2 {
    override fun a(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
