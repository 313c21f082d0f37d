/*
 * Holds the app's process-wide state, reads and writes its string preferences, and builds the web
 * page URLs that each tab and screen loads. Values come from the preference store exposed by
 * MainActivity through getVal and its ID variants. Typed properties such as user_id re-read that
 * store on every access. NavURL joins the stored domain name with an API path and the app and user
 * ids. It returns the sign-in page when no user is logged in, and a pending notification link when
 * one matches the requested tab. getTabUrl maps a tab id onto these URLs, and
 * initChannelAndMediaManager does one-time setup of the notification channel and media uploads.
 */
package org.norralor.jingsheng1

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.cloudinary.Configuration
import com.cloudinary.android.MediaManager

object Config : AppCompatActivity() {
    /**
     * Both are read through MainActivity on every access, so they stay null until MainActivity has
     * set them; getVal and setVal check for that before touching them.
     */
    val sh; get() = MainActivity.sh
    val shEdit; get() = MainActivity.shEdit

    var realm = id_realm_kalam
    var viewToBeClosed = ""
    var firstPageLink = ""
    var firstComPageLink = ""
    var secondComPageLink = ""
    var firstLoad = true
    var tabCurrentIndex = 0
    /**
     * Data of the notification that opened the app; getNavUrl compares category with the requested
     * tab id and consumes link once.
     */
    object Notification {
        var category : String? = null
        var link : String?     = null
        var body : String?     = null
        var title : String?    = null
        var subtitle : String? = null
        var from : String?     = null
        var badge : String?    = null
        var image : String?    = null
    }

    var isMainActivity = false
    var isComActivity = false
    var isFellActivity = false
    /**
     * Cleared only at the end of initChannelAndMediaManager, so the channel and MediaManager are
     * set up at most once per process.
     */
    var mediaManagerNotInit = true

    /**
     * Returns the stored string for key, or default when the key is missing or the preference
     * store is not yet available; nothing is thrown either way.
     */
    fun getVal(key: String?, default: String = defaultVal) : String {
        var v = default

        if (sh == null) Log.w("==== getVal", "sh is null")
        else {
            v = sh?.getString(key, default) ?: default
             Log.d("=== getVal", "$key")
        }

        return v
    }

    /**
     * Same lookup but defaulting to "0", the value isUserLoggedIn treats as absent.
     */
    fun getID(key: String?, default: String = defaultID) : String{
        return getVal(key, default)
    }

    /**
     * Defaults to "1", so app_id and fellowship_id read as "1" until something is stored.
     */
    fun getAppID(key: String?, default: String = defaultAppID) : String {
        return getVal(key, default)
    }

    /**
     * Skips the write without error when either the store or its editor is missing; a null value
     * is stored as default. apply writes to disk in the background, while reads made right after
     * it already see the new value.
     */
    fun setVal(key: String, value: String?, default : String = defaultVal) {
        if(sh == null) {
            Log.w("==== setVal", "sh is null")
            return
        } else if(shEdit == null){
            Log.w("==== setVal", "shEdit is null")
            return
        } else Log.d("=== setVal", key)

        val v = value ?: default
        shEdit?.putString(key, v)
        shEdit?.apply()
    }

    fun setID(key: String, value: String?, default: String = defaultID) {
        return setVal(key, value, default)
    }

    /**
     * Each property below re-reads preferences on each access, so values stored later through
     * setVal are picked up at once.
     */
    val device_id : String     get() = getID(id_deviceID)
    val device_type : String   get() = getID(id_type)
    val token : String         get() = getVal(id_token)
    val token_id : String      get() = getID(id_tokenID)
    val user_id : String       get() = getID(id_userID)
    val app_id : String        get() = getAppID(id_appID)
    /**
     * Read with the app ID default, so an unset fellowship reads as "1"; the setter stores through
     * setVal.
     */
    var fellowship_id : String
        get() = getAppID(id_fellowshipID)
        set(v) = setVal(id_fellowshipID, v)
    val notificationLink
        get() = getVal(id_notificationLink)

    /**
     * True only when both user_id and token_id differ from "0"; with nothing stored both default
     * to "0" and the user counts as logged out.
     */
    fun isUserLoggedIn() : Boolean {
        return !(user_id == "0" || token_id == "0")
    }

    /**
     * Sets up the notification channel and Cloudinary's MediaManager for the activity that starts
     * first; the launcher and the Fellowship screen both call this.
     */
    fun initChannelAndMediaManager(activity: Activity) = with(activity) {
        if (Config.mediaManagerNotInit) {
            // Notification channels exist only from Android 8.0 (API 26); below that this block is
            // skipped and only MediaManager is set up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.default_notification_channel_id)
                val descriptionText = getString(R.string.default_notification_channel_name)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(name, descriptionText, importance)
                mChannel.setSound(
                    Uri.parse(
                        "android.resource://"
                                + applicationContext.packageName
                                + "/" + R.raw.kalam
                    ), AudioAttributes.Builder().setContentType(
                        AudioAttributes
                            .CONTENT_TYPE_SONIFICATION
                    ).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                )
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                // Pattern is a delay of 0 ms, vibration for 500 ms, then a pause of 1000 ms.
                mChannel.vibrationPattern = longArrayOf(0, 500, 1000)
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                val notificationManager =
                    getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(mChannel)
            }
            // ================== Cloudinary ======================
            val config = Configuration()
            config.cloudName = "YOUR_CLOUD_NAME"
            config.apiKey = "YOUR_API_KEY"
            config.apiSecret = "YOUR_API_SECRET"
            // ifEmpty turns getVal's "" default into null, the value an unset prefix needs to have
            // here.
            config.uploadPrefix = getVal(id_upload_prefix).ifEmpty { null }
            MediaManager.init(this, config)
            // Set only after init returns, so if init throws, the next call tries the whole setup
            // again.
            Config.mediaManagerNotInit = false
        }
    }

    // ========================================================================
    // navigations & communications
    // ========================================================================
    object NavURL {
        /**
         * Falls back to the example portal when no domain is stored; the trailing slash matters,
         * since every path below is appended without one.
         */
        val base : String
            get() {
                return getVal(id_domain_name, "https://portal.example/")
            }

        val signin
            get() = "${base}wawAPP/signin/${token_id}"

        fun getNavUrl(id: String, api: String, aid: String? = app_id,
                      uid: String? = user_id, nologin: Boolean = false) : String {
            val an = if (aid == null) "" else "/${aid}"
            val un = if (uid == null) "" else"/${uid}"

            // nologin lets a page skip the login check; otherwise a logged-out user is sent to
            // signin whatever was asked for.
            return if (nologin || isUserLoggedIn()) {
                // A pending notification link wins once for the matching tab id and is then
                // cleared, so the next call for that tab gets the normal URL.
                if (Config.Notification.category == id && Config.Notification.link != null) {
                    val link = Config.Notification.link!!
                    Config.Notification.link = null
                    safeUrl(link)
                } else {
                    Log.d("NavURL ====", "${base}$api$an$un")
                    "${base}$api$an$un"
                }
            } else {
                signin
            }
        }

        /**
         * A path without base, unlike the URLs around it; FileRepository passes it straight to the
         * upload call.
         */
        val fileUploadAWS: String
            get() {
                return "/appPages/upload_file_aws/${app_id}/${user_id}"
            }
        /**
         * These three are computed once, when NavURL is first used, so they keep the domain that
         * was stored at that moment.
         */
        val updateToken : String = "${base}api/updateToken/"
        val setTokenID : String = "${base}api/setTokenID/"
        val setSigninWithGoogle : String = "${base}auth/setSigninWithGoogle/"

        val home : String
            get() {
                // A bundled asset page; the app and user ids go in as query parameters instead of
                // path segments.
                return "file:///android_asset/home-android.html?aid=${app_id}&myid=${user_id}"
            }

        // subscription
        val subscription
            get() = "${base}WawAPP/message/${app_id}/${user_id}"

        // Announcements
        val announce
            get() = "${base}WawAPP/myfellowship/${app_id}/${user_id}"

        // communication
        val com_talk
            get() = getNavUrl(id_com_talk, "appPages/message")
        /**
         * Passing "fellowship/app" as aid puts both ids into the path: fellowship 5, app 1 and
         * user 42 give .../appPages/fellowship_message/5/1/42.
         */
        val fell_message
            get() = getNavUrl(id_fell_message, "appPages/fellowship_message", "${fellowship_id}/${app_id}")
        val com_members
            get() = getNavUrl(id_com_members, "appPages/members")
        val com_fellowship
            get() = getNavUrl(id_com_fellowship, "appPages/myFellowship")
        val fell_touch
            get() = getNavUrl(id_fell_touch, "appPages/fellowship_touch", "${fellowship_id}/${app_id}")
        val fell_included
            get() = getNavUrl(id_fell_included, "appPages/fellowship_included", "${fellowship_id}/${app_id}")

        // discover
        val bible
            get() = "${base}appPages/bible"
        val file
            get() = getNavUrl(id_file, "appPages/files")
        val fell_activity
            get() = getNavUrl(id_fell_activity, "appPages/fellowship_activity", "${fellowship_id}/${app_id}")
        val calendar
            get() = getNavUrl(id_calendar, "appPages/calendar")

        // account
        val account
            get() = getNavUrl(id_account, "wawAPP/gtouch_account_setting", "${user_id}","${app_id}/${token_id}")
    }

    fun safeUrl(url: String) : String {
        return if(url.startsWith("http://") || url.startsWith("https://")) url
               else "${NavURL.base}${url}"
    }

    /**
     * Each tab id maps to its URL; any other key, including id_file and id_calendar, falls back to
     * the bare base.
     */
    fun getTabUrl(key: String) : String {
        return when(key) {
            id_home -> NavURL.home
            id_subscriptions -> NavURL.subscription
            id_announce -> NavURL.announce
            // Account puts the user id where the app id normally goes, followed by "app/token":
            // user 42, app 1 and token id 7 give .../wawAPP/gtouch_account_setting/42/1/7.
            id_account -> NavURL.account
            id_bible -> NavURL.bible
            id_com_fellowship -> NavURL.com_fellowship
            id_com_members -> NavURL.com_members
            id_com_talk -> NavURL.com_talk
            id_fell_activity -> NavURL.fell_activity
            id_fell_message -> NavURL.fell_message
            id_fell_touch -> NavURL.fell_touch
            id_fell_included -> NavURL.fell_included

            else -> NavURL.base
        }
    }
}
