/*
 * Launches the app from its start and expects MainTabbedActivity showing the twelve mail apps;
 * both lists are sorted before comparing, so tile order is not checked, though each name must
 * appear exactly once.
 */
package br.com.meldedex.allinone

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensMainScreenWithTheMailApps() {
        val activity = AppDriver.launch()
        assertEquals(MainTabbedActivity::class.java, activity.javaClass)
        assertEquals(
            listOf("10 Minute Mail", "AOL Mail", "GMX Mail", "Gmail", "Mail.com", "O2 Mail", "Outlook",
                "Proton Mail", "Tutanota", "Yahoo Mail", "Yandex Mail", "Zoho Mail").sorted(),
            AppDriver.tileNames(activity.window.decorView).sorted())
    }
}
