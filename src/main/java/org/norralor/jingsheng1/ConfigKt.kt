/*
 * Declares the preference keys and their defaults, the realm names, the tab ids and how the tabs
 * are laid out. Config reads these keys through getVal, while the tab ids also serve as
 * notification categories and as keys for getTabUrl. tabMap gives each id its position in the
 * five-slot tab bar, and the three tab lists must place their tabs in the same positions.
 */
@file:JvmName("ConfigKt")

package org.norralor.jingsheng1

/**
 * Defaults for getVal, getID and getAppID; the "0" used for ids is what isUserLoggedIn reads as
 * logged out.
 */
const val defaultVal = ""
const val defaultID = "0"
const val defaultAppID = "1"

const val id_deviceID       = "device_id"
const val id_token          = "token"
const val id_tokenID        = "token_id"
const val id_appID          = "app_id"
const val id_userID         = "user_id"
const val id_type           = "type"
const val id_postID         = "post_id"
const val id_fellowshipID   = "fellowship_id"
const val id_userHompyLink  = "userHompyLink"
const val id_firstPageLink    = "firstPageLink"
const val id_firstComPageLink = "firstComPageLink"
const val id_secondComPageLink = "secondComPageLink"
const val id_domain_name = "domainName"
const val id_notificationLink = "notificationLink"

/**
 * Config.realm starts as id_realm_kalam. id_realm_fellowship has the same text as
 * id_com_fellowship, so a plain string comparison cannot tell them apart.
 */
const val id_realm_fellowship = "Fellowship"
const val id_realm_community  = "Community"
const val id_realm_kalam      = "Kalam"

const val id_navTab = "UI_navigation_tab"
/**
 * Several ids share a position because each screen's list puts its own tab in that slot; id_file
 * and id_calendar have positions but appear in none of the lists.
 */
val tabMap = mapOf(
        id_home to 0,
        id_fell_message to 1,
        id_subscriptions to 1,
        id_com_talk to 1,
        id_file to 2,
        id_bible to 2,
        id_com_fellowship to 2,
        id_fell_touch to 2,
        id_calendar to 3,
        id_announce to 3,
        id_com_members to 3,
        id_fell_included to 3,
        id_account to 4,
        id_fell_activity to 4,

)

/**
 * These serve both as tab labels and as keys; getTabUrl and getNavUrl compare against these exact
 * strings.
 */
const val id_home = "Home"
const val id_fell_message = "Message"
const val id_subscriptions = "Subscription"
const val id_com_talk = "KalamTalk"
const val id_file = "File"
const val id_bible = "Bible"
const val id_com_fellowship = "Fellowship"
const val id_fell_touch = "Touch"
const val id_calendar = "Calendar"
const val id_announce = "Announce"
const val id_com_members = "Members"
const val id_fell_included = "Included"
const val id_account = "Account"
const val id_fell_activity = "Activity"

/**
 * The main screen's tabs; their order, home 0 through account 4, matches tabMap.
 */
val mainTabList = listOf(
        TabData(id_home  , R.drawable.home1, R.drawable.home1_after),
        TabData(id_subscriptions, R.drawable.subscription, R.drawable.subscription_after),
        TabData(id_bible , R.drawable.bible, R.drawable.bible_after),
        TabData(id_announce,R.drawable.unselected_com_fl, R.drawable.selected_com_fl),
        TabData(id_account,R.drawable.tab_account_unselected, R.drawable.tab_account)
)

/**
 * The Fellowship screen's tabs, in tabMap order: home 0, message 1, touch 2, included 3, activity 4.
 */
val fellTabList = listOf(
        TabData(id_home, R.drawable.fell_home, R.drawable.fell_home_after),
        TabData(id_fell_message, R.drawable.fell_kalamtalk, R.drawable.fell_kalamtalk_after),
        TabData(id_fell_touch, R.drawable.fell_prayer, R.drawable.fell_prayer_after),
        TabData(id_fell_included, R.drawable.fell_included, R.drawable.fell_included_after),
        TabData(id_fell_activity, R.drawable.fell_activity, R.drawable.fell_activity_after)
)

/**
 * The Community screen's tabs, in tabMap order: home 0, talk 1, fellowship 2, members 3, account 4.
 */
val comTabList = listOf(
        TabData(id_home, R.drawable.com_home, R.drawable.com_home_after),
        TabData(id_com_talk, R.drawable.com_kalamtalk, R.drawable.com_kalamtalk_after),
        TabData(id_com_fellowship, R.drawable.com_fellowship, R.drawable.com_fellowship_after),
        TabData(id_com_members, R.drawable.com_members, R.drawable.com_members_after),
        TabData(id_account, R.drawable.com_account, R.drawable.com_account_after)
)

/**
 * Preference holding the address Cloudinary uploads go to; unset, the SDK's own address is used.
 */
const val id_upload_prefix = "cloudinaryUploadPrefix"
