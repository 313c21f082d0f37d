package org.norralor.jingsheng1

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Vibrator

import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.bridge
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * The account tab's last URL; its path shows which user, app and token ids the tab was built
     * with.
     */
    private fun accountUrl() = web(id_realm_kalam, id_account).lastUrl

    @Test
    fun signInReloadsEveryTabWithTheNewIds() {
        launch(id_tokenID to "5")
        // afterLogin takes the user id alone, so the app id stays 1 and the account URL ends
        // /42/1/5.
        bridge().afterLogin("42")
        assertEquals("42", Config.user_id)
        assertTrue(App.idleUntil { accountUrl() == "${App.portalUrl}wawAPP/gtouch_account_setting/42/1/5" })
        // Checked without waiting, once the account tab has reloaded; in this path the app id
        // comes before the user id.
        assertEquals("${App.portalUrl}WawAPP/message/1/42", web(id_realm_kalam, id_subscriptions).lastUrl)

        // afterSignin takes "user#app": "43#3" sets user 43 and app 3, which the account path then
        // shows as /43/3/5.
        bridge().afterSignin("43#3")
        assertEquals("3", Config.app_id)
        assertTrue(App.idleUntil { accountUrl() == "${App.portalUrl}wawAPP/gtouch_account_setting/43/3/5" })
    }

    @Test
    fun signOutReloadsTheTabsAndSelectsAccount() {
        val activity = launch(id_userID to "42", id_appID to "3", id_tokenID to "5")
        // Signing out restores both default ids and sends the account tab to the sign-in page,
        // which carries only the token id.
        bridge().SignOut()
        assertEquals(defaultID, Config.user_id)
        assertEquals(defaultAppID, Config.app_id)
        assertTrue(App.idleUntil { accountUrl() == "${App.portalUrl}wawAPP/signin/5" })
        // Besides reloading, sign-out moves the main tab bar to the account tab.
        assertEquals(TabIndex.account.tab, activity.findViewById<TabLayout>(R.id.mainTabLayout).selectedTabPosition)
    }

    @Test
    fun choicesAreStoredForTheUrlsAndPagesThatReadThem() {
        launch(*App.loggedIn)
        // Each open call stores its argument where Config builds a URL from it: fellowship 9 goes
        // into the fellowship message URL, and app 3 into the subscriptions URL.
        bridge().openFellowshipTabMessage("9")
        assertEquals("${App.portalUrl}appPages/fellowship_message/9/1/42", Config.getTabUrl(id_fell_message))
        bridge().openThisApplication("3")
        assertEquals("${App.portalUrl}WawAPP/message/3/42", Config.getTabUrl(id_subscriptions))
        // A message link gets /app/user appended, here /3/42. Company links are stored unchanged
        // and share Config.firstPageLink, so the second call overwrites the first.
        bridge().openFirstLinkViewForMessage("/appPages/chat")
        assertEquals("/appPages/chat/3/42", Config.firstPageLink)
        bridge().openFirstComLinkView("/company/1")
        assertEquals("/company/1", Config.firstPageLink)
        bridge().openSecondComLinkView("/company/2")
        assertEquals("/company/2", Config.secondComPageLink)
    }

    @Test
    fun downloadsAreQueuedUnlessNameless() {
        launch()
        val manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java)
        // Of these four requests only the two with a name are queued; a null name queues nothing,
        // so the count is 2.
        bridge().downloadImageFile("https://cdn.example/p/1", "sunset")
        bridge().downloadFile("https://cdn.example/f/2", "report", "pdf")
        bridge().downloadImageFile("https://cdn.example/p/3", null)
        bridge().downloadFile("https://cdn.example/f/4", null, "pdf")
        assertEquals(2, shadowOf(manager).requestCount)
        // Images go to Pictures as name.jpg with type image/jpeg, and other files go to Download
        // as name.extension. The "/+" in the patterns allows a doubled slash in the path.
        val image = shadowOf(shadowOf(manager).getRequest(0))
        assertEquals("image/jpeg", image.mimeType)
        assertTrue(image.destination.toString().matches(Regex(".*/Pictures/+sunset\\.jpg")))
        val file = shadowOf(shadowOf(manager).getRequest(1))
        assertTrue(file.destination.toString().matches(Regex(".*/Download/+report\\.pdf")))
    }

    @Test
    fun shareOpensTheChooserWithThePost() {
        val activity = launch()
        // The chooser wraps a text/plain send intent whose text is the title, author and link on
        // separate lines; the image URL is not part of the text.
        bridge().shareButton("https://cdn.example/p/1.jpg", "Sunday service", "Ann", "https://portal.example/post/9")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.share_text), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals("Sunday service\nAnn\nhttps://portal.example/post/9", send.getStringExtra(Intent.EXTRA_TEXT))

        // shortShareButton puts only the link in the text and leaves the media URL out.
        bridge().shortShareButton("https://cdn.example/a.mp3", "https://portal.example/post/10")
        val short = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://portal.example/post/10", short.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun touchVibrateVibrates400Ms() {
        launch()
        bridge().touchVibrate()
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Robolectric's vibrator shadow records the duration of the last vibration.
        assertEquals(400L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun unreadCountsShowAsBadgesAndZeroRemovesThem() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.mainTabLayout)
        // Tab 1 shows the message count and tab 2 the touch count as badge numbers.
        bridge().messageUnreaded("3")
        bridge().touchUnreaded("12")
        assertEquals(3, tabs.getTabAt(1)!!.badge!!.number)
        assertEquals(12, tabs.getTabAt(2)!!.badge!!.number)
        // Both zero and text that is not a number remove the badge instead of showing a count.
        bridge().messageUnreaded("0")
        bridge().touchUnreaded("none")
        assertNull(tabs.getTabAt(1)!!.badge)
        assertNull(tabs.getTabAt(2)!!.badge)
    }
}
