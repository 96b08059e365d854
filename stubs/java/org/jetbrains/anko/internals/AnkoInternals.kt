// Stand-in for the anko library (not served by any registry): starts an activity with the given pairs
// as its extras (androidx.core's bundleOf puts each value in by its type).
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        ctx.startActivity(Intent(ctx, activity).putExtras(bundleOf(*params)))
}
