/*
 * Shows Config.secondComPageLink through PageActivity, which calls createPageView from onCreate.
 * That call records the activity in instance, and onDestroy clears it only while it still points
 * here.
 */
package org.norralor.jingsheng1

import android.webkit.WebView

import org.norralor.jingsheng1.databinding.ActivitySecondComPageBinding

/**
 * The second page: Config.secondComPageLink.
 */
class SecondComPageActivity : PageActivity("SecondComPage") {

    companion object {
        @Volatile
        var instance: SecondComPageActivity? = null
    }

    override val link get() = Config.secondComPageLink

    override fun createPageView(): WebView {
        instance = this
        val binding = ActivitySecondComPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.webviewComSecondPage
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }
}
