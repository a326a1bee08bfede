package br.com.meldedex.allinone.view.about

import android.content.res.Configuration
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import m.a.a.a.h.viewholder.BaseActivity
import br.com.meldedex.allinone.util.prepareActivity
import com.google.android.gms.ads.AdView
import unnamed.AboutClickListener

class AboutActivity : BaseActivity() {

    // Activity's parent Application class that stores data

    lateinit var myApplication: MyApplication

    /**
     * Portrait shows the banner with the padding kept for it. Landscape hides it and drops its
     * padding. Other orientations change nothing.
     */
    fun updateAdLayout(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val mAdView = findViewById<AdView>(R.id.adview_banner_about)
            val padding = resources.getDimension(R.dimen.padding_for_banner).toInt()
            findViewById<NestedScrollView>(R.id.nested_scrollview_about).setPadding(0, 0, 0, padding)
            mAdView.visibility = View.VISIBLE
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideAds()
        }
    }

    /**
     * Hide the banner ad and remove the padding reserved for it
     */
    fun hideAds() {
        val layout = findViewById<NestedScrollView>(R.id.nested_scrollview_about)
        // Clears all padding, not only the bottom, because the padding here exists only to make
        // room for the banner.
        layout.setPadding(0, 0, 0, 0)
        val mAdView = findViewById<AdView>(R.id.adview_banner_about)
        mAdView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        prepareActivity(this, false)

        myApplication = applicationContext as MyApplication
        // The return value is ignored, so the rest of onCreate still runs when the activity has
        // been sent to the splash screen.
        MyApplication.redirectToSplashIfEmpty(this, myApplication)

        setTitle(R.string.about_title)
        setHomeUp()

        // Obtain theme from application
        val theme = myApplication.theme
        // Set theme
        val cLayout = findViewById<CoordinatorLayout>(R.id.layout_about_parent)
        theme.applyTo(this, this, cLayout)

        findViewById<TextView>(R.id.textview_about_rate).setOnClickListener(AboutClickListener(0, this))
        findViewById<TextView>(R.id.textview_about_share).setOnClickListener(AboutClickListener(1, this))

        findViewById<TextView>(R.id.textview_about_privacy_policy).setOnClickListener(AboutClickListener(2, this))

        // Update banner ad layout according to current orientation
        updateAdLayout(resources.configuration.orientation)

        // Show app version
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
            val t = findViewById<TextView>(R.id.textview_about_app_version)
            // The version string is taken from this app's own package, so NameNotFoundException is
            // not expected in practice.
            t.text = String.format(getString(R.string.about_version), pInfo!!.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A landscape change hides the ad; going back to portrait shows it again.
        updateAdLayout(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }

}
