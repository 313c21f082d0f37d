/*
 * Shows Config.firstComPageLink through PageActivity, which calls createPageView from onCreate.
 * That call records the activity in instance, and onDestroy clears instance only while it still
 * points here, so a newer copy stays registered.
 */
package org.norralor.jingsheng1

import android.webkit.WebView

import org.norralor.jingsheng1.databinding.ActivityFristComPageBinding

/**
 * The first company page: Config.firstComPageLink.
 */
class FirstComPageActivity : PageActivity("FirstComPage") {

    companion object {
        @Volatile
        var instance: FirstComPageActivity? = null
    }

    override val link get() = Config.firstComPageLink

    override fun createPageView(): WebView {
        instance = this
        val binding = ActivityFristComPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.webviewComFristPage
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }
}
