/*
 * Opens the community screen and the link pages and checks the URL each page's WebView was given.
 * Pages are started from the intent MainActivity last started, and they are closed through bridge
 * calls, with isFinishing as the check. Config.viewToBeClosed, Config.firstComPageLink and
 * Config.realm are shared state that the tests set or read, so the order of steps matters. For
 * example, a second page closes by name only after viewToBeClosed is set to it.
 */
package org.norralor.jingsheng1

import android.view.View

import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.bridge
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.start
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Robolectric hands out each started intent only once, so every call takes the next one
     * MainActivity started.
     */
    private fun opened() = shadowOf(MainActivity.instance).nextStartedActivity

    @Test
    fun communityScreenShowsItsFiveTabs() {
        launch(*App.loggedIn)
        val community = start(ComActivity::class.java).get()
        // The community tabs get their URLs later, so the test waits until every tab in comTabList
        // has a URL before reading any.
        App.idleUntil { comTabList.all { web(id_realm_community, it.title).lastUrl != null } }
        val tabs = community.findViewById<TabLayout>(R.id.comTabLayout)
        assertEquals(5, tabs.tabCount)
        assertEquals("${App.portalUrl}appPages/myFellowship/1/42", web(id_realm_community, id_com_fellowship).lastUrl)
        assertEquals("${App.portalUrl}appPages/members/1/42", web(id_realm_community, id_com_members).lastUrl)
        assertEquals(View.VISIBLE, web(id_realm_community, id_home).visibility)
        // Selecting index 3 must show the members page and hide home, and the realm must be
        // community at the end.
        tabs.getTabAt(3)!!.select()
        assertEquals(View.VISIBLE, web(id_realm_community, id_com_members).visibility)
        assertEquals(View.GONE, web(id_realm_community, id_home).visibility)
        assertEquals(id_realm_community, Config.realm)
    }

    @Test
    fun firstPageOpensOnItsLinkAndCloses() {
        launch()
        // The link has no leading slash, and the page is expected to load it appended to
        // portalUrl. Opening it also sets viewToBeClosed to "FirstPage".
        bridge().openFirstMainLinkView("appPages/announce/3")
        val intent = opened()
        assertEquals(FirstPageActivity::class.java.name, intent.component!!.className)
        val page = start(FirstPageActivity::class.java, intent).get()
        assertEquals("${App.portalUrl}appPages/announce/3", page.webView.lastUrl)
        assertEquals("FirstPage", Config.viewToBeClosed)

        // A second link opened from the first page starts SecondComPageActivity, and closeView
        // then finishes the first page.
        bridge(page.webView).openSecondLinkView("https://company.example/2")
        assertEquals(SecondComPageActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        bridge(page.webView).closeView()
        assertTrue(page.isFinishing)

        // A first page started without an intent can still be finished by closeAnnounceDetailPage.
        val announce = start(FirstPageActivity::class.java).get()
        bridge(announce.webView).closeAnnounceDetailPage()
        assertTrue(announce.isFinishing)
    }

    @Test
    fun closingWithReloadReloadsEveryTab() {
        launch()
        val page = start(FirstPageActivity::class.java).get()
        // The bible page is blanked first, so only the reload can bring back its portal URL. The
        // test waits because that URL arrives after the closing page has finished.
        web(id_realm_kalam, id_bible).loadUrl("about:blank")
        bridge(page.webView).closeViewWithReloadAllTabs()
        assertTrue(page.isFinishing)
        assertTrue(App.idleUntil { web(id_realm_kalam, id_bible).lastUrl == "${App.portalUrl}appPages/bible" })
    }

    @Test
    fun secondAndFirstComPagesOpenOnTheirLinksAndCloseByName() {
        launch()
        bridge().openSecondMainLinkView("https://company.example/about")
        val second = start(SecondComPageActivity::class.java, opened()).get()
        assertEquals("https://company.example/about", second.webView.lastUrl)
        // This is set before the start, and the page is expected to load it under portalUrl.
        Config.firstComPageLink = "company/1"
        val firstCom = start(FirstComPageActivity::class.java).get()
        assertEquals("${App.portalUrl}company/1", firstCom.webView.lastUrl)

        // FirstComPage is in front: closeView closes it and not the second page.
        bridge(firstCom.webView).closeView()
        assertTrue(firstCom.isFinishing)
        assertFalse(second.isFinishing)
        // Once viewToBeClosed names the second page, its own closeView finishes it.
        Config.viewToBeClosed = "SecondComPage"
        bridge(second.webView).closeView()
        assertTrue(second.isFinishing)
    }
}
