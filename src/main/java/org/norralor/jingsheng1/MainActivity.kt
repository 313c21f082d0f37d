/*
 * Runs the Kalam realm and serves the pages' JavaScript bridge. onCreate loads the preferences,
 * registers the activity in instance, builds a Browser for each mainTabList entry and restores the
 * last tab from id_navTab. It requests a token id first when none is stored. Tab changes go
 * through the listener and selectTab, which keep selectedTab, selectedTabTitle and the visible
 * Browser in step. Pickers share request codes with uploadMedia, and onActivityResult routes
 * Google sign-in, file uploads and media uploads, whose results reach a page through
 * webjavascriptImageResultData.
 */
package org.norralor.jingsheng1

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.cloudinary.android.MediaManager
import com.cloudinary.android.callback.ErrorInfo
import com.cloudinary.android.callback.UploadCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.tabs.TabLayout
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.File

import org.json.JSONObject

/**
 * The launcher: the Kalam realm's tabs, and the activity that the pages' bridge calls.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Shared with other screens: FirstPageActivity, PageActivity and TabData reach this activity
     * through instance, which is null before onCreate and after onDestroy.
     */
    companion object {
        @Volatile
        var instance: MainActivity? = null

        /**
         * Set by the tab listener and selectTab; selectedTabTitle picks the WebView that receives
         * upload results.
         */
        var selectedTab: TabLayout.Tab? = null
        var selectedTabTitle: String? = null

        /**
         * Null until onCreate fills them.
         */
        var sh: SharedPreferences? = null
        var shEdit: SharedPreferences.Editor? = null

        /**
         * Kept apart from the picker codes 1 to 5, which onActivityResult handles after checking
         * this one.
         */
        const val RC_GOOGLE_SIGN_IN = 9001

        /**
         * Uploads a picked file through MediaManager with the preset of its picker's request code
         * (1 image, 2 square image, 3 rectangle image, 4 video) and hands the result's JSON to
         * deliver. Returns false for any other code.
         */
        fun uploadMedia(requestCode: Int, path: String?, deliver: (String) -> Unit): Boolean {
            // Codes 1 to 3 select an unsigned upload preset; 4 marks the upload as video and sets
            // no preset. Any other code returns before a callback is set or a request is sent.
            val request = when (requestCode) {
                1 -> MediaManager.get().upload(path).unsigned("fpw2zlix")
                2 -> MediaManager.get().upload(path).unsigned("dyeidohn")
                3 -> MediaManager.get().upload(path).unsigned("z9uumvhc")
                4 -> MediaManager.get().upload(path).option("resource_type", "video")
                else -> return false
            }
            request.callback(object : UploadCallback {
                override fun onStart(requestId: String) {}
                override fun onProgress(requestId: String, bytes: Long, totalBytes: Long) {}
                override fun onSuccess(requestId: String, resultData: MutableMap<Any?, Any?>?) {
                    // A null result becomes "{}"; otherwise the map is turned into JSON text, e.g.
                    // a map with url=x gives {"url":"x"}.
                    deliver((resultData?.let { JSONObject(it) } ?: "{}").toString())
                }
                override fun onError(requestId: String, error: ErrorInfo) {
                    // A failed upload is only logged, so deliver is never called and the page gets
                    // no reply.
                    Log.e("==== onError", "reqId: $requestId error: " + error.description)
                }
                override fun onReschedule(requestId: String, error: ErrorInfo) {}
            }).dispatch()
            return true
        }

        /**
         * The picked file's path: the media store's data column, else the Uri's own path.
         */
        fun pathOf(context: Context, uri: Uri): String? =
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                // use closes the cursor. An empty cursor, a null column value or a null query
                // result falls back to uri.path.
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.path
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Config and Browser read the preferences and this instance, so both come first.
        sh = getSharedPreferences("MySharedPref", MODE_PRIVATE)
        shEdit = sh?.edit()
        instance = this
        // Set on every creation; ComActivity sets the same four fields to its own values.
        Config.realm = id_realm_kalam
        Config.isMainActivity = true
        Config.isComActivity = false
        Config.isFellActivity = false
        supportActionBar?.hide()
        // Only when the stored token id still equals defaultID. The request runs asynchronously
        // and onCreate goes on; the token arrives later through setID.
        if (Config.token_id == defaultID) getTokenID()

        setContentView(R.layout.activity_main)
        window.statusBarColor = ContextCompat.getColor(this, R.color.kalamPrimary)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.kalamPrimary)

        // Built before the listener and selectTab, which find the browsers by title in
        // Browser.mapBrowser.
        mainTabList.forEach { Browser(this, it, id_realm_kalam) }
        val tabLayout: TabLayout = findViewById(R.id.mainTabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The position is saved under id_navTab, which onCreate reads back to restore the
                // tab.
                Config.setID(id_navTab, tab.position.toString())
                tab.icon = mainTabList[tab.position].icon_selected
                selectedTab = tab
                selectedTabTitle = mainTabList[tab.position].title
                Browser.mapBrowser[selectedTabTitle]?.show()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.icon = mainTabList[tab.position].icon
                Browser.mapBrowser[mainTabList[tab.position].title]?.hide()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                val title = mainTabList[tab.position].title
                // Reselecting reloads the tab's start URL in its WebView, found under the key
                // "<kalam realm id>-<title>".
                Browser.mapWebView["$id_realm_kalam-$title"]?.loadUrl(Config.getTabUrl(title))
            }
        })
        // A saved value that is not a number falls back to home; a number outside the list is
        // ignored by selectTab.
        selectTab(Config.getVal(id_navTab).toIntOrNull() ?: TabIndex.home.tab)

        Config.initChannelAndMediaManager(this)
    }

    override fun onResume() {
        super.onResume()
        Config.realm = id_realm_kalam
    }

    override fun onDestroy() {
        // Only this copy clears instance, so a newer MainActivity created before this one is
        // destroyed stays registered.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * Pages reach WebAppInterface through the JavaScript name "Android".
     */
    fun addJS(webView: WebView?) {
        // The interface is built on this activity, so bridge calls from the page's script are
        // handled here.
        webView?.addJavascriptInterface(WebAppInterface(this), "Android")
    }

    /**
     * Registers the device as FellowshipActivity.getTokenID does: the reply is the token id.
     */
    fun getTokenID() {
        // Device type and id are stored before the request is built, which then reads
        // Config.device_id and device_type.
        Config.setVal(id_type, "${Build.MANUFACTURER}--${Build.MODEL}")
        Config.setID(id_deviceID, Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        val params = RequestParams()
        params.put("did", Config.device_id)
        params.put("type", Config.device_type)
        params.put("os", "Android")
        AsyncHttpClient().post(Config.NavURL.setTokenID, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, res: String?) {
                // A null or empty reply leaves the stored token id as it was; failures are only
                // logged.
                if (!res.isNullOrEmpty()) Config.setID(id_tokenID, res)
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, res: String?, t: Throwable?) {
                Log.e("==== getTokenID", res ?: t?.message ?: "-failure-")
            }
        })
    }

    // ========================================================================
    // tabs
    // ========================================================================

    /**
     * Browser work is moved to the UI thread, so this may be called from any thread.
     */
    fun loadTab(title: String, url: String) {
        runOnUiThread {
            Browser.mapBrowser[title]?.loadPage(url)
        }
    }

    fun loadAllTabs() {
        // Every tab reloads its Config.getTabUrl address; a logged-out user is then sent to home.
        mainTabList.forEach { loadTab(it.title, Config.getTabUrl(it.title)) }
        if (!Config.isUserLoggedIn()) selectTab(TabIndex.home.tab)
    }

    /**
     * An index outside mainTabList is ignored. Selecting the tab already selected reloads it.
     */
    fun selectTab(tabIdx: Int) {
        if (tabIdx < 0 || tabIdx >= mainTabList.size) return
        runOnUiThread {
            val tabLayout: TabLayout = findViewById(R.id.mainTabLayout)
            // Every tab is first reset to its plain icon and a hidden browser, and the chosen tab
            // is then set directly. This way the result does not depend on which listener callback
            // select() fires.
            for (idx in mainTabList.indices) {
                tabLayout.getTabAt(idx)?.icon = mainTabList[idx].icon
                Browser.mapBrowser[mainTabList[idx].title]?.hide()
            }
            selectedTab = tabLayout.getTabAt(tabIdx)
            selectedTabTitle = mainTabList[tabIdx].title
            selectedTab?.icon = mainTabList[tabIdx].icon_selected
            selectedTab?.select()
            Browser.mapBrowser[selectedTabTitle]?.show()
            tabLayout.setScrollPosition(tabIdx, 0f, true)
            // Saved so the next onCreate starts on this tab.
            Config.setID(id_navTab, tabIdx.toString())
        }
    }

    fun afterLogin() {
        Log.d("====! afterLogin", Config.user_id)
        loadAllTabs()
    }

    fun afterSignin() {
        afterLogin()
    }

    fun logoutAccount() {
        loadAllTabs()
        // Both selections go through selectTab, and the account tab, chosen last, is the one left
        // showing.
        selectTab(TabIndex.account.tab)
    }

    fun setMessageUnreaded(str: String?) = setBadge(tabMap[id_fell_message], str)

    fun setTouchUnreaded(str: String?) = setBadge(tabMap[id_fell_touch], str)

    /**
     * Shows the count as the tab's number badge; 0 or no number removes it.
     */
    private fun setBadge(tabIdx: Int?, str: String?) {
        runOnUiThread {
            // A key missing from tabMap becomes -1, for which getTabAt returns null and nothing
            // changes.
            val tab = findViewById<TabLayout>(R.id.mainTabLayout).getTabAt(tabIdx ?: -1)
            // E.g. " 3 " shows 3, while "abc", null or a negative number removes the badge.
            val count = str?.trim()?.toIntOrNull() ?: 0
            if (count > 0) tab?.orCreateBadge?.number = count else tab?.removeBadge()
        }
    }

    // ========================================================================
    // pages
    // ========================================================================

    fun openFirstPageActivity() {
        startActivity(Intent(this, FirstPageActivity::class.java))
        overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    /**
     * Opens the company page, Config.secondComPageLink, inside this screen's stack.
     */
    fun openSecondPageActivity() {
        startActivity(Intent(this, SecondComPageActivity::class.java))
        overridePendingTransition(R.anim.enter, R.anim.exit)
    }

    // ========================================================================
    // share and download
    // ========================================================================

    fun shortShareButton(url: String?, postUrl: String?) = share(null, null, postUrl)

    fun shareButton(url: String?, title: String?, userTitle: String?, postUrl: String?) =
        share(title, userTitle, postUrl)

    fun audioShareButton(url: String?, title: String?, userTitle: String?, postUrl: String?) =
        share(title, userTitle, postUrl)

    private fun share(title: String?, userTitle: String?, postUrl: String?) {
        // The text joins the non-null parts with line breaks, e.g. title A, no userTitle and
        // postUrl u give "A\nu". The subject is the title, which is null for the short share.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, userTitle, postUrl).joinToString("\n"))
        startActivity(Intent.createChooser(send, getString(R.string.share_text)))
    }

    /**
     * Saves to Pictures/<filename>.jpg, as FellowshipActivity.downloadImageFile does.
     */
    fun downloadImageFile(url: String?, filename: String) =
        download(url, filename, "image/jpeg", Environment.DIRECTORY_PICTURES, "$filename.jpg", "Image download")

    /**
     * Saves to Downloads/<filename>.<type>, as FellowshipActivity.downloadFile does.
     */
    fun downloadFile(url: String?, filename: String, type: String) =
        download(url, filename, null, Environment.DIRECTORY_DOWNLOADS, "$filename.$type", "${filename}File download")

    /**
     * Any exception, such as a null url failing in Uri.parse or a destination directory that
     * cannot be made, ends in the failure toast instead of propagating.
     */
    private fun download(url: String?, title: String, mime: String?, dir: String, name: String, what: String) {
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(dir, File.separator + name)
            if (mime != null) request.setMimeType(mime)
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            // "started" means queued with DownloadManager; completion is shown by its
            // notification.
            Toast.makeText(this, "$what started.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "$what failed.", Toast.LENGTH_SHORT).show()
        }
    }

    // ========================================================================
    // pickers and uploads
    // ========================================================================

    fun openImageGallery() = pick(1, "image/*", Intent.ACTION_PICK)

    fun openImageRectangleGallery() = pick(3, "image/*", Intent.ACTION_PICK)

    fun openVideoGallery() = pick(4, "video/*", Intent.ACTION_PICK)

    /**
     * Same request code as openVideoGallery, but no permission request is made first.
     */
    fun openVideoGalleryFromFellowship() =
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("video/*"), 4)

    fun openFileGallery() = pick(5, "*/*", Intent.ACTION_GET_CONTENT)

    private fun pick(requestCode: Int, type: String, action: String) {
        // Each permission not yet granted is requested with the picker's own code; the picker
        // below starts at once, without waiting for the answer.
        for (permission in arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
        startActivityForResult(Intent(action).setType(type), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checked before resultCode, so a cancelled sign-in also reaches onGoogleSignInResult,
        // where it fails and shows the toast.
        if (requestCode == RC_GOOGLE_SIGN_IN) return onGoogleSignInResult(data)
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return
        val path = pathOf(this, uri)
        // A file whose path can't be found returns here without uploading; any other code goes to
        // uploadMedia, which ignores codes outside 1 to 4.
        if (requestCode == 5) FileViewModel().uploadFile(File(path ?: return))
        else uploadMedia(requestCode, path) { webjavascriptImageResultData(it) }
    }

    /**
     * Hands an upload's result to the page of the realm in front: the Fellowship screen's, else
     * this screen's selected tab.
     */
    fun webjavascriptImageResultData(resultdata: String) {
        if (Config.realm == id_realm_fellowship && FellowshipActivity.instance != null) {
            FellowshipActivity.instance?.webjavascriptImageResultData(resultdata)
            return
        }
        // escape for a single-quoted JS string literal
        val escaped = resultdata.replace("\\", "\\\\").replace("'", "\\'")
        // The WebView is looked up under "<kalam realm id>-<selected title>", the same key the tab
        // listener uses for reloading.
        Browser.mapWebView["$id_realm_kalam-$selectedTabTitle"]
            ?.loadUrl("javascript:webjavascriptImageResultData('$escaped')")
    }

    // ========================================================================
    // Google sign-in
    // ========================================================================

    fun signInWithGoogle() {
        // The ID token is requested for the client id in default_web_client_id, and is then sent
        // to the server with the email and name.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, RC_GOOGLE_SIGN_IN)
    }

    private fun onGoogleSignInResult(data: Intent?) {
        val account: GoogleSignInAccount
        try {
            // getResult throws ApiException for a failed or cancelled sign-in.
            account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            Toast.makeText(this, "Google sign-in failed.", Toast.LENGTH_SHORT).show()
            return
        }
        val params = RequestParams()
        params.put("email", account.email)
        params.put("name", account.displayName)
        params.put("id_token", account.idToken)
        params.put("token_id", Config.token_id)
        params.put("app_id", Config.app_id)
        AsyncHttpClient().post(Config.NavURL.setSigninWithGoogle, params, object : TextHttpResponseHandler() {
            // The reply is "user_id#app_id", as the bridge's afterSignin takes it.
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, res: String?) {
                val ids = res?.trim()?.split("#")
                // E.g. "17#5" stores user 17 and app 5, while a null reply or one without '#' goes
                // to onFailure and its toast. Parts after the second are ignored.
                if (ids == null || ids.size < 2) return onFailure(statusCode, headers, res, null)
                Config.setID(id_userID, ids[0])
                Config.setID(id_appID, ids[1])
                // afterSignin reloads every tab through afterLogin.
                afterSignin()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, res: String?, t: Throwable?) {
                Toast.makeText(this@MainActivity, "Google sign-in failed.", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
