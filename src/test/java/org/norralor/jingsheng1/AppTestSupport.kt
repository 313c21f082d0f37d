package org.norralor.jingsheng1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView

import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat

import java.io.File

import org.norralor.jingsheng1.stubs.CloudinaryStub
import org.norralor.jingsheng1.stubs.PortalStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app as Android would under Robolectric, against the stand-ins of stubs/. The stand-ins
 * start once per class loader, since Config.NavURL keeps some URLs built from the first domain.
 */
object App {
    val portal = PortalStub()
    val portalUrl: String = portal.start()
    val cloudinary = CloudinaryStub()
    val cloudinaryUrl: String = cloudinary.start()

    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)

    /**
     * A new process's state: no web views, no notification, no selection.
     */
    fun reset() {
        Browser.mapWebView.clear()
        Browser.mapBrowser.clear()
        Config.Notification.category = null
        Config.Notification.link = null
        Config.viewToBeClosed = ""
        MainActivity.selectedTab = null
    }

    /**
     * Starts the launcher that the manifest names, with these preferences stored first.
     */
    fun launch(vararg stored: Pair<String, String>): MainActivity {
        reset()
        val edit = prefs.edit().putString(id_domain_name, portalUrl).putString(id_upload_prefix, cloudinaryUrl)
        stored.forEach { edit.putString(it.first, it.second) }
        edit.commit()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { mainTabList.all { web(id_realm_kalam, it.title).lastUrl != null } }
        return activity
    }

    /** Logged in as user 42 of app 1 on device token 5. */
    val loggedIn = arrayOf(id_userID to "42", id_tokenID to "5")

    /**
     * Opens the Fellowship screen as a page does, on fellowship 7, and builds it. Its companion is
     * first touched here, after the launcher set the preferences up (it reads Config.NavURL).
     */
    fun openFellowship(extras: Intent.() -> Unit = {}): FellowshipActivity {
        FellowshipActivity.selectedTab = null
        bridge().openFellowshipTab("7#Fellowship")
        val intent = shadowOf(MainActivity.instance).nextStartedActivity.apply(extras)
        val activity = start(FellowshipActivity::class.java, intent).get()
        idleUntil { fellTabList.all { web(id_realm_fellowship, it.title).lastUrl != null } }
        return activity
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Idles the main looper, as Android runs it, until the condition holds (at most 5 s). */
    fun idleUntil(condition: () -> Boolean): Boolean {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun web(realm: String, title: String): WebView = Browser.mapWebView["$realm-$title"]!!

    /** The `Android` object that a page in this web view calls. */
    fun bridge(webView: WebView) = shadowOf(webView).getJavascriptInterface("Android") as WebAppInterface

    fun bridge() = bridge(web(id_realm_kalam, id_home))

    /** Plays the job scheduler's part: runs the uploads that MediaManager scheduled. */
    fun runScheduledUploads() {
        for (request in JobManager.instance().allJobRequests) {
            val common = JobProxy.Common(RuntimeEnvironment.getApplication(), JobCat("test"), request.jobId)
            common.getPendingRequest(true, true)?.let { common.executeJobRequest(it, null) }
        }
    }

    fun pickedFile(name: String, text: String): Intent {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.writeText(text)
        return Intent().setData(Uri.fromFile(file))
    }
}

val WebView.lastUrl: String? get() = shadowOf(this).lastLoadedUrl
