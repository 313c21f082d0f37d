package org.norralor.jingsheng1

import android.app.NotificationManager

import com.cloudinary.android.MediaManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.openFellowship
import org.robolectric.RobolectricTestRunner

/**
 * Alone in its class, so that it runs first in its process (surefire forks one per class).
 */
@RunWith(RobolectricTestRunner::class)
class ProcessSetUpTest {
    @Test
    fun channelAndCloudinaryAreSetUpOncePerProcess() {
        val activity = launch(*App.loggedIn)
        val channel = activity.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(activity.getString(R.string.default_notification_channel_id))
        assertEquals("android.resource://org.norralor.jingsheng1/2131886081", channel.sound.toString())
        assertNotNull(MediaManager.get())
        assertFalse(Config.mediaManagerNotInit)
        // The Fellowship screen finds both set up and does not set them up again.
        openFellowship()
    }
}
