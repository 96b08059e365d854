package com.zenveza.calculate.qsix.util

import android.view.View

// The last click time is kept in the view's tag under a fixed key.
var <T : View> T.lastClickTime: Long
    get() = getTag(1766613352) as? Long ?: 0
    set(value) {
        // Stored as a Long; a missing or non-Long tag reads back as 0.
        setTag(1766613352, value)
    }
