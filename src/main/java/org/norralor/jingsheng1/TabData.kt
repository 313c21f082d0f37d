package org.norralor.jingsheng1

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

/**
 * A tab: its id string (the title that Config.getTabUrl and Browser use) and its two icons, given
 * as drawable ids and read as drawables, the type TabLayout.Tab.icon takes.
 */
class TabData(val title: String, val iconId: Int, val iconSelectedId: Int) {
    val icon: Drawable?
        get() = MainActivity.instance?.let { ContextCompat.getDrawable(it, iconId) }
    val icon_selected: Drawable?
        get() = MainActivity.instance?.let { ContextCompat.getDrawable(it, iconSelectedId) }
}

/**
 * Tab positions, as in tabMap.
 */
enum class TabIndex(val tab: Int) {
    home(0),
    message(1),
    account(4)
}

/**
 * The type of FellowshipActivity.security; nothing reads its members.
 */
class Security
