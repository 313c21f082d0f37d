/*
 * Checks Config's URL and login rules directly, with no activity running. Before each test,
 * MainActivity's preference handles are pointed at the app's shared preferences, the domain is set
 * to a fixed base and any pending notification is cleared. The cases cover when a user counts as
 * logged in, how nav URLs gain the app and user ids or fall back to sign-in, the one-time use of a
 * notification link, and how tab URLs and links are completed from the base.
 */
package org.norralor.jingsheng1

import android.content.Context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigRulesTest {
    private val base = "http://portal.test/"

    @Before
    fun preferences() {
        // The handles are set before any Config call in this class, since Config's setters are
        // used right after.
        MainActivity.sh = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE)
        MainActivity.shEdit = MainActivity.sh!!.edit()
        Config.setVal(id_domain_name, base)
        Config.Notification.category = null
        Config.Notification.link = null
    }

    private fun logIn(user: String, token: String) {
        Config.setID(id_userID, user)
        Config.setID(id_tokenID, token)
    }

    @Test
    fun loggedInNeedsBothAUserAndATokenId() {
        // Fresh preferences hold neither id, and a user or token id of "0" counts as missing, so
        // only "42" with "5" passes.
        assertFalse(Config.isUserLoggedIn())
        logIn("42", "0")
        assertFalse(Config.isUserLoggedIn())
        logIn("0", "5")
        assertFalse(Config.isUserLoggedIn())
        logIn("42", "5")
        assertTrue(Config.isUserLoggedIn())
    }

    @Test
    fun navUrlsCarryTheIdsWhenLoggedInAndSignInOtherwise() {
        logIn("42", "5")
        // When logged in, the path gets app id 1 and then user id 42; passing two nulls leaves the
        // path bare.
        assertEquals("${base}appPages/files/1/42", Config.NavURL.getNavUrl(id_file, "appPages/files"))
        assertEquals("${base}appPages/x", Config.NavURL.getNavUrl(id_file, "appPages/x", null, null))
        logIn("0", "5")
        // When logged out, a nav URL becomes the sign-in page with token 5, unless nologin asks
        // for the ids anyway, which gives user 0.
        assertEquals("${base}wawAPP/signin/5", Config.NavURL.getNavUrl(id_file, "appPages/files"))
        assertEquals("${base}appPages/files/1/0", Config.NavURL.getNavUrl(id_file, "appPages/files", nologin = true))
    }

    @Test
    fun aNotificationLinkIsUsedOnceByItsCategory() {
        logIn("42", "5")
        Config.Notification.category = id_calendar
        Config.Notification.link = "event/3"
        // The file URL is unaffected because the notification's category is calendar.
        assertEquals("${base}appPages/files/1/42", Config.NavURL.file)
        // The first calendar read returns the notification link on the base and uses it up, so the
        // second read gives the normal calendar URL.
        assertEquals("${base}event/3", Config.NavURL.calendar)
        assertEquals("${base}appPages/calendar/1/42", Config.NavURL.calendar)
    }

    @Test
    fun tabUrlsFallBackToTheBaseAndSafeUrlKeepsFullLinks() {
        // Here the file tab and an unknown name both give the bare base, while bible has its own
        // path.
        assertEquals(base, Config.getTabUrl(id_file))
        assertEquals(base, Config.getTabUrl("Unknown"))
        assertEquals("${base}appPages/bible", Config.getTabUrl(id_bible))
        // safeUrl keeps http and https links whole and puts the base in front of a relative path.
        assertEquals("https://other.example/a", Config.safeUrl("https://other.example/a"))
        assertEquals("http://other.example/a", Config.safeUrl("http://other.example/a"))
        assertEquals("${base}a/b", Config.safeUrl("a/b"))
    }
}
