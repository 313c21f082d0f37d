/*
 * Connects JavaScript on a WebView page to the app's activities and to the shared values held in
 * Config. Each @JavascriptInterface method either forwards a call to the static instance of
 * MainActivity, FirstPageActivity, SecondComPageActivity or FirstComPageActivity, or writes user,
 * app, fellowship IDs and page links into Config. Some methods do both, and the Config value is
 * always written just before the matching activity call. Every activity call goes through a safe
 * call, so it is skipped without error when that activity has no instance.
 */
package org.norralor.jingsheng1

import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.Vibrator
import android.util.Log
import android.webkit.JavascriptInterface
import java.io.IOException

/*
    Методы с аннотацией @JavascriptInterface доступны JavaScript-коду страницы в WebView.
 */
class WebAppInterface(var mContext: Context) {

    var sh: SharedPreferences? = null
    var myEdit: SharedPreferences.Editor? = null

    @JavascriptInterface
    fun downloadImageFile(url: String?, filename: String?) {
        // A null filename ends the call with no download, but a null url is still passed on.
        if (filename == null) return
        MainActivity.instance?.downloadImageFile(url, filename)
    }

    @JavascriptInterface
    @Throws(IOException::class)
    fun shortShareButton(url: String?, postUrl: String?){
        MainActivity.instance?.shortShareButton(url,postUrl)
    }

    @JavascriptInterface
    @Throws(IOException::class)
    fun shareButton(url: String?, title: String?, userTitle: String?, postUrl: String?){
        MainActivity.instance?.shareButton(url, title, userTitle, postUrl)
    }

    @JavascriptInterface
    @Throws(IOException::class)
    fun audioShareButton(url: String?, title: String?, userTitle: String?, postUrl: String?) {
        MainActivity.instance?.audioShareButton(url,title,userTitle, postUrl)
    }

    @JavascriptInterface
    fun downloadFile(url: String?, filename: String?, type: String?) {
        // Both filename and type must be non-null, or nothing happens; url is passed on as it is,
        // null included.
        if (filename != null && type != null) {
            MainActivity.instance?.downloadFile(url, filename, type);
        }
    }

    @JavascriptInterface
    fun openVideogallery(){
        MainActivity.instance?.openVideoGallery()
    }

    @JavascriptInterface
    fun openImageGallery(){
        // Unlike most gallery openers here, this one goes to FirstPageActivity, so nothing opens
        // while that activity has no instance.
        FirstPageActivity.instance?.openImageGallery()
    }

    @JavascriptInterface
    fun openImageGalleryFromFirstPage(){
        MainActivity.instance?.openImageGallery()
    }

    @JavascriptInterface
    fun openVideogalleryFromFirstPage(){
        MainActivity.instance?.openVideoGallery()
    }

    @JavascriptInterface
    fun openImageGalleryFromFellowship(){
        MainActivity.instance?.openImageGallery()
    }

    @JavascriptInterface
    fun openVideoGalleryFromFellowship(){
        MainActivity.instance?.openVideoGalleryFromFellowship()
    }

    @JavascriptInterface
    fun openFileGalleryFromFellowship(){
        MainActivity.instance?.openFileGallery()
    }

    @JavascriptInterface
    fun openImageSquareGallery(){
        Log.d("==== openImage","openImageSquareGallery")
        FirstPageActivity.instance?.openImageSquareGallery()
    }

    @JavascriptInterface
    fun openImageRectangleGallery(){
        MainActivity.instance?.openImageRectangleGallery()
    }

    @JavascriptInterface
    fun openFileGallery(){
        MainActivity.instance?.openFileGallery()
    }

    @JavascriptInterface
    fun touchVibrate(){
        // Gets the vibrator service from the stored context and vibrates for 400 milliseconds.
        val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(400);
    }

    @JavascriptInterface
    fun goToGtouchApplication(){

    }

    @JavascriptInterface
    fun messageUnreaded(str: String?){
        MainActivity.instance?.setMessageUnreaded(str)
    }

    @JavascriptInterface
    fun touchUnreaded(str: String?){
        MainActivity.instance?.setTouchUnreaded(str)
    }

    @JavascriptInterface
    fun afterLogin(str: String?){
        Log.d("==== afterLogin","called")
        // The user ID is stored before MainActivity.afterLogin runs, so that step runs after the
        // new value is in place; a null str is passed to Config.setID unchanged.
        Config.setID(id_userID, str)
        MainActivity.instance?.afterLogin()
    }

    //строка вида "user_id#app_id"
    @JavascriptInterface
    fun afterSignin(str: String){
        // Splits on '#' and drops trailing empty pieces, so "12#34" gives ["12","34"], but "12#"
        // gives only ["12"] and reading arr[1] then throws ArrayIndexOutOfBoundsException. Pieces
        // after a second '#' are ignored.
        val arr = str.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        Config.setID(id_userID, arr[0])
        Config.setID(id_appID, arr[1])
        MainActivity.instance?.afterSignin()
    }

    @JavascriptInterface
    fun SignOut(){
        // Resets both IDs to their defaults and then calls MainActivity.logoutAccount, the same
        // sequence as logoutAccount below; only the logged line differs.
        Config.setID(id_userID, defaultID)
        Config.setID(id_appID, defaultAppID)
        Log.d("==== SignOut-account",Config.NavURL.account)
        MainActivity.instance?.logoutAccount()
    }

    @JavascriptInterface
    fun logoutAccount(){
        Log.d("==== logoutAccount","called")
        Config.setID(id_userID, defaultID)
        Config.setID(id_appID, defaultAppID)
        MainActivity.instance?.logoutAccount()
    }

    @JavascriptInterface
    fun openFellowshipTabMessage(str: String?){
        Log.d("==== openFellTabMessage",str?: "-no-string-provided-")
        // A null argument falls back to fellowship ID "1"; this writes Config.fellowship_id
        // directly rather than through Config.setID.
        Config.fellowship_id = str?: "1"
    }

    @JavascriptInterface
    fun openFellowshipTab(str: String){
        Log.d("==== openFellowshipTab",str)

        // Only the piece before the first '#' is used, so "5#abc" stores "5"; an empty str leaves
        // no pieces, and arr[0] throws.
        val arr = str.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        Config.setID(id_fellowshipID, arr[0])
        // FellowshipActivity is started from the stored context only after the fellowship ID has
        // been saved.
        mContext.startActivity(android.content.Intent(mContext, FellowshipActivity::class.java))
    }

    @JavascriptInterface
    fun openCommunityTab(){
        Log.d("==== openCommunityTab","--")
    }

    //ссылка первой страницы дополняется app_id и user_id
    @JavascriptInterface
    fun openFirstLinkViewForMessage(str: String){
        Log.d("==== openFirstLinkMsg",str)
        // With app_id "7" and user_id "42", a str of "page" becomes "page/7/42"; both IDs are read
        // from Config at call time.
        Config.firstPageLink = str+"/"+Config.app_id+"/"+Config.user_id;
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
            }
        }.start()
    }

    @JavascriptInterface
    fun openThisApplication(str: String?){
        Log.d("==== openThisApp",str?: "-no-link-provided-")
        Config.setID(id_appID, str)
    }

    @JavascriptInterface
    fun openFirstMainLinkView(str: String?){
        Log.d("==== FirstMainLinkView",str?: "-no-link-provided-")
        // str must be non-null: the !! throws NullPointerException before any link is stored or
        // any page opened.
        Config.firstPageLink = str!!;
        MainActivity.instance?.openFirstPageActivity()
    }

    @JavascriptInterface
    fun openSecondLinkView(str: String?){
        // Same non-null rule; the link is set before FirstPageActivity opens the second company
        // page.
        Config.secondComPageLink = str!!;
        FirstPageActivity.instance?.openSecondComPageActivity()
    }

    //вызвать гугл-аутентификацию
    @JavascriptInterface
    fun openGoogleSignin(){
        Log.d("##### openThisApp","openGoogleSignin()")
        MainActivity.instance?.signInWithGoogle()
    }

    //Открыть страницу компании внутри компоненты MainActivity
    @JavascriptInterface
    fun openSecondMainLinkView(str: String?){
        // Same non-null rule; the link is stored before MainActivity opens the second page.
        Config.secondComPageLink = str!!;
        MainActivity.instance?.openSecondPageActivity()
    }

    //Запомнить ссылку первой страницы компании
    @JavascriptInterface
    fun openFirstComLinkView(str: String?){
        Log.d("==== openFirstComLink",str?: "-no-link-provided-")
        Config.firstPageLink = str!!;
    }

    //Запомнить ссылку второй страницы компании
    @JavascriptInterface
    fun openSecondComLinkView(str: String?)  {
        Config.secondComPageLink = str!!;
    }

    @JavascriptInterface
    fun closeAnnounceDetailPage()  {
        Log.d("#####", "closeAnnounceDetailPage")
        FirstPageActivity.instance?.closeView()
    }

    //закрыть активити, указанную в Config.viewToBeClosed
    @JavascriptInterface
    fun closeView()  {
        // Only these three names close anything; any other value of Config.viewToBeClosed leaves
        // every view open.
        when (Config.viewToBeClosed) {
            "FirstPage" -> {
                FirstPageActivity.instance?.closeView();
            }
            "SecondComPage" -> {
                SecondComPageActivity.instance?.closeView();
            }
            "FirstComPage" -> {
                FirstComPageActivity.instance?.closeView();
            }
        }
    }
    @JavascriptInterface
    fun closeViewWithReloadAllTabs()  {
        FirstPageActivity.instance?.closeViewWithReloadAllTabs()
    }
    @JavascriptInterface
    fun back2kalam() {
    }
}
