/*
 * Runs the fellowship screen, where each entry in fellTabList gets a Browser that is shown or
 * hidden as the TabLayout selection changes. onCreate sets the shared Config realm flags, reads
 * notification extras and builds the browsers and tab listeners when the companion does not yet
 * point at this activity. It then picks a starting tab from a pending notification category or the
 * last selection. Tab changes pass through selectTab, which hides every browser, shows the chosen
 * one and stores the index under id_navTab. Picker methods start intents with request codes 1 to
 * 5, which onActivityResult maps to Cloudinary uploads or FileViewModel, and upload results return
 * to pages through javascript: URLs.
 */
package org.norralor.jingsheng1

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toFile

import com.cloudinary.Configuration
import com.cloudinary.android.MediaManager
import com.cloudinary.android.callback.ErrorInfo
import com.cloudinary.android.callback.UploadCallback
import com.google.android.material.tabs.TabLayout
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.File
import java.net.URLDecoder
import java.util.concurrent.Executor

import org.json.JSONObject

class FellowshipActivity : AppCompatActivity() {

    /**
     * Companion fields outlive a single activity, so a recreated activity still sees the previous
     * selectedTab and can restore its position through selectHomeTab.
     */
    companion object {
        @Volatile
        var instance: FellowshipActivity? = null

        /**
         * Written by select and selectTab; its position drives the check in onResume and the tab
         * chosen by selectHomeTab.
         */
        var selectedTab: TabLayout.Tab? = null
        /**
         * Title of the current tab; webjavascriptImageResultData builds the web view key
         * "Fellowship-<title>" from it.
         */
        var selectedTabTitle: String? = null

        var browserUrl = Config.NavURL.home

        /**
         * Replaced on every onActivityResult; the upload callback shows, updates and dismisses
         * whichever dialog is stored here at that moment.
         */
        var mProgressDialog: ProgressDialog? = null

        /**
         * Opened in onCreate from "MySharedPref" in private mode, and its editor is taken right
         * after.
         */
        var sh: SharedPreferences? = null
        var shEdit: SharedPreferences.Editor? = null
    }

    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    var security: Security? = null
    var webIsAlreadyPreloaded: Boolean = false

    /**
     * Built with the no-argument constructor during activity construction, so its delayed
     * runnables run on the main thread's looper.
     */
    private val hNavBarHider = Handler()

    /**
     * Resolved on first access, so it must not be read before setContentView has run in onCreate.
     */
    val browserContainer: RelativeLayout by lazy {
        findViewById(R.id.containerView)
    }

    /**
     * Builds a prompt whose callbacks only show toasts, then starts authentication at once. The
     * executor comes from instance!!, so instance must already be set when this is called.
     */
    private fun biometrics() {
        executor = ContextCompat.getMainExecutor(instance!!)

        biometricPrompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    Toast.makeText(
                        instance?.applicationContext, "Authentication error: $errString",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    Toast.makeText(
                        instance?.applicationContext,
                        "Authentication succeeded!", Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toast.makeText(
                        instance?.applicationContext, "Authentication failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric login for my app")
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Use account password")
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Returns the Runnable rather than applying it, so onCreate can run it at once and
     * autoHideSystemNavBar can post it with a delay. Immersive sticky lets a swipe reveal the bar
     * for a while.
     */
    private fun hideSystemNavBar(): Runnable {
        return Runnable {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Drops the hide-navigation flag so the bar shows, then restarts the timer that hides it
     * again.
     */
    fun showSystemNavBar() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        autoHideSystemNavBar()
    }

    fun autoHideSystemNavBar() {
        // Clearing pending callbacks first makes repeated calls restart the timer instead of
        // stacking hides; calls at 0 s and 3 s hide the bar once, at 8 s.
        hNavBarHider.removeCallbacksAndMessages(null)
        hNavBarHider.postDelayed(hideSystemNavBar(), 5000)
    }

    private fun alwaysHideSystemUI() {
        // Re-hide the system bars a while after the navigation bar shows up.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            val TAG = "FellowshipActivity"
            Log.d(TAG, "alwaysHideSystemUI")
            // Infix and binds tighter than ==, so this tests that the hide-navigation bit is
            // clear, meaning the bar is visible, and only then schedules the re-hide.
            if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
                autoHideSystemNavBar()
            }
        }
    }

    /**
     * The sender is ignored; any tap routed here shows the bar and restarts the five second hide
     * timer.
     */
    fun onTapElsewhere(sender: View) {
        showSystemNavBar()
    }

    /**
     * Only message is displayed, centred on screen; title is not used.
     */
    fun showToast(title: String?, message: String?) {
        val toast = Toast.makeText(instance?.applicationContext, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * overridePendingTransition has to follow startActivity to apply to this transition.
     */
    fun openFirstPageActivity() {
        val newActivity = Intent(this, FirstPageActivity::class.java)
        startActivity(newActivity)
        setEnterAnimations()
    }

    /**
     * Runs from the tab listener. It stores the position, swaps in the selected icon and shows the
     * tab's browser. A logged-in user on the home tab is sent to ComActivity. The message tab
     * opens FirstPageActivity with a built link and then moves the selection to index 2, so
     * neither of these two tabs stays chosen.
     */
    fun select(tab: TabLayout.Tab) {
        Config.setID(id_navTab, tab.position.toString())
        tab.icon = fellTabList[tab.position].icon_selected
        val title = fellTabList[tab.position].title
        Browser.mapBrowser[title]?.show()
        selectedTab = tab
        selectedTabTitle = title
        if (tab.position == TabIndex.home.tab) {
            if (Config.isUserLoggedIn()) {
                gotoComActivity()
            }
        }
        if (tab.position == TabIndex.message.tab) {
            // With app_id A, user_id U and fellowship_id F this gives
            // "/appPages/applicationaccount_group_message/A/U/F".
            Config.firstPageLink = "/appPages/applicationaccount_group_message/" +
                    Config.app_id + "/" +
                    Config.user_id + "/" +
                    Config.fellowship_id
            openFirstPageActivity()
            selectTab(2)
        }
    }

    /**
     * Restores the plain icon and hides the browser of the tab that lost the selection.
     */
    fun unselect(tab: TabLayout.Tab) {
        tab.icon = fellTabList[tab.position].icon
        val title = fellTabList[tab.position].title
        Browser.mapBrowser[title]?.hide()
    }

    /**
     * Walks the tab indices in fellTabList order; an index with no tab in the layout gives null
     * from getTabAt and is skipped.
     */
    fun unselect_all() {
        val tabLayout: TabLayout = findViewById(R.id.fellTabLayout)
        for (idx in fellTabList.indices) {
            tabLayout.getTabAt(idx)?.let { unselect(it) }
        }
    }

    /**
     * Reselecting reloads the tab's web view from its start URL; web views are keyed
     * "Fellowship-<title>", so the Bible tab uses "Fellowship-Bible".
     */
    fun reselect(tab: TabLayout.Tab) {
        val title = fellTabList[tab.position].title
        val fellowshipTitle = "Fellowship-$title"

        if (Browser.mapWebView.get(fellowshipTitle) != null)
            Browser.mapWebView.get(fellowshipTitle)?.loadUrl(Config.getTabUrl(title))
    }

    /**
     * Extras are copied only while no category is pending, so a category not yet consumed by
     * onCreate is not overwritten by a later intent's extras.
     */
    fun getNotificationData() {
        if (Config.Notification.category == null) {
            Config.Notification.from = intent.getStringExtra("from")
            Config.Notification.title = intent.getStringExtra("title")
            Config.Notification.subtitle = intent.getStringExtra("subtitle")
            Config.Notification.body = intent.getStringExtra("body")
            Config.Notification.category = intent.getStringExtra("category")
            Config.Notification.link = intent.getStringExtra("link")
            Config.Notification.image = intent.getStringExtra("image")
            Config.Notification.badge = intent.getStringExtra("badge")
        }
    }

    /**
     * With no pending category, only the notification whose id is the integer resource id of
     * default_notification_channel_id is cancelled; a launch from a notification clears them all.
     */
    fun cancelNotificationsAndBadges() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Config.Notification.category == null)
            notificationManager.cancel(R.string.default_notification_channel_id)
        else
            notificationManager.cancelAll()
    }

    /**
     * Runs after onCreate on every start and on every return. Home and Message open other
     * screens, so while one of them is the chosen tab index 2 is selected; any other chosen tab,
     * from a notification or the user, stays as it is.
     */
    override fun onResume() {
        super.onResume()
        // Config.realm is shared state, so it is set again each time this screen comes back to the
        // foreground.
        Config.realm = id_realm_fellowship
        // A null tab counts as position 0, so it also leads to index 2; position 1 moves to 2,
        // while position 3 stays as it is.
        if ((selectedTab?.position ?: 0) < 2) selectTab(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These shared flags mark the fellowship screen as the current one for code that reads
        // Config.
        Config.realm = id_realm_fellowship
        Config.isMainActivity = false
        Config.isComActivity = false
        Config.isFellActivity = true
        supportActionBar?.hide()
        // Notification extras are read before cancelling, because the cancel step chooses between
        // one notification and all of them by the category.
        getNotificationData()
        cancelNotificationsAndBadges()

        // *** Get the SharedPreferences
        sh = getSharedPreferences("MySharedPref", MODE_PRIVATE)
        // Getting Editor
        shEdit = sh?.edit()

        // === compares references, so the token request runs only while token_id still holds the
        // defaultID object itself.
        if (Config.token_id === defaultID) getTokenID()

        // Layout, browsers and listeners are built only when the companion does not already point
        // at this activity; the companion is then taken over by this one.
        if (instance !== this) {
            instance = this
            setContentView(R.layout.activity_fellowship)
            // The window bar colours exist from API 21, so older devices keep their defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.fellowshipPrimary)
                window.navigationBarColor = ContextCompat.getColor(this, R.color.fellowshipPrimary)
            }

            // The constructed browsers are not kept here; the rest of this code reaches them only
            // through Browser.mapBrowser and Browser.mapWebView by title.
            fellTabList.forEach { Browser(this, it, id_realm_fellowship) }
            // Resets every icon and hides every browser before any tab is chosen.
            unselect_all()

            val tabLayout: TabLayout = findViewById(R.id.fellTabLayout)
            // Child 0 of the TabLayout is taken as the strip holding one view per tab, in the same
            // order as fellTabList.
            val tabStrip = tabLayout.getChildAt(0) as LinearLayout
            // Kept per activity, so each new activity's tab views get these listeners once.
            if (!webIsAlreadyPreloaded) {
                // Reload long press tab
                for (j in 0 until tabStrip.childCount) {
                    // A long press on tab view j reloads web view j from its start URL; returning
                    // true consumes the press, so no click follows.
                    tabStrip.getChildAt(j)?.setOnLongClickListener {
                        val title = fellTabList[j].title
                        Browser.mapWebView["Fellowship-$title"]
                            ?.loadUrl(Config.getTabUrl(title))
                        true
                    }
                }
                webIsAlreadyPreloaded = true
            }

            //When the user selects a tab
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    select(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    unselect(tab)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    reselect(tab)
                }
            })

            // select tab
            if (Config.isUserLoggedIn()) {
                // A pending category is mapped through tabMap, and an unknown category falls back
                // to the home tab. The category is cleared afterwards so getNotificationData can
                // read a later launch.
                if (Config.Notification.category != null) {
                    val tabIdx: Int? = tabMap[Config.Notification.category]
                    selectTab(tabIdx ?: TabIndex.home.tab)
                    Config.Notification.category = null
                } else {
                    selectHomeTab()
                }
            } else {
                selectHomeTab()
            }
        }

        // hide all the system UI to provide more screen space.
        hideSystemNavBar().run()
        // The hider ran directly just above; this listener then re-hides the bar five seconds
        // after it reappears.
        alwaysHideSystemUI()

        // Runs on every onCreate, including when the setup block above was skipped.
        Config.initChannelAndMediaManager(this)
    }

    /**
     * Exposes a WebAppInterface bound to this activity to page scripts under the global name
     * "Android".
     */
    fun addJS(webView: WebView?) {
        webView?.addJavascriptInterface(
            WebAppInterface(this), "Android"
        )
    }

    /**
     * Checks only for null or empty: "" returns false, while "42" and "abc" both return true.
     */
    fun isNumeric(str: String?) : Boolean {
        println(String.format("Parsing string: \"%s\"", str))
        if (str == null || str == "") {
            println("String cannot be parsed, it is null or empty.")
            return false
        }
        return true
    }

    /**
     * Stores the device type and ANDROID_ID, then posts did, type and os to the token URL. The
     * reply arrives later in a callback, and a non-empty body is stored as id_tokenID. A
     * manufacturer "Acme" with model "X1" gives the type "Acme--X1".
     */
    fun getTokenID() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        Config.setVal(id_type, "$manufacturer--$model")
        Config.setID(id_deviceID, Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID))
        Log.e("Config.did", Config.device_id)

        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("did", Config.device_id)
        params.put("type", Config.device_type)
        params.put("os", "Android")

        client.post(Config.NavURL.setTokenID, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, res: String) {
                if (isNumeric(res)) {
                    Config.setID(id_tokenID, res)
                    Log.e("res========", res)
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                res: String?,
                throwable: Throwable?
            ) {
                if (res != null) Log.e("res========", res)
            }
        })
    }

    /**
     * Posts the stored token_id and token; the outcome is only logged.
     */
    private fun updateToken() {
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("token_id", Config.token_id)
        params.put("token", Config.token)
        client.post(Config.NavURL.updateToken, params, object : TextHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header?>?,
                responseString: String?
            ) {
                Log.d("updateToken()====", Config.token)
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header?>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                if (responseString != null) {
                    Log.e("updateToken() Fail====", responseString)
                } else {
                    Log.e("updateToken() Fail====", "Unknown Error")
                }
            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true keeps the inflated menu, although the action bar is hidden in onCreate.
        return true
    }

    /**
     * The settings item is consumed with no action, and every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, so the instance?. calls in callbacks no longer reach
        // this activity.
        instance = null
        super.onDestroy()
    }

    /**
     * Read and write storage are each requested only if not yet granted, both with the same code,
     * or 0 when null. The callers start their picker right after, without waiting for the answer.
     */
    protected fun askPermissions(requestCode: Int?) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestCode ?: 0
            );
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode ?: 0
            );
        }
    }

    /**
     * Request code 4 makes onActivityResult upload the pick as a video resource.
     */
    fun openVideoGallery() {
        var requestCode = 4
        askPermissions(requestCode)
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, requestCode)
    }

    /**
     * Queues a download saved as Pictures/<filename>.jpg with an image/jpeg type, allowed over
     * Wi-Fi or mobile data but not roaming, with a notification during and after. For example,
     * "photo" becomes Pictures/photo.jpg. Any exception while building or queueing the request
     * shows the failure toast.
     */
    fun downloadImageFile(url: String?, filename: String) {
        try {
            val mgr = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url)
            val request = DownloadManager.Request(downloadUri)
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
                .setAllowedOverRoaming(false)
                .setTitle(filename)
                .setMimeType("image/jpeg")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES, File.separator + filename + ".jpg"
                )

            mgr.enqueue(request)
            Toast.makeText(this, "Image download started.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Image download failed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Like downloadImageFile but saves to Downloads/<filename>.<type> with no MIME type set, so
     * ("report", "pdf") becomes Downloads/report.pdf. The toast joins the name directly, as in
     * "reportFile download started."
     */
    fun downloadFile(url: String?, filename: String, type: String) {
        try {
            val mgr = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val downloadUri = Uri.parse(url)
            val request = DownloadManager.Request(downloadUri)
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            )
                    .setAllowedOverRoaming(false)
                .setTitle(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, File.separator + filename + "." + type
                )

            mgr.enqueue(request)
            Toast.makeText(this, "$filename" + "File download started.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "$filename" + "File download failed.", Toast.LENGTH_SHORT).show()
        }
    }

    fun loadTab(title: String, url: String) {
        Log.d("==== loadTab", url)
        // runOnUiThread lets any thread call this while the page load happens on the main thread;
        // an unknown title is ignored.
        runOnUiThread {
            Browser.mapBrowser[title]?.loadPage(url)
        }
    }

    /**
     * The last selected tab's position wins over the home tab, so a recreated activity returns to
     * where the user was.
     */
    fun selectHomeTab() {
        if (selectedTab != null)
            selectTab(selectedTab!!.position)
        else
            selectTab(TabIndex.home.tab)
    }

    /**
     * An index outside fellTabList is ignored. Otherwise every icon is reset and every browser
     * hidden before the target is shown, so only one stays visible. select() fires the tab
     * listener, the strip scrolls to the tab, and the index is stored.
     */
    fun selectTab(tabIdx: Int) {
        if (tabIdx >= 0 && tabIdx < fellTabList.size) {
            runOnUiThread {
                val tabLayout: TabLayout = findViewById(R.id.fellTabLayout)
                for (idx in fellTabList.indices) {
                    tabLayout.getTabAt(idx)?.icon = fellTabList[idx].icon
                    Browser.mapBrowser[fellTabList[idx].title]?.hide()
                }
                selectedTab = tabLayout.getTabAt(tabIdx)
                selectedTab?.icon = fellTabList[selectedTab!!.position].icon_selected
                if (selectedTab != null) {
                    selectedTab!!.select()
                }
                // A null selection falls back to index 0.
                Browser.mapBrowser[fellTabList[selectedTab?.position ?: 0].title]?.show()
                tabLayout.setScrollPosition(tabIdx, 0f, true)
                Config.setID(id_navTab, tabIdx.toString())
            }
        }
    }

    /**
     * Reloads the five titled tabs, and these titles must match fellTabList titles to be found in
     * mapBrowser. A logged-out user is moved to the home tab.
     */
    fun loadAllTabs() {
        Log.e("#########", "afterLogin")
        loadTab("Home", Config.NavURL.home)
        loadTab("Subscription", Config.NavURL.subscription)
        loadTab("Bible", Config.NavURL.bible)
        loadTab("Announce", Config.NavURL.announce)
        loadTab("Account", Config.NavURL.account)
        if (Config.isUserLoggedIn() == false) {
            selectTab(TabIndex.home.tab)
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row; when the query gives no cursor, it falls
     * back to the URI's own path. The cursor is closed after the value is read.
     */
    private fun getRealPathFromUri(imageUri: Uri, activity: Activity): String? {
        val cursor = activity.contentResolver.query(imageUri, null, null, null, null)
        return if (cursor == null) {
            imageUri.path
        } else {
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            cursor.getString(idx).also { cursor.close() }
        }
    }

    /**
     * Returns the "_data" value of the first matching row, or null when there is none. The finally
     * block closes the cursor even if the query or read throws, and uri must not be null because
     * of the !!.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            if (cursor != null) cursor.close()
        }
        return null
    }

    /**
     * These compare the URI authority with the fixed provider authorities that getPathFromUri
     * branches on.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }


    /**
     * Turns a URI into a filesystem path. Document URIs are split by provider, content URIs are
     * queried for "_data", and file URIs give their path. Anything else gives null, and so does an
     * external-storage volume other than "primary".
     */
    private fun getPathFromUri(context: Context, uri: Uri): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"], giving <external
                // storage>/DCIM/a.jpg.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // "image:123" selects the images table with _id=123. Any other type leaves
                // contentUri null, which the !! in getDataColumn rejects with a
                // NullPointerException.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
            // MediaStore (and general)
        } else if ("content".equals(uri.scheme, ignoreCase = true)) { // Return the remote address
            // The one listed authority returns the last path segment; other content URIs are
            // looked up through "_data".
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    fun uploadFile(fileUri: Uri) {
        FileViewModel().uploadFile(fileUri.toFile())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.setMessage("Uploading File...")
        mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog?.setCancelable(false);

        // toUri(0) turns the whole intent into a URI string, which is percent-decoded before
        // parsing.
        var uriString = URLDecoder.decode(data?.toUri(0) ?: "", "UTF-8")

        Log.e("==== onActivityResult", "uriString: $uriString")

        var uri1: Uri = Uri.parse(uriString)
        var filePath = "file://" + getPathFromUri(this,uri1)
        var uri2: Uri = Uri.parse(filePath)

        Log.e("==== onActivityResult","filePath: $filePath resultCode: $resultCode")

        if (resultCode == Activity.RESULT_OK) {
            // ================== Cloudinary ======================
            class CallBack() : UploadCallback {
                override fun onStart(requestId: String) {
                    Log.d("==== req onStart", requestId)
                    mProgressDialog?.show()
                }

                override fun onProgress(requestId: String, bytes: Long, totalBytes: Long) {
                    // 250 of 1000 bytes gives 0.25, which sets the dialog to 25.
                    val progress = bytes.toFloat() / totalBytes
                    // example: 0.67 (67%)
                    Log.d("==== req onProgress", progress.toString())
                    mProgressDialog?.progress = (progress * 100).toInt()
                }

                override fun onSuccess(requestId: String, resultData: MutableMap<Any?, Any?>?) {
                    // A null result map becomes the string "{}", and otherwise a JSONObject is
                    // built from the map; both are passed on through toString.
                    val jsonData = resultData?.let { JSONObject(it) } ?: "{}"
                    Log.d("==== req onSuccess", requestId)
                    Log.d("==== req onSuccess", jsonData.toString())
                    Log.d("==== req onSuccess", resultData.toString())
                    mProgressDialog?.dismiss()
                    webjavascriptImageResultData(jsonData.toString())
                }

                override fun onError(requestId: String, error: ErrorInfo) {
                    Log.e("==== onError", "reqId: $requestId error code:" + error.code + ", error: " + error.description)
                    mProgressDialog?.cancel()
                }

                override fun onReschedule(requestId: String, error: ErrorInfo) {
                    Log.w("==== onReschedule", "reqId: $requestId error code:" + error.code + ", error: " + error.description)
                }
            }

            val callback: UploadCallback = CallBack()

            // Codes 1 to 3 upload an image unsigned, each with its own preset name, and code 4
            // uploads a video resource. Code 5 goes to FileViewModel through uri2. For codes 1 to
            // 4, a result with no data URI is skipped.
            when (requestCode) {
                1 -> if (data != null && data.data != null) {
                    val fullPath = getRealPathFromUri(data.data!!, this)
                    // From API 30, when all-files access is missing, the settings screen for it is
                    // opened; the upload is dispatched right after without waiting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager() == false) {
                            val intent = Intent()
                            intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                            startActivity(intent)
                        }
                    }
                    MediaManager.get().upload(fullPath).unsigned("fpw2zlix").callback(callback).dispatch()
                }
                2 -> if (data != null && data.data != null) {
                    val fullPath = getRealPathFromUri(data.data!!, this)
                    MediaManager.get().upload(fullPath).unsigned("dyeidohn").callback(callback).dispatch()
                }
                3 -> if (data != null && data.data != null) {
                    val fullPath = getRealPathFromUri(data.data!!, this)
                    MediaManager.get().upload(fullPath).unsigned("z9uumvhc").callback(callback).dispatch()
                }
                4 -> if (data != null && data.data != null) {
                    val fullPath = getRealPathFromUri(data.data!!, this)
                    MediaManager.get().upload(fullPath).option("resource_type", "video").callback(callback).dispatch()
                }
                5 -> uploadFile(uri2)
            }
        }
    }

    fun webjavascriptImageResultData(resultdata: String) {
        Log.d("==== jsImgResultData", resultdata)
        // escape for a single-quoted JS string literal
        val escaped = resultdata.replace("\\", "\\\\").replace("'", "\\'")
        // The target is the web view of the currently selected tab.
        Browser.mapWebView["Fellowship-$selectedTabTitle"]?.loadUrl("javascript:webjavascriptImageResultData('$escaped')")
    }

    fun webjavascriptVideoResultData(resultdata: String) {
        Log.d("==== jsVidResultData", resultdata)
        // escape for a single-quoted JS string literal
        val escaped = resultdata.replace("\\", "\\\\").replace("'", "\\'")
        // Always targets the message tab's web view, whatever tab is selected.
        Browser.mapWebView["Fellowship-Message"]?.loadUrl("javascript:webjavascriptVideoResultData('$escaped')")
    }

    fun webjavascriptResultData(resultdata: String) {
        Log.d("==== jsResultData", resultdata)
        // escape for a single-quoted JS string literal
        val escaped = resultdata.replace("\\", "\\\\").replace("'", "\\'")
        // Always targets the message tab's web view, whatever tab is selected.
        Browser.mapWebView["Fellowship-Message"]?.loadUrl("javascript:webjavascriptResultData('$escaped')")
    }

    /**
     * Builds a message post from an upload result map, and a missing or non-string "url" makes the
     * cast throw. Non-PDF images get a 300 box thumbnail with message "image", other files get
     * "none" with message "file", and videos get a 400 box JPEG thumbnail with message "video".
     * The receiver is fixed as "100".
     */
    fun webPostFileData(resultData: Map<*, *>) {
        val client = AsyncHttpClient()

        var link = resultData.get("url") as String
        var secure_url = link.replace("http://", "https://")
        var filename = resultData.get("original_filename")
        // The type is the lowercased text after the last dot, so a.PNG gives "png".
        var type = secure_url.split(".").last().lowercase()
        var size = resultData.get("bytes")
        var message = "image"
        var thumbnail: String
        if (resultData.get("resource_type") == "image" && resultData.get("format") != "pdf") {
            // .../upload/v12/a.png becomes .../upload/c_limit,h_300,w_300/v12/a.png.
            thumbnail = link.replace("upload/v", "upload/c_limit,h_300,w_300/v")
        } else {
            message = "file"
            thumbnail = "none"
        }
        if (resultData.get("resource_type") == "video") {
            // .../upload/v12/clip.mp4 becomes .../upload/c_limit,h_400,w_400/v12/clip.jpg.
            thumbnail = link
                .replace("upload/v", "upload/c_limit,h_400,w_400/v")
                .replace(type, "jpg")
            message = "video"
        }

        val params = RequestParams()
        params.put("message", message)
        params.put("type", type)
        params.put("link", secure_url)
        params.put("filename", filename)
        params.put("thumbnail", thumbnail)
        params.put("receiver_id", "100")
        params.put("size", size)
        params.put("os", "Android")
        client.post(Config.NavURL.base + "/message/action_post_message_with_file_fromApp", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, res: String) {
                if (isNumeric(res)) {
                    Log.e("==== Image Uploader", res)
                }
            }
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                res: String?,
                throwable: Throwable?
            ) {
                if (res != null) Log.e("==== Image Uploader Err", res)
            }
        })
    }


    fun afterLogin() {
        Log.d("====! afterLogin", Config.user_id)
        loadAllTabs()
    }

    fun afterSignin() {
        Log.d("====! afterSignin", Config.user_id)
        // Sign-in and login take the same path: all tabs are reloaded.
        afterLogin()
    }

    /**
     * Code 5 accepts any type through ACTION_GET_CONTENT, and onActivityResult passes the pick to
     * uploadFile by path.
     */
    fun openFileGallery() {
        val requestCode = 5
        askPermissions(requestCode)
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, requestCode)
    }

    /**
     * Codes 1, 2 and 3 start the same image picker; only the code differs, and it picks the upload
     * preset in onActivityResult.
     */
    fun openImageGallery() {
        val requestCode = 1
        askPermissions(requestCode)
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, requestCode)
    }

    fun openImageSquareGallery() {
        val requestCode = 2
        askPermissions(requestCode)
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, requestCode)
    }

    fun openImageRectangleGallery() {
        val requestCode = 3
        askPermissions(requestCode)
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, requestCode)
    }

    /**
     * Same picker and code as openVideoGallery, without the storage permission request.
     */
    fun openVideoGalleryFromFellowship() {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(intent, 4)
    }

    fun setEnterAnimations() {
        // Forward transition, used when opening FirstPageActivity.
        overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    fun setExitAnimations() {
        // Backward transition, used when switching to ComActivity.
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit)
    }

    fun gotoComActivity() {
        val intent = Intent(this, ComActivity::class.java)
        startActivity(intent)
        setExitAnimations()
    }

    fun logoutAccount() {
        // After logout, loadAllTabs selects home, and the account tab selected next replaces that
        // choice, because selections run in call order.
        loadAllTabs()
        selectTab(TabIndex.account.tab)
    }
}
