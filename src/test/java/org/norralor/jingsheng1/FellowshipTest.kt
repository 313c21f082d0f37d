/*
 * Checks the Fellowship screen as opened from the Home page through App.openFellowship, which asks
 * the bridge for fellowship 7 and builds the activity from the intent the main screen started. The
 * tests cover tab URLs built from the fellowship, app and user ids; tab selection with its icons
 * and visibility; reloads on reselect or long press; jumps to other screens; device registration;
 * notification extras; the timer that hides the system bars; out-of-range tab indexes; and the
 * escaping of upload results sent to pages. Most tests log in first with App.loggedIn, so the URLs
 * end /7/1/42.
 */
package org.norralor.jingsheng1

import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.test.platform.app.InstrumentationRegistry

import com.google.android.material.tabs.TabLayout

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.openFellowship
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FellowshipTest {
    private fun tabs(activity: FellowshipActivity) = activity.findViewById<TabLayout>(R.id.fellTabLayout)

    @Test
    fun openFellowshipTabOpensTheScreenOnThatFellowship() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        // From "7#Fellowship" only the part before "#" is stored as the fellowship id.
        assertEquals("7", Config.fellowship_id)
        assertEquals(5, tabs(activity).tabCount)
        assertEquals("${App.portalUrl}appPages/fellowship_touch/7/1/42", web(id_realm_fellowship, id_fell_touch).lastUrl)
        assertEquals("${App.portalUrl}appPages/fellowship_included/7/1/42", web(id_realm_fellowship, id_fell_included).lastUrl)
        // Opening the screen switches the realm, which decides which screen's pages get results,
        // and flips the flags for which activity is in front.
        assertEquals(id_realm_fellowship, Config.realm)
        assertTrue(Config.isFellActivity && !Config.isMainActivity)
    }

    @Test
    fun selectingATabShowsItsPageAndSwapsIcons() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        // onResume selects the Touch tab.
        assertEquals(2, tabs(activity).selectedTabPosition)
        // Selecting Included shows only its web view and swaps that tab to its "after" icon, while
        // the previously selected tab gets its plain icon back.
        tabs(activity).getTabAt(3)!!.select()
        assertEquals(View.VISIBLE, web(id_realm_fellowship, id_fell_included).visibility)
        assertEquals(View.GONE, web(id_realm_fellowship, id_fell_touch).visibility)
        val selectedIcon = shadowOf(tabs(activity).getTabAt(3)!!.icon).createdFromResId
        assertEquals(R.drawable.fell_included_after, selectedIcon)
        assertEquals(R.drawable.fell_prayer, shadowOf(tabs(activity).getTabAt(2)!!.icon).createdFromResId)

        // Coming back to the screen keeps the chosen tab and its page.
        web(id_realm_fellowship, id_fell_included).loadUrl("about:blank")
        // Pause and resume keep tab 3 selected and do not reload it, because the about:blank set
        // just before is still the last URL.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        assertEquals(3, tabs(activity).selectedTabPosition)
        assertEquals("about:blank", web(id_realm_fellowship, id_fell_included).lastUrl)
    }

    @Test
    fun reselectingOrLongPressingATabReloadsIt() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        val touch = web(id_realm_fellowship, id_fell_touch)
        // Blanking the page first shows that selecting tab 2, which is already selected, loads the
        // tab URL again.
        touch.loadUrl("about:blank")
        tabs(activity).getTabAt(2)!!.select()
        assertEquals("${App.portalUrl}appPages/fellowship_touch/7/1/42", touch.lastUrl)

        val activityPage = web(id_realm_fellowship, id_fell_activity)
        activityPage.loadUrl("about:blank")
        // The tab views sit in the TabLayout's first child. A long press on tab 4 reloads that
        // page but leaves the selection on tab 2.
        assertTrue((tabs(activity).getChildAt(0) as LinearLayout).getChildAt(4).performLongClick())
        assertEquals("${App.portalUrl}appPages/fellowship_activity/7/1/42", activityPage.lastUrl)
        assertEquals(2, tabs(activity).selectedTabPosition)
    }

    @Test
    fun messageTabOpensTheGroupMessagePageAndHomeOpensCommunity() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        // Message shows no page on this screen; it starts FirstPageActivity with the group message
        // link, which puts the fellowship id after the app and user ids.
        tabs(activity).getTabAt(TabIndex.message.tab)!!.select()
        assertEquals(FirstPageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("/appPages/applicationaccount_group_message/1/42/7", Config.firstPageLink)

        // Home leaves for the community screen when a user is logged in.
        tabs(activity).getTabAt(TabIndex.home.tab)!!.select()
        assertEquals(ComActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeTabDoesNotOpenCommunityWhenLoggedOut() {
        // With only a token id, Home starts nothing and the Touch page shows the sign-in URL for
        // token 5.
        launch(id_tokenID to "5")
        val activity = openFellowship()
        tabs(activity).getTabAt(TabIndex.home.tab)!!.select()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("${App.portalUrl}wawAPP/signin/5", web(id_realm_fellowship, id_fell_touch).lastUrl)
    }

    @Test
    fun firstStartWithoutTokenIdRegistersTheDevice() {
        launch(id_tokenID to "0")
        // The launch is given time to settle before the stored token id is removed, so the wait
        // below concerns what opening the Fellowship screen does.
        App.idleUntil { Config.token_id != defaultID }
        App.prefs.edit().remove(id_tokenID).commit()
        openFellowship()
        assertTrue(App.idleUntil { Config.token_id != defaultID })
        assertEquals(App.portal.tokenIds[Config.device_id].toString(), Config.token_id)
    }

    @Test
    fun notificationPicksItsTabAndOpensItsLinkOnce() {
        launch(*App.loggedIn)
        // The notification extras pick the Included tab and load the link there once. The stored
        // tab URL stays the normal one, and the category is cleared so later openings ignore it.
        val activity = openFellowship {
            putExtra("category", id_fell_included)
            putExtra("link", "https://portal.example/post/9")
        }
        assertEquals(3, tabs(activity).selectedTabPosition)
        assertEquals("https://portal.example/post/9", web(id_realm_fellowship, id_fell_included).lastUrl)
        assertEquals("${App.portalUrl}appPages/fellowship_included/7/1/42", Config.getTabUrl(id_fell_included))
        assertNull(Config.Notification.category)
    }

    @Test
    fun tapElsewhereShowsTheBarsAndTheyHideAgainAfterFiveSeconds() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        // True while the decor view's flags hide the navigation bar.
        val navigationHidden = { activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0 }
        assertTrue(navigationHidden())
        // A tap on the container shows the bars. Idling then runs the posted work, after which the
        // next scheduled task, the hide, is due 5000 ms from now.
        activity.findViewById<View>(R.id.containerView).performClick()
        assertFalse(navigationHidden())
        shadowOf(Looper.getMainLooper()).idle()
        val hideIn = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime
        assertEquals(Duration.ofMillis(5000), hideIn.minusMillis(android.os.SystemClock.uptimeMillis()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertTrue(navigationHidden())
    }

    @Test
    fun selectTabIgnoresAnIndexOutOfRange() {
        launch(*App.loggedIn)
        val activity = openFellowship()
        // Indexes 5 and -1 fall outside the five tabs, 0 to 4, and the main screen is also asked
        // for 5. None of these calls changes the selection or the stored nav tab.
        activity.selectTab(5)
        activity.selectTab(-1)
        MainActivity.instance!!.selectTab(5)
        // A condition that is already true idles the looper once, so anything the calls posted
        // runs before the checks.
        App.idleUntil { true }
        assertEquals(2, tabs(activity).selectedTabPosition)
        assertEquals("2", Config.getVal(id_navTab))
    }

    @Test
    fun uploadResultsGoEscapedToThePageOfTheRealmInFront() {
        launch(*App.loggedIn)
        openFellowship()
        // In the Fellowship realm the result goes to the Touch page. ' becomes \' and each
        // backslash is doubled, so "it's \\ here" arrives as "it\'s \\\\ here" inside one
        // JavaScript string literal.
        MainActivity.instance!!.webjavascriptImageResultData("""{"a":"it's \\ here"}""")
        assertEquals("""javascript:webjavascriptImageResultData('{"a":"it\'s \\\\ here"}')""", web(id_realm_fellowship, id_fell_touch).lastUrl)
        // Switching the realm to the main screen sends the next result to its Home page.
        Config.realm = id_realm_kalam
        MainActivity.instance!!.webjavascriptImageResultData("{}")
        assertEquals("javascript:webjavascriptImageResultData('{}')", web(id_realm_kalam, id_home).lastUrl)
    }
}
