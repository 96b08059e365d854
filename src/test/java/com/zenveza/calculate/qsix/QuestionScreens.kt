/*
 * Shared helpers for the screen tests. settle runs the main-looper work due within half a second.
 * clickRow waits until the RecyclerView has a view holder at the given adapter position before
 * clicking its item view, so a tap never lands before that row is laid out.
 */
package com.zenveza.calculate.qsix

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers of the formula, question-bank and book screen tests. */
object QuestionScreens {
    /** Runs what is posted in the next half second. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Taps the laid-out row at position. */
    fun RecyclerView.clickRow(position: Int) {
        waitFor { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
