/*
 * Activity base that installs a Toolbar as the support action bar, sets titles and the home button
 * on it, and routes Up either to finish or to Back, where Back also asks InterstitialManager to
 * show an ad if one is ready.
 */
package m.a.a.a.h.viewholder

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.meldedex.allinone.mail.R
import m.a.a.a.h.ads.InterstitialManager

abstract class BaseActivity : AppCompatActivity() {
    var finishOnUp: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setToolbar(toolbarId: Int = R.id.toolbar) {
        // The view found by toolbarId must be a Toolbar, or this cast throws.
        val toolbar = findViewById<View>(toolbarId) as Toolbar
        setSupportActionBar(toolbar)
    }

    /**
     * Each title setter installs the toolbar first, so the title reaches it even if setToolbar was
     * never called.
     */
    override fun setTitle(title: CharSequence?) {
        setToolbar()
        val actionBar = supportActionBar
        actionBar?.setTitle(title)
    }

    override fun setTitle(titleId: Int) {
        setToolbar()
        val actionBar = supportActionBar
        actionBar?.setTitle(titleId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        InterstitialManager.instance.showAdIfReady()
    }

    open fun setHomeUp(showHome: Boolean = true) {
        setToolbar()

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(showHome)
        actionBar?.setDisplayShowHomeEnabled(showHome)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // With finishOnUp the activity finishes directly and skips the ad call in
            // onBackPressed; otherwise Up behaves exactly like Back.
            if (finishOnUp) finish()
            else onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
