/*
 * Wraps one WebView per tab and keeps it alive across Browser instances through two shared maps,
 * so a tab's page survives rebuilding. Construction runs create(), which registers the Browser by
 * title, reuses or builds the WebView cached under "realm-title", and attaches it to the
 * activity's containerView. A newly built view is configured and handed to MainActivity.addJS,
 * then initWebHandler wires the progress bar and the clients and loads the tab's URL through
 * loadPage. show and hide only flip visibility, while close detaches and destroys the view and
 * clears both map entries.
 */
package org.norralor.jingsheng1

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

class Browser(context: Activity, val tab: TabData, val realm: String) : AutoCloseable {

    companion object {
        /**
         * Cache of WebViews keyed by "realm-title". An entry set to null counts as absent in
         * create, so a closed tab gets a freshly built view.
         */
        val mapWebView: LinkedHashMap<String, WebView?> = LinkedHashMap()
        /**
         * Keyed by title alone, so browsers with the same title in different realms replace each
         * other here while still keeping separate WebViews.
         */
        val mapBrowser: LinkedHashMap<String, Browser?> = LinkedHashMap()
    }


    private val ctx: Activity = context
    val title: String = tab.title
    /**
     * For example, realm "main" and title "News" give the key "main-News", which selects the
     * cached WebView.
     */
    val mapKey = "$realm-$title"
    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    /**
     * Read from Config on every access, so a changed tab URL is picked up the next time the page
     * loads.
     */
    private val url: String
        get() {
            return Config.getTabUrl(title)
        }


    init {
        create()
    }

    /**
     * Returns the attached WebView. Only a view built here gets configured and loaded, so a cached
     * view keeps its current page and history.
     */
    fun create(): View? {
        mapBrowser[title] = this
        Log.i("==== Web Tab", title)
        val parentView = ctx.findViewById<RelativeLayout>(R.id.containerView)
        webView = mapWebView[mapKey]
        if (webView == null) {
            webView = WebView(MainActivity.instance!!).apply{
                id = R.id.Browser
            }

            webView?.settings?.run {
                javaScriptEnabled = true
                setSupportZoom(false)
                builtInZoomControls = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;
            webView?.setBackgroundColor(Color.WHITE)
            // New views start hidden, and show() must be called before the page is visible.
            webView?.visibility = View.GONE
            webView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )


            MainActivity.instance?.addJS(webView)
            Log.d("==== createWebView", title)

            mapWebView[mapKey] = webView
            loadBaseUrl()
            initWebHandler()
        }


        if (webView != null) {
            // Detach from any previous container before attaching to this one
            if (webView?.parent != null) {
                (webView?.parent as RelativeLayout).removeView(webView)
            }
            // This runs for cached views too, so reopening a tab puts the same view back under the
            // current containerView.
            parentView.addView(webView)
        }
        return webView
    }

    fun loadBaseUrl() {
        Thread {
            webView?.loadUrl(Config.getTabUrl(title))
        }
    }

    /**
     * A null URL does nothing. A worker thread hands the load to webView.post, so loadUrl itself
     * runs on the view's own thread. The try only covers starting that thread, not the load.
     */
    fun loadPage(url: String?) {
        Log.d("==== loadPage", url ?: "--no-url--")
        if(url != null) {

            webView?.settings?.run {
                this.javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = false
                mediaPlaybackRequiresUserGesture = true
            }
            try {
                Thread {
                    Log.d("==== loadPage2", url)

                    webView?.post(Runnable {
                        webView?.loadUrl(url)
                    })

                }.start()
            } catch (e: Exception) {
                Log.w("==== loadUrl", e.message ?: "-exception-")

            }
        }
    }

    /**
     * Looks the progress bar up from the view's root view, installs the chrome and navigation
     * clients, and then loads the tab's URL.
     */
    private fun initWebHandler() {

        if (webView == null) {
            Log.e("====onViewCreated", "Error: Could not find webView")
            return
        }
        val parentView = webView!!.rootView
        if (parentView == null) {
            Log.e("====onViewCreated", "Error: Could not find parentView")
        } else {

        progressBar = parentView.findViewById(R.id.webLoadBar)

        webView?.webChromeClient = object : WebChromeClient() {

            // The bar is made visible below 100 only when it is currently INVISIBLE, and it is
            // hidden at 100 or more. For example, 35 shows an invisible bar, 70 just updates it,
            // and 100 hides it again.
            override fun onProgressChanged(view: WebView, progress: Int) {
                if (progressBar != null) {
                    progressBar?.progress = progress
                    if (progress < 100 && progressBar?.visibility == ProgressBar.INVISIBLE) {
                        progressBar?.visibility = ProgressBar.VISIBLE
                        return
                    }
                    if (progress >= 100) {
                        progressBar?.visibility = ProgressBar.INVISIBLE
                    }
                }
            }

            override fun getDefaultVideoPoster(): Bitmap? {
                Log.d("getDefaultVideoPoster", "in")

                // Falls back to the ic_missing drawable when the platform supplies no poster for
                // videos that have not started.
                return if (super.getDefaultVideoPoster() == null) {
                    Log.d("getDefaultVideoPoster", "null")

                    BitmapFactory.decodeResource(MainActivity.instance?.resources, R.drawable.ic_missing)
                } else {
                    Log.d("getDefaultVideoPoster", "super")

                    super.getDefaultVideoPoster()
                }
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            // Returning true after calling loadUrl itself keeps every followed link inside this
            // WebView instead of passing it to the system.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    TODO("VERSION.SDK_INT < LOLLIPOP")
                }
                val path = request?.url.toString()
                Log.d("====shldOvrdUrlLoad1", "$path")
                try {
                    webView?.loadUrl(path)
                } catch (e: Exception) {
                    Log.w("loaUrl1", e.message ?: "-exception-")

                }
                return true
            }

            // This is the older string form of the same callback, with the same behaviour: load
            // the URL in place and report it handled.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                Log.d("====shldOvrdUrlLoad2", "$url")
                try {
                    webView?.loadUrl(url)
                } catch (e: Exception) {
                    Log.w("loaUrl1", e.message ?: "-exception-")

                }

                return true
            }


            // These error callbacks only log the error and then defer to the default WebViewClient
            // handling.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Log.d("WebView", error.toString())
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Log.d("WebView", errorResponse.toString())
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.d("WebView", error.toString())
                super.onReceivedSslError(view, handler, error)
            }
        }
        }


        val url = this.url
        Log.d("==== onViewCreated", "loadPage: $url")

        loadPage(url)

    }

    fun show() {
        webView?.visibility = View.VISIBLE
    }

    fun hide() {
        webView?.visibility = View.GONE
    }

    /**
     * The map entries are set to null rather than removed, and create treats a null entry the same
     * as having no cached view.
     */
    private fun removeWebView() {

        if (webView != null) {
            if (webView?.parent != null && webView?.parent is ViewGroup) {
                (webView?.parent as ViewGroup).removeView(webView)
            }
            webView?.destroy()
        }
        webView = null
        mapWebView[mapKey] = null
        mapBrowser[title] = null

    }

    /**
     * Closing releases the WebView, so a Browser used inside use {} frees its view when the block
     * ends.
     */
    override fun close() {
        removeWebView()
    }
}
