/*
 * Shows Config.firstPageLink through PageActivity and keeps the running copy in instance, cleared
 * in onDestroy only while it still points here. Its public methods close the page, open the second
 * company page or pick images. onActivityResult uploads a picked image through
 * MainActivity.uploadMedia.
 */
package org.norralor.jingsheng1

import android.app.Activity
import android.content.Intent
import android.webkit.WebView

import org.norralor.jingsheng1.databinding.ActivityFristPageBinding

/**
 * The first page: Config.firstPageLink, opened over the tabs.
 */
class FirstPageActivity : PageActivity("FirstPage") {

    companion object {
        @Volatile
        var instance: FirstPageActivity? = null
    }

    override val link get() = Config.firstPageLink

    override fun createPageView(): WebView {
        instance = this
        val binding = ActivityFristPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return binding.webviewKalamFristPage
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    fun closeViewWithReloadAllTabs() {
        closeView()
        // Leaves the tabs alone when no MainActivity is alive.
        MainActivity.instance?.loadAllTabs()
    }

    fun openSecondComPageActivity() {
        startActivity(Intent(this, SecondComPageActivity::class.java))
    }

    fun openImageGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 1)
    }

    fun openImageSquareGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only the codes of this screen's two pickers pass: 1 uploads as an image, 2 as a square
        // image.
        if (resultCode != Activity.RESULT_OK || uri == null || requestCode > 2) return
        // The result goes to this page's own WebView, not to a tab.
        MainActivity.uploadMedia(requestCode, MainActivity.pathOf(this, uri)) { resultdata ->
            // escape for a single-quoted JS string literal
            val escaped = resultdata.replace("\\", "\\\\").replace("'", "\\'")
            webView.loadUrl("javascript:webjavascriptImageResultData('$escaped')")
        }
    }
}
