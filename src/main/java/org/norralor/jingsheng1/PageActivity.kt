package org.norralor.jingsheng1

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen showing one page in a WebView with the bridge; viewName is the Config.viewToBeClosed
 * value that the bridge's closeView() closes it by while it is in front.
 */
abstract class PageActivity(private val viewName: String) : AppCompatActivity() {

    /**
     * Sets the content view and returns its WebView.
     */
    abstract fun createPageView(): WebView

    abstract val link: String

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        webView = createPageView()
        webView.settings.javaScriptEnabled = true
        // A client of its own keeps the page's links in this view.
        webView.webViewClient = WebViewClient()
        MainActivity.instance?.addJS(webView)
        webView.loadUrl(Config.safeUrl(link))
    }

    override fun onResume() {
        super.onResume()
        Config.viewToBeClosed = viewName
    }

    open fun closeView() {
        finish()
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
    }
}
