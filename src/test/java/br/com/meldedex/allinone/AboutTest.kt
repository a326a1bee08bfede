/*
 * Drives the About screen opened from the main menu. It checks the version label and that the rate
 * link shows a dialog and starts nothing until some app can view the store url. It also checks
 * that share starts a chooser around text ending with the store web page, and that the privacy
 * policy link opens its url.
 */
package br.com.meldedex.allinone

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * Registers a fake viewer in the shadow package manager for a VIEW intent of exactly this url,
     * so resolving that intent finds an activity.
     */
    private fun canView(about: AboutActivity, url: String) = shadowOf(about.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "viewer.View" } })

    @Test
    fun aboutFromMenuShowsVersionAndRatesSharesAndOpensPolicy() {
        val main = AppDriver.launch()
        shadowOf(main).clickMenuItem(R.id.menu_main_about)
        // The About screen is built from the intent the main screen started, so it gets the same
        // extras.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val shadow = shadowOf(about)
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.textview_about_app_version).text.toString())

        // Rate: nothing opens the store page, so the no-browser dialog shows and nothing starts.
        about.findViewById<TextView>(R.id.textview_about_rate).performClick()
        // Robolectric resolves no intents by default, which is why the dialog shows before canView
        // is called.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadow.nextStartedActivity)
        canView(about, "market://details?id=br.com.meldedex.allinone.mail")
        about.findViewById<TextView>(R.id.textview_about_rate).performClick()
        assertEquals("market://details?id=br.com.meldedex.allinone.mail", shadow.nextStartedActivity.dataString)

        about.findViewById<TextView>(R.id.textview_about_share).performClick()
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // EXTRA_INTENT holds the share intent that the chooser wraps.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=br.com.meldedex.allinone.mail"))

        canView(about, "https://www.example.com/privacy-policy.html")
        about.findViewById<TextView>(R.id.textview_about_privacy_policy).performClick()
        assertEquals("https://www.example.com/privacy-policy.html", shadow.nextStartedActivity.dataString)
    }
}
