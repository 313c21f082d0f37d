/*
 * Checks the generated view-binding classes against their layouts under Robolectric. Each binding
 * is inflated through an inflater themed with AppTheme, and one of its bound views is compared
 * with the matching resource id. A second test binds an empty layout to show how a missing
 * required view is reported. Neither test reads app state, so none of the launch helpers are
 * needed.
 */
package org.norralor.jingsheng1

import android.view.LayoutInflater
import android.view.ContextThemeWrapper

import androidx.constraintlayout.widget.ConstraintLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.databinding.ActivityCommunityBinding
import org.norralor.jingsheng1.databinding.ActivityFellowshipBinding
import org.norralor.jingsheng1.databinding.ActivityFristComPageBinding
import org.norralor.jingsheng1.databinding.ActivityFristPageBinding
import org.norralor.jingsheng1.databinding.ActivityMainBinding
import org.norralor.jingsheng1.databinding.ActivitySecondComPageBinding
import org.norralor.jingsheng1.databinding.BrowserBinding
import org.norralor.jingsheng1.databinding.ContentMainBinding
import org.norralor.jingsheng1.databinding.SwitchItemBinding
import org.norralor.jingsheng1.databinding.TabviewBinding
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * Material widgets such as TabLayout need a Material-compatible theme to inflate, so the
     * application context is wrapped with AppTheme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun eachBindingInflatesItsLayoutAndBindsItsViews() {
        assertEquals(R.id.mainTabLayout, ActivityMainBinding.inflate(inflater).mainTabLayout.id)
        // A count of five straight after inflation, with no activity code run, means the
        // Fellowship layout declares its tabs in the XML itself.
        assertEquals(5, ActivityFellowshipBinding.inflate(inflater).fellTabLayout.tabCount)
        assertEquals(R.id.comLayoutBar, ActivityCommunityBinding.inflate(inflater).comLayoutBar.id)
        assertEquals(R.id.webviewKalamFristPage, ActivityFristPageBinding.inflate(inflater).webviewKalamFristPage.id)
        assertEquals(R.id.webviewComFristPage, ActivityFristComPageBinding.inflate(inflater).webviewComFristPage.id)
        assertEquals(R.id.webviewComSecondPage, ActivitySecondComPageBinding.inflate(inflater).webviewComSecondPage.id)
        val browser = BrowserBinding.inflate(inflater)
        // root and browserLayout being the same object means the layout's root view is the one
        // carrying that id.
        assertSame(browser.root, browser.browserLayout)
        assertEquals(R.id.Browser, browser.Browser.id)
        assertEquals(R.id.nav_host_fragment, ContentMainBinding.inflate(inflater).navHostFragment.id)
        assertEquals(R.id.tabViewBackground, TabviewBinding.inflate(inflater).tabViewBackground.id)
        // This only checks that the switch item inflates without throwing, since its view is not
        // compared with any id.
        SwitchItemBinding.inflate(inflater).root
    }

    @Test
    fun aMissingViewIsReportedByItsName() {
        // A bare ConstraintLayout has no child with the required id, so bind() throws a
        // NullPointerException whose message names the id by its full resource name.
        val error = assertThrows(NullPointerException::class.java) {
            ActivityFristPageBinding.bind(ConstraintLayout(context))
        }
        assertEquals("Missing required view with ID: org.norralor.jingsheng1:id/webviewKalamFristPage", error.message)
    }
}
