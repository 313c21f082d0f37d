package org.norralor.jingsheng1

import android.app.Activity
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.norralor.jingsheng1.App.bridge
import org.norralor.jingsheng1.App.launch
import org.norralor.jingsheng1.App.web
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {
    /** What Google's sign-in screen hands back for an account. */
    private fun signedIn(email: String) = Intent()
        .putExtra("googleSignInAccount", GoogleSignInAccount.zaa("g-1", "id-token", email, "Ann Lee",
            null, null, null, Long.MAX_VALUE / 1000, "g-1", emptySet()))
        .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)

    @Test
    fun googleAccountIsPostedAndTheReplySignsTheUserIn() {
        val activity = launch(id_tokenID to "5")
        bridge().openGoogleSignin()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The sign-in screen is started with RC_GOOGLE_SIGN_IN as its request code, and the result
        // delivered below comes back under that code.
        assertEquals(MainActivity.RC_GOOGLE_SIGN_IN, signIn.requestCode)

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn("ann@example.org"))
        assertTrue(App.idleUntil { Config.user_id != defaultID })
        val user = App.portal.users["ann@example.org"]!!
        assertEquals("id-token", user["id_token"])
        assertEquals("5", user["token_id"])
        assertEquals(user["user_id"], Config.user_id)
        // The account URL then carries the new user, app 1 and token 5.
        assertTrue(App.idleUntil { web(id_realm_kalam, id_account).lastUrl!!.contains("/${Config.user_id}/1/5") })
    }

    @Test
    fun cancelledOrRefusedSignInChangesNothing() {
        val activity = launch(id_tokenID to "5")
        bridge().openGoogleSignin()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // A cancel with no data shows the failure toast.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Google sign-in failed.", ShadowToast.getTextOfLatestToast())

        // The portal refuses an account without an email.
        ShadowToast.reset()
        bridge().openGoogleSignin()
        // The first started intent is reused for this second result. An empty email makes the
        // portal refuse, and the wait is for the resulting toast.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn(""))
        assertTrue(App.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(defaultID, Config.user_id)
    }
}
