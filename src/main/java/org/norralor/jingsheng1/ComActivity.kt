/*
 * Runs the community realm. onCreate marks the realm in Config, builds one Browser per comTabList
 * entry and lets the tab layout pick the visible one through show. Tab positions index comTabList,
 * so the tabs must follow that list's order.
 */
package org.norralor.jingsheng1

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout

/**
 * The Community screen: the community tabs, opened from the Fellowship screen's Home tab.
 */
class ComActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Config.realm = id_realm_community
        Config.isMainActivity = false
        Config.isComActivity = true
        Config.isFellActivity = false
        supportActionBar?.hide()
        setContentView(R.layout.activity_community)
        window.statusBarColor = ContextCompat.getColor(this, R.color.communityPrimary)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.communityPrimary)

        // These are built before the listener and the loop below, which look browsers up by title
        // in Browser.mapBrowser.
        comTabList.forEach { Browser(this, it, id_realm_community) }
        val tabLayout: TabLayout = findViewById(R.id.comTabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = show(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener fires only on later changes, so each tab's icon and browser are set once
        // here to match the current selection.
        for (idx in comTabList.indices) tabLayout.getTabAt(idx)?.let { show(it, it.isSelected) }
        // If home is already selected, this reaches only onTabReselected, which does nothing; the
        // loop above has already set it up.
        tabLayout.getTabAt(TabIndex.home.tab)?.select()
    }

    /**
     * Shows the tab's browser with its selected icon, or hides it with its plain icon.
     */
    private fun show(tab: TabLayout.Tab, selected: Boolean) {
        val data = comTabList[tab.position]
        tab.icon = if (selected) data.icon_selected else data.icon
        if (selected) Browser.mapBrowser[data.title]?.show() else Browser.mapBrowser[data.title]?.hide()
    }

    override fun onResume() {
        super.onResume()
        // Set again on every return, since MainActivity also writes Config.realm.
        Config.realm = id_realm_community
    }
}
