package org.norralor.jingsheng1

import java.net.InetAddress
import java.net.ServerSocket

import kotlin.concurrent.thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.launch
import org.robolectric.RobolectricTestRunner

/**
 * Alone in its class, so that the token request's address, fixed when the process first reads
 * it, points at a portal that closes each connection at once: every request fails with no
 * response (over TLS, so the client does not retry).
 */
@RunWith(RobolectricTestRunner::class)
class NoResponseTest {
    @Test
    fun requestsThatGetNoResponseLeaveTheFellowshipScreenRunning() {
        val closing = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) { while (true) closing.accept().close() }
        launch(*App.loggedIn, id_domain_name to "https://127.0.0.1:${closing.localPort}/")
        App.prefs.edit().remove(id_tokenID).commit()
        val activity = App.openFellowship()
        activity.webPostFileData(mapOf("url" to "http://res.example/demo/image/upload/v1/a.png", "resource_type" to "image"))
        App.idleUntil { false }
        assertEquals(defaultID, Config.token_id)
        assertFalse(activity.isFinishing)
    }
}
