/*
 * WebView with JavaScript and DOM storage turned on that follows a LifecycleOwner once
 * setLifecycleOwner registers it: resume and pause pass to the WebView's own onResume and onPause,
 * and destroy tears it down. Page and chrome callbacks are set through the two nested client
 * classes, whose overrides do nothing by default.
 */
package com.quavavo.pztranslate.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * WebView for the in-app pages: JavaScript on, paused and destroyed with its owner's lifecycle.
 */
@SuppressLint("SetJavaScriptEnabled")
class BrowserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), LifecycleEventObserver {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /**
     * Until this is called, lifecycle events never pause, resume or destroy the view.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            // The observer is removed first, so no later event reaches a destroyed WebView.
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                stopLoading()
                destroy()
            }
            else -> {}
        }
    }

    fun setBrowserViewClient(client: PageClient) {
        webViewClient = client
    }

    fun setBrowserChromeClient(client: ChromeClient) {
        webChromeClient = client
    }

    /**
     * Subclasses override only the callbacks they need; the rest stay empty.
     */
    open class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

        override fun onPageFinished(view: WebView, url: String) {}

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {}
    }

    open class ChromeClient(view: BrowserView) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {}

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {}

        override fun onReceivedTitle(view: WebView, title: String?) {}
    }
}
