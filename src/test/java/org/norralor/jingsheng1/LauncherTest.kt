/*
 * Launches the main screen under Robolectric and checks its tabs. The first test expects five tabs
 * with tab 0 selected, and the kalam realm's home, bible and account pages at their URLs. It then
 * waits for the device's token id to match the id the portal keeps for this device id. The second
 * test starts from a saved tab of "2" and expects that tab selected, with only its page visible.
 */
package org.norralor.jingsheng1

import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun startShowsFiveTabsWithTheirUrlsAndRegistersTheDevice() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.mainTabLayout)
        assertEquals(5, tabs.tabCount)
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("file:///android_asset/home-android.html?aid=1&myid=0", web(id_realm_kalam, id_home).lastUrl)
        assertEquals("${App.portalUrl}appPages/bible", web(id_realm_kalam, id_bible).lastUrl)
        assertEquals("${App.portalUrl}wawAPP/signin/0", web(id_realm_kalam, id_account).lastUrl)

        // The test waits until the token id leaves its default, then checks that it equals the
        // portal's id for this device id in string form.
        assertTrue(App.idleUntil { Config.token_id != defaultID })
        assertEquals(App.portal.tokenIds[Config.device_id].toString(), Config.token_id)
    }

    @Test
    fun theSavedTabIsSelectedAtStart() {
        // The saved tab is given as the string "2". The asserts below expect tab index 2 to be
        // selected and the bible page, not home, to be visible.
        val activity = launch(id_navTab to "2")
        assertEquals(2, activity.findViewById<TabLayout>(R.id.mainTabLayout).selectedTabPosition)
        assertEquals(android.view.View.VISIBLE, web(id_realm_kalam, id_bible).visibility)
        assertEquals(android.view.View.GONE, web(id_realm_kalam, id_home).visibility)
    }
}
