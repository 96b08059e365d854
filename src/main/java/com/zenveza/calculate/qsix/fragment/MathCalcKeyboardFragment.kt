/*
 * Shows a three-column grid of function or constant keys for the calculator and sends taps back to
 * the hosting MathCalcActivity as inserted text. create() stores the mode in the arguments bundle,
 * onAttach copies it into type, and setupAdapter later uses type to choose both the adapter data
 * and the click behaviour. So the bundle has to be in place before the fragment attaches. Any type
 * other than exactly "Function" is treated as the constant list.
 */
package com.zenveza.calculate.qsix.fragment

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.MathCalcActivity
import com.zenveza.calculate.qsix.adapter.MathCalcKeyMoreAdapter
import com.zenveza.calculate.qsix.base.BaseFragment
import com.zenveza.calculate.qsix.util.CalcData
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MathCalcKeyboardFragment : BaseFragment() {
    /**
     * Defaults to "Function" so a fragment built without arguments still shows functions.
     */
    private var type = "Function"
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments.let {
            // With no bundle or no "type" key, the current value is kept instead of being replaced
            // by null.
            type = it?.getString("type", type) ?: type
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_math_calc_keyboard
    }

    override fun setupAdapter() {
        var adapter: MathCalcKeyMoreAdapter

        if (type == "Function") {
            // The no-argument adapter supplies the function list; each item is a String array
            // whose first entry is the key name.
            adapter = MathCalcKeyMoreAdapter()
        } else {
            adapter = MathCalcKeyMoreAdapter(CalcData.constantDocs)
        }
        adapter.setOnItemClickListener(OnItemClickListener { adapter_, view, position ->
            val key = (adapter_.getItem(position) as Array<String>)[0]

            if (activity is MathCalcActivity) {
                if (type == "Function") {
                    // Gamma is inserted as the symbol Γ with no parentheses; every other function
                    // name gets an empty pair appended, e.g. "sin" becomes "sin()".
                    if (key == "gamma") {
                        (activity as MathCalcActivity).insertText("\u0393")
                    } else {
                        (activity as MathCalcActivity).insertText("$key()")
                    }
                } else {
                    (activity as MathCalcActivity).insertText(key)
                }
            }
        })

        // Long press on a function shows its description
        adapter.setOnItemLongClickListener(OnItemLongClickListener { adapter_, view, position ->
            var item: Array<String>
            if (type == "Function") {
                item = adapter_.getItem(position) as Array<String>
                // The dialog title is item[0] and the message is item[2]; returning true marks the
                // long press handled, while constants return false and show nothing.
                QMUIDialog.MessageDialogBuilder(requireContext())
                    .setTitle(item[0])
                    .setMessage(item[2])
                    .addAction("确定", DismissOnClick)
                    .show()
                true
            } else {
                false
            }
        })

        // The view must already exist here, since requireView throws otherwise.
        requireView().findViewById<RecyclerView>(R.id.recycler_keyboard_more).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_keyboard_more).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(type: String = "Function"): BaseFragment =
            MathCalcKeyboardFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
    }

}
