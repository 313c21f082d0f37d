package org.norralor.jingsheng1

import android.app.Activity
import android.content.Intent

import java.io.File

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.bridge
import org.norralor.jingsheng1.App.launch
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FileUploadTest {
    @Test
    fun pickedFileIsPostedToThePortal() {
        val activity = launch(*App.loggedIn)
        // Earlier uploads are counted so the wait below is for this upload only.
        val before = App.portal.uploads.size
        bridge().openFileGallery()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("*/*", picker.intent.type)

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, App.pickedFile("notes.txt", "minutes"))
        assertTrue(App.idleUntil { App.portal.uploads.size > before })
        val upload = App.portal.uploads.last()
        // The ids appear twice: as app then user in the URL path, and again as form fields.
        assertEquals(listOf("1", "42", "1", "42"), listOf(upload.app, upload.user, upload.formAppId, upload.formUserId))
        assertEquals("notes.txt", upload.fileName)
        assertEquals("minutes", String(upload.bytes))
    }

    @Test
    fun uploadGivesFalseOnAnIoOrHttpError() {
        launch(*App.loggedIn)
        val file = File.createTempFile("notes", ".txt")
        // Each new FileRepository picks up the domain stored at that moment. Nothing normally
        // listens on loopback port 1, so this call fails with a connection error.
        App.prefs.edit().putString(id_domain_name, "http://127.0.0.1:1/").commit()
        assertFalse(runBlocking { FileRepository().uploadFile(file) })
        // The Cloudinary stand-in has no such path: 404.
        App.prefs.edit().putString(id_domain_name, App.cloudinaryUrl + "/").commit()
        assertFalse(runBlocking { FileRepository().uploadFile(file) })
        App.prefs.edit().putString(id_domain_name, App.portalUrl).commit()
        assertTrue(runBlocking { FileRepository().uploadFile(file) })
    }

    /**
     * A Cloudinary upload result in the shape webPostFileData reads, with the version segment v17
     * right after "upload".
     */
    private fun cloudinaryResult(type: String, format: String) = mapOf(
        "url" to "http://res.example/demo/$type/upload/v17/clip.$format",
        "original_filename" to "clip", "bytes" to 2048, "resource_type" to type, "format" to format
    )

    @Test
    fun fileMessagesFollowTheTypeAndThumbnailRules() {
        launch(*App.loggedIn)
        val fellowship = App.openFellowship()
        fellowship.webPostFileData(cloudinaryResult("image", "png"))
        // An image resource in pdf format is sent as a file with no thumbnail, not as an image.
        fellowship.webPostFileData(cloudinaryResult("image", "pdf"))
        fellowship.webPostFileData(cloudinaryResult("video", "mp4"))
        assertTrue(App.idleUntil { App.portal.messages.size == 3 })
        val (image, pdf, video) = listOf("png", "pdf", "mp4").map { type -> App.portal.messages.first { it["type"] == type } }
        assertEquals("image", image["message"])
        assertEquals("https://res.example/demo/image/upload/v17/clip.png", image["link"])
        // The link switches to https. The thumbnail keeps the http URL and has a c_limit 300×300
        // transformation inserted after "upload/".
        assertEquals("http://res.example/demo/image/upload/c_limit,h_300,w_300/v17/clip.png", image["thumbnail"])
        assertEquals(listOf("file", "pdf", "none"), listOf(pdf["message"], pdf["type"], pdf["thumbnail"]))
        assertEquals("video", video["message"])
        // Video thumbnails are 400×400 and swap the mp4 extension for jpg.
        assertEquals("http://res.example/demo/video/upload/c_limit,h_400,w_400/v17/clip.jpg", video["thumbnail"])
        // The video message also carries the original filename, the byte count as text, receiver
        // 100 and os Android.
        assertEquals(listOf("clip", "2048", "100", "Android"), listOf(video["filename"], video["size"], video["receiver_id"], video["os"]))
    }
}
