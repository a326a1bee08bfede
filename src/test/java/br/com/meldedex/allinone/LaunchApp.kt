package br.com.meldedex.allinone

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Not a test: `mvn -q test -Dtest=LaunchApp` starts the app under Robolectric and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val activity = AppDriver.launch()
        println("Showing: " + activity.javaClass.simpleName)
        // Tile names come from the whole window, so every grid's tiles are printed together.
        println("Tiles: " + AppDriver.tileNames(activity.window.decorView).joinToString(", "))
    }
}
