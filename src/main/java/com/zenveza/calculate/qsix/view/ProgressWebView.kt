/*
 * Turns on JavaScript and adds a horizontal ProgressBar as a child view. The chrome client drives
 * the bar from load progress, and the view client forwards each page completion to one optional
 * listener. Setting a new listener replaces the previous one.
 */
package com.zenveza.calculate.qsix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * WebView with a loading bar along its top and a page-finished hook.
 */
@SuppressLint("SetJavaScriptEnabled")
class ProgressWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    interface OnPageFinishedListener {
        fun onPageFinished()
    }

    private var onPageFinishedListener: OnPageFinishedListener? = null
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        settings.javaScriptEnabled = true
        // WebView's LayoutParams take width, height, x and y, so the bar fills the full width, is
        // 8 pixels tall and sits at the top-left corner.
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0))
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides at 100, and any lower value, such as when a new load starts, shows
                // it again.
                progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                onPageFinishedListener?.onPageFinished()
            }
        }
    }

    fun setOnPageFinishedListener(listener: OnPageFinishedListener) {
        onPageFinishedListener = listener
    }
}
