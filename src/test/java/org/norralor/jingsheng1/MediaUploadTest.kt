/*
 * Tests image picking from end to end. A bridge call opens the system picker, and Robolectric's
 * shadow hands back a picked file as the activity result. Scheduled uploads are then run by hand,
 * and the test reads the upload the Cloudinary double recorded and the javascript: URL the page
 * last loaded. The main screen and the first page expect different upload presets, and a cancelled
 * pick on the fellowship screen must add no upload.
 */
package org.norralor.jingsheng1

import android.app.Activity
import android.content.Intent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.bridge
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaUploadTest {
    @Test
    fun pickedImageIsUploadedToCloudinaryAndItsResultReachesThePage() {
        val activity = launch()
        bridge().openImageRectangleGallery()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        assertEquals("image/*", picker.intent.type)

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, App.pickedFile("photo.png", "png bytes"))
        App.runScheduledUploads()

        val upload = App.cloudinary.uploads.last()
        assertEquals("z9uumvhc", upload.uploadPreset)
        assertEquals("photo.png", upload.fileName)
        val page = web(id_realm_kalam, id_home)
        // The result reaches the page as a javascript: URL that calls
        // webjavascriptImageResultData. The test polls until it appears, then checks that the JSON
        // carries the public_id the double gave this upload.
        assertTrue(App.idleUntil { page.lastUrl!!.startsWith("javascript:webjavascriptImageResultData(") })
        assertTrue(page.lastUrl!!.contains("\"public_id\":\"${upload.publicId}\""))
    }

    @Test
    fun imagePickedOnTheFirstPageReachesThatPage() {
        launch()
        App.bridge().openFirstMainLinkView("/appPages/post/1")
        val page = App.start(FirstPageActivity::class.java, shadowOf(MainActivity.instance).nextStartedActivity).get()
        bridge(page.webView).openImageSquareGallery()
        val picker = shadowOf(page).nextStartedActivityForResult
        // The square gallery must start its picker with request code 2.
        assertEquals(2, picker.requestCode)

        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, App.pickedFile("it's.jpg", "jpg bytes"))
        App.runScheduledUploads()
        assertEquals("dyeidohn", App.cloudinary.uploads.last().uploadPreset)
        assertTrue(App.idleUntil { page.webView.lastUrl!!.startsWith("javascript:webjavascriptImageResultData(") })
        // The stem "it's" reaches the page as it\'s inside the javascript: URL, so the apostrophe
        // must be escaped there. The Kotlin literal here spells "original_filename":"it\'s", which
        // is the stem without its ".jpg".
        assertTrue(page.webView.lastUrl!!.contains("\"original_filename\":\"it\\'s\""))
    }

    @Test
    fun cancellingThePickerOfTheFellowshipScreenUploadsNothing() {
        launch(*App.loggedIn)
        val fellowship = App.openFellowship()
        fellowship.openImageGallery()
        val picker = shadowOf(fellowship).nextStartedActivityForResult
        // The count is taken just before the cancelled result so that uploads from earlier steps
        // do not matter. It must be unchanged after the scheduled uploads run.
        val uploads = App.cloudinary.uploads.size
        shadowOf(fellowship).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        App.runScheduledUploads()
        assertEquals(uploads, App.cloudinary.uploads.size)
    }
}
