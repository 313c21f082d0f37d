package org.norralor.jingsheng1.start

import android.app.Activity
import android.content.Context
import android.os.Looper

import com.google.android.material.tabs.TabLayout

import kotlin.system.exitProcess

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.norralor.jingsheng1.Browser
import org.norralor.jingsheng1.R
import org.norralor.jingsheng1.id_domain_name
import org.norralor.jingsheng1.id_realm_kalam
import org.norralor.jingsheng1.id_upload_prefix
import org.norralor.jingsheng1.mainTabList
import org.norralor.jingsheng1.stubs.CloudinaryStub
import org.norralor.jingsheng1.stubs.PortalStub
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host, Robolectric: the stand-ins from stubs/ are started and the app's
 * settings pointed at them, the launcher that the manifest names is built as Android builds it,
 * and what its screen shows is printed.
 */
fun main() {
    // JUnitCore runs the class under its @RunWith runner, so Robolectric sets up the Android
    // environment even though no test launcher is involved.
    val result = JUnitCore.runClasses(StartScreen::class.java)
    // Failures go to stderr as full traces, and the exit code is 1 on any failure, so a calling
    // script can tell a failed start from a good one.
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StartScreen {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so both URLs are stored before the activity below is
        // built and reads them.
        app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
            .putString(id_domain_name, PortalStub().start())
            .putString(id_upload_prefix, CloudinaryStub().start())
            .commit()
        // The launcher is found through the package manager, as Android does, rather than by
        // naming a class; the !! fails at once if the manifest declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        // setup() takes the activity through create, start and resume, so its tabs and web views
        // exist afterwards.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()

        // Recomputed on each call: for each entry of mainTabList it looks up the web view keyed
        // realm-title and reads the last URL it loaded, which is null until a page has been asked
        // for.
        val urls = { mainTabList.map { shadowOf(Browser.mapWebView["$id_realm_kalam-${it.title}"]).lastLoadedUrl } }
        // At most 250 rounds with a 20 ms sleep, about 5 s; if a page never loads the loop just
        // stops waiting and the listing shows null for it.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (urls().all { it != null }) break
            Thread.sleep(20)
        }
        val tabs = activity.findViewById<TabLayout>(R.id.mainTabLayout)
        println("${activity.javaClass.simpleName}: ${tabs.tabCount} tabs")
        for (i in 0 until tabs.tabCount) {
            val tab = tabs.getTabAt(i)!!
            // urls()[i] pairs the i-th tab with the i-th entry of mainTabList, which holds only
            // while the tab layout lists the tabs in that order.
            println("  ${tab.text}${if (tab.isSelected) " (selected)" else ""}: ${urls()[i]}")
        }
    }
}
