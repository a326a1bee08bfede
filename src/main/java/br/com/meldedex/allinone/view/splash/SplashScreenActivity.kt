/*
 * Runs the launch screen: it prepares the shared interstitial ad state, then builds the bookmark
 * and folder lists that the rest of the program reads from the application object. onCreate reads
 * the stored lock flag and any shortcut id and decides whether the delay and lock can be skipped.
 * onStart loads settings and posts one delayed block. That block filters the bookmarks, merges
 * stored launch stats and saved orderings into them, and then sends the user to an unlock step, a
 * shortcut's bookmark or the main tabbed screen. Unlock results come back through
 * onActivityResult, and a bookmark launch finishes the splash through onAppLaunched.
 */
package br.com.meldedex.allinone.view.splash

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.range.Range
import m.a.a.a.h.ads.AdMobInitListener
import m.a.a.a.h.ads.InterstitialAdListener
import m.a.a.a.h.ads.InterstitialManager
import m.a.a.a.h.analytics.AnalyticsLogger
import m.a.a.a.h.viewholder.BaseActivity
import app.presenter.ItemListener
import app.presenter.MainPresenter
import br.com.meldedex.allinone.config.SpanConfig
import m.a.a.a.g.typetoken.AppStorage
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.random.Random

@Suppress("DEPRECATION")
class SplashScreenActivity : BaseActivity(), ItemListener {

	/**
	 * Set once the delayed block has run. onStart runs again when the device-credential screen
	 * returns, and this flag turns that second posted block into a no-op.
	 */
	private var launchDone = false
	/**
	 * Cleared only in onCreate for an unlocked shortcut launch; while true, the delayed block
	 * honors the configured screen lock.
	 */
	private var waitForDelay = true
	/**
	 * Delay in milliseconds before the launch block runs: 333 by default, or 0 for the shortcut
	 * fast path.
	 */
	private var delayMillis: Long = 333
	private lateinit var myApplication: MyApplication
	/**
	 * Bookmark id passed by a home-screen shortcut, matched against Bookmark.id to pick the
	 * bookmark to open directly.
	 */
	private var shortcutAppId: Int? = null
	/**
	 * Created only in openActivityOrShortcut, so it is initialised only when a bookmark is opened
	 * there.
	 */
	private lateinit var dataPresenter: MainPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash_screen)

		println("KAI: OnCreate")

		myApplication = applicationContext as MyApplication

		// The SDK is initialised before the interstitial below is created and loaded.
		MobileAds.initialize(this, AdMobInitListener.instance)

		InterstitialManager.interstitialAd = InterstitialAd(this)
		InterstitialManager.interstitialAd.adUnitId = getString(R.string.admob_interstitial_id)
		InterstitialManager.interstitialAd.adListener = InterstitialAdListener()
		// The count restarts at 0 on every launch, and the limit is drawn from 4 to 8 inclusive,
		// since nextInt's upper bound is exclusive.
		InterstitialManager.adCount = 0
		InterstitialManager.adLimit = Random.nextInt(4, 9)
		InterstitialManager.interstitialAd.loadAd(AdRequest.Builder().build())

		// The same preference file is read again for the three arrangement keys in the delayed
		// block.
		val sharedPref = getSharedPreferences("all_in_one_mail_prefs", Context.MODE_PRIVATE)
		// A lock that was requested on an earlier run stays in force, because this flag blocks the
		// shortcut fast path below.
		myApplication.screenLockRequested = sharedPref.getBoolean(AppStorage.SettingsKey.SCREEN_LOCK_REQUESTED.key, AppStorage.SettingsKey.SCREEN_LOCK_REQUESTED.defaultValue as Boolean)

		shortcutAppId = intent.extras?.getInt("shortcut_app_id") as? Int

		// Skip wait time when we have a shortcut intent id, without app lock.
		if (shortcutAppId != null) {
			// The application object can already hold apps when it outlives an earlier run of this
			// activity's delayed block; only then, and only when no lock was requested, is the
			// delay dropped.
			if (myApplication.apps.size > 0) {
				if (!myApplication.screenLockRequested) {
					waitForDelay = false
					delayMillis = 0
				}
			}
		}

		val textViewError = findViewById<TextView>(R.id.textViewSplashError)
		// The view stays hidden unless the delayed block ends with an empty app list.
		textViewError.visibility = View.GONE
	}

	override fun onStart() {
		super.onStart()

		// Settings must be loaded before the theme is applied and before appStats, screenLock
		// and currentAppId are read in the delayed block.
		AppStorage.loadSettings(this, myApplication)

		myApplication.theme.applyTo(this, this, findViewById<RelativeLayout>(R.id.layout_splash_parent))

		// The Handler is bound to the main thread's looper, so the block can touch views. It fires
		// after delayMillis, for example 333 ms normally or 0 ms on the shortcut fast path.
		Handler().postDelayed({
			if (!launchDone) {
				println("KAI: init")
				val allApps = arrayListOf(
					Bookmark(1, "Facebook", "m.facebook.com", R.drawable.sm_facebook_x, arrayListOf(1)),
					Bookmark(4, "Instagram", "instagram.com", R.drawable.sm_instagram_x, arrayListOf(1, 2)),
					Bookmark(2, "Twitter", "mobile.twitter.com", R.drawable.sm_twitter_x, arrayListOf(1)),
					Bookmark(32, "Snap Map", "map.snapchat.com", R.drawable.sm_snap_map_x, arrayListOf(1, 2)),
					Bookmark(30, "Myspace", "myspace.com", R.drawable.sm_myspace_x, arrayListOf(1)),
					Bookmark(6, "VK", "m.vk.com", R.drawable.sm_vk_x, arrayListOf(1)),
					Bookmark(21, "Pinterest", "pinterest.com", R.drawable.sm_pinterest_x, arrayListOf(1, 2)),
					Bookmark(22, "Flickr", "flickr.com", R.drawable.sm_flickr_x, arrayListOf(1, 2)),
					Bookmark(37, "DeviantArt", "deviantart.com", R.drawable.sm_deviantart_x, arrayListOf(1, 2)),
					Bookmark(11, "Tumblr", "tumblr.com", R.drawable.sm_tumblr_x, arrayListOf(1, 4, 2)),
					Bookmark(12, "Wordpress", "wordpress.com", R.drawable.sm_wordpress_x, arrayListOf(4)),
					Bookmark(13, "Blogger", "blogger.com", R.drawable.sm_blogger_x, arrayListOf(4)),
					Bookmark(24, "Ghost", "ghost.org", R.drawable.sm_ghost_x, arrayListOf(4)),
					Bookmark(31, "Medium", "medium.com", R.drawable.sm_medium_x, arrayListOf(4)),
					Bookmark(8, "Reddit", "reddit.com", R.drawable.sm_reddit_x, arrayListOf(1, 6)),
					Bookmark(29, "9GAG", "m.9gag.com", R.drawable.sm_9gag_x, arrayListOf(2, 6)),
					Bookmark(19, "Linkedin", "linkedin.com", R.drawable.sm_linkedin_x, arrayListOf(1, 7)),
					Bookmark(14, "Youtube", "bit.ly/32aWadb", R.drawable.sm_youtube_x, arrayListOf(1, 12)),
					Bookmark(15, "Dailymotion", "dailymotion.com", R.drawable.sm_dailymotion_x, arrayListOf(1, 12)),
					Bookmark(16, "Vimeo", "vimeo.com", R.drawable.sm_vimeo_x, arrayListOf(1, 12)),
					Bookmark(25, "Metacafe", "metacafe.com", R.drawable.sm_metacafe_x, arrayListOf(12)),
					Bookmark(26, "Veoh", "veoh.com", R.drawable.sm_veoh_x, arrayListOf(12)),
					Bookmark(27, "DTube", "d.tube", R.drawable.sm_dtube_x, arrayListOf(12)),
					Bookmark(17, "Twitch", "m.twitch.tv", R.drawable.sm_twitch_x, arrayListOf(12, 11)),
					Bookmark(9, "Soundcloud", "m.soundcloud.com", R.drawable.sm_soundcloud_x, arrayListOf(9)),
					Bookmark(10, "Last.fm", "last.fm", R.drawable.sm_lastfm_x, arrayListOf(1, 9)),
					Bookmark(20, "IMDB", "m.imdb.com", R.drawable.sm_imdb_x, arrayListOf(10)),
					Bookmark(28, "Rotten Tomatoes", "rottentomatoes.com", R.drawable.sm_rotten_tomatoes_x, arrayListOf(10)),
					Bookmark(7, "Gmail", "gmail.com", R.drawable.sm_gmail_x, arrayListOf(3)),
					Bookmark(33, "Yahoo Mail", "mail.yahoo.com", R.drawable.sm_yahoo_mail_x, arrayListOf(3)),
					Bookmark(34, "Outlook", "outlook.live.com", R.drawable.sm_outlook_live_x, arrayListOf(3)),
					Bookmark(36, "AOL Mail", "mail.aol.com", R.drawable.sm_aol_mail_x, arrayListOf(3)),
					Bookmark(35, "Mail.com", "www.mail.com/int/#.1258-header-navlogin2-1", R.drawable.sm_mail_dot_com_x, arrayListOf(3)),
					Bookmark(38, "Zoho Mail", "www.zoho.com/mail/login.html", R.drawable.sm_zoho_mail_x, arrayListOf(3)),
					Bookmark(39, "GMX Mail", "www.gmx.com/#.2831624-header-navlogin1-1", R.drawable.sm_gmx_mail_x, arrayListOf(3)),
					Bookmark(40, "Proton Mail", "mail.protonmail.com", R.drawable.sm_proton_mail_x, arrayListOf(3)),
					Bookmark(41, "Yandex Mail", "passport.yandex.com", R.drawable.sm_yandex_mail_x, arrayListOf(3)),
					Bookmark(42, "Tutanota", "mail.tutanota.com", R.drawable.sm_tutanota_x, arrayListOf(3)),
					Bookmark(43, "10 Minute Mail", "10minutemail.net", R.drawable.sm_ten_minute_mail_x, arrayListOf(3)),
					Bookmark(52, "O2 Mail", "mail.o2online.de", R.drawable.sm_o2_mail_x, arrayListOf(3)),
					Bookmark(45, "OkCupid", "okcupid.com", R.drawable.sm_okcupid_x, arrayListOf(13)),
					Bookmark(46, "Badoo", "badoo.com", R.drawable.sm_badoo_x, arrayListOf(1, 13)),
					Bookmark(58, "Lovoo", "lovoo.com", R.drawable.sm_lovoo_x, arrayListOf(13)),
					Bookmark(47, "Hot or Not", "hotornot.com", R.drawable.sm_hot_or_not_x, arrayListOf(13)),
					Bookmark(48, "W-Match", "w-match.com", R.drawable.sm_w_match_x, arrayListOf(13)),
					Bookmark(53, "iDates", "idates.com", R.drawable.sm_idates_x, arrayListOf(13)),
					Bookmark(54, "FirstMet", "m.firstmet.com", R.drawable.sm_first_met_x, arrayListOf(13)),
					Bookmark(50, "Blendr", "blendr.com", R.drawable.sm_blendr_x, arrayListOf(13)),
					Bookmark(59, "Romeo", "planetromeo.com/auth/login", R.drawable.sm_romeo_x, arrayListOf(13)),
					Bookmark(61, "Bicupid", "bicupid.com", R.drawable.sm_bicupid_x, arrayListOf(13)),
					Bookmark(60, "3Fun", "go3fun.co", R.drawable.sm_three_fun_x, arrayListOf(13)),
					Bookmark(23, "Wikipedia", "wikipedia.org", R.drawable.sm_wikipedia_x, arrayListOf(8)),
					Bookmark(18, "Internet Archive", "archive.org", R.drawable.sm_internet_archive_x, arrayListOf(8, 14))
				)

				val filteredApps = ArrayList<Bookmark>()
				val tempList = ArrayList<Bookmark>()
				// Fixed to "mail", so only the category 3 filter runs; the other branches are
				// reachable only if this value changes.
				val selectedCategory = "mail"
				if (selectedCategory == "mail") {
					// tempList receives the matches and is then copied, so filteredApps keeps the
					// original order of allApps.
					allApps.filterTo(tempList, {
						it.categoryIds.contains(3)
					})
					filteredApps.addAll(tempList)
				}
				else if (selectedCategory == "dates") {
					allApps.filterTo(tempList, {
						it.categoryIds.contains(13)
					})
					filteredApps.addAll(tempList)
				}
				else {
					filteredApps.addAll(allApps)
				}
				myApplication.apps = filteredApps

				// With the mail filter 12 bookmarks remain, so this branch always applies to that
				// list.
				if (myApplication.apps.size <= 12) {
					// These are grid span counts read elsewhere through SpanConfig: 3 columns in
					// portrait and 4 in landscape.
					SpanConfig.PORTRAIT = 3
					SpanConfig.LANDSCAPE = 4
				}

				myApplication.lastApp = myApplication.apps.firstOrNull {it.id == shortcutAppId}

				myApplication.categories = arrayListOf(
					Folder(1, getString(R.string.category_social), R.drawable.ic_people_white_36dp, R.drawable.category_social_background),
					Folder(2, getString(R.string.category_pictures), R.drawable.ic_photo_camera_white_36dp, R.drawable.category_pictures_background),
					Folder(4, getString(R.string.category_blogging), R.drawable.ic_edit_white_36dp, R.drawable.category_blogging_background),
					Folder(6, getString(R.string.category_forum), R.drawable.ic_forum_white_36dp, R.drawable.category_forum_background),
					Folder(7, getString(R.string.category_jobs), R.drawable.ic_business_center_white_36dp, R.drawable.category_jobs_background),
					Folder(12, getString(R.string.category_video), R.drawable.ic_play_arrow_white_36dp, R.drawable.category_video_background),
					Folder(11, getString(R.string.category_streaming), R.drawable.ic_live_tv_white_36dp, R.drawable.category_streaming_background),
					Folder(9, getString(R.string.category_music), R.drawable.ic_music_note_white_36dp, R.drawable.category_music_background),
					Folder(10, getString(R.string.category_cinema), R.drawable.ic_local_movies_white_36dp, R.drawable.category_cinema_background),
					Folder(3, getString(R.string.category_mail), R.drawable.ic_email_white_36dp, R.drawable.category_mail_background),
					Folder(13, getString(R.string.category_dates), R.drawable.ic_favorite_white_36dp, R.drawable.category_dates_background),
					Folder(8, getString(R.string.category_encyclopedia), R.drawable.ic_local_library_white_36dp, R.drawable.category_encyclopedia_background),
					Folder(14, getString(R.string.category_files), R.drawable.ic_insert_drive_file_white_36dp, R.drawable.category_files_background)
				)

				// Favorite
				for (stat in myApplication.appStats) {
					// Each stat is copied into the first bookmark whose id equals pageIndex,
					// mapping pageSize to launchCount and enabled to favorite. For example, a stat
					// with pageIndex 7 updates Gmail, while stats for ids outside the mail list
					// are ignored.
					for (app in myApplication.apps) {
						if (stat.pageIndex == app.id) {
							app.launchCount = stat.pageSize
							app.lastLaunchDate = stat.startDate
							app.favorite = stat.enabled
							app.favoriteDate = stat.endDate
							break
						}
					}
				}

				// Arrangement
				val sharedPrefArrangement = getSharedPreferences("all_in_one_mail_prefs", Context.MODE_PRIVATE)
				// With no stored JSON the list stays empty and the loop below does nothing,
				// leaving every position at its default.
				var rangesArrangement = mutableListOf<Range>()
				val stringRangesArrangement = sharedPrefArrangement.getString(AppStorage.SettingsKey.ARR_POSITION.key, null)
				if (stringRangesArrangement != null) {
					rangesArrangement = Gson().fromJson(stringRangesArrangement, object : TypeToken<ArrayList<Range>>() {}.type)
				}
				// Each stored range maps start to an app id and end to that app's position; ids not
				// in the filtered list are skipped.
				for (range in rangesArrangement) {
					for (app in myApplication.apps) {
						if (range.start == app.id) {
							app.position = range.end
							break
						}
					}
				}

				// Favorite Arrangement
				val sharedPrefFavoritesArrangement = getSharedPreferences("all_in_one_mail_prefs", Context.MODE_PRIVATE)
				var rangesFavoritesArrangement = mutableListOf<Range>()
				val stringRangesFavoritesArrangement = sharedPrefFavoritesArrangement.getString(AppStorage.SettingsKey.ARR_FAVORITES_POSITION.key, null)
				if (stringRangesFavoritesArrangement != null) {
					rangesFavoritesArrangement = Gson().fromJson(stringRangesFavoritesArrangement, object : TypeToken<ArrayList<Range>>() {}.type)
				}
				// Same start-to-id mapping as above, with end stored in favoritePosition.
				for (range in rangesFavoritesArrangement) {
					for (app in myApplication.apps) {
						if (range.start == app.id) {
							app.favoritePosition = range.end
							break
						}
					}
				}

				// Categories Arrangement
				val sharedPrefCategoriesArrangement = getSharedPreferences("all_in_one_mail_prefs", Context.MODE_PRIVATE)
				var rangesCategoriesArrangement = mutableListOf<Range>()
				val stringRangesCategoriesArrangement = sharedPrefCategoriesArrangement.getString(AppStorage.SettingsKey.ARR_CATEGORIES_POSITION.key, null)
				if (stringRangesCategoriesArrangement != null) {
					rangesCategoriesArrangement = Gson().fromJson(stringRangesCategoriesArrangement, object : TypeToken<ArrayList<Range>>() {}.type)
				}
				// This works like the bookmark mappings, but start is matched against Folder.id
				// and end becomes the folder's position.
				for (range in rangesCategoriesArrangement) {
					for (category in myApplication.categories) {
						if (range.start == category.id) {
							category.position = range.end
							break
						}
					}
				}

				// Current App Id
				if (myApplication.currentAppId != AppStorage.SettingsKey.CURRENT_APP_ID.defaultValue) {
					// currentApp becomes null when the stored id is not in the filtered list, for
					// example an id from a category that is filtered out.
					myApplication.currentApp = myApplication.apps.firstOrNull {it.id == myApplication.currentAppId}
					// With "open last app" on, the last opened app opens, unless a shortcut chose one
					if (myApplication.openCurrentApp && myApplication.lastApp == null) {
						myApplication.lastApp = myApplication.currentApp
					}
				}

				println ("KAI: openMainActivity")
				// With no bookmarks the error text is shown and the splash stays open; launchDone
				// is still set below, so no later retry happens.
				if (myApplication.apps.size <= 0) {
					val textViewError = findViewById<TextView>(R.id.textViewSplashError)
					textViewError.visibility = View.VISIBLE
				}
				else {
					// This is false only on the shortcut fast path, which opens the bookmark
					// without any lock step.
					if (waitForDelay) {
						// Lock type 1: device credentials, 2: app password, 0: no lock.
						when (myApplication.screenLock.value) {
							1 -> {
								// The flag is saved before the lock is shown so the next shortcut
								// launch cannot use the fast path while a lock is configured.
								markScreenLockRequested()
								println("KAI: ScreenLockHelper.showScreenLockSystem")
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
									// Without a secure keyguard there is nothing to confirm, so the
									// app opens.
									if (keyguardManager.isKeyguardSecure) {
										val intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.app_name), getString(R.string.message_unlock_the_app))
										// Request code 99 is the value onActivityResult checks
										// before opening the app.
										startActivityForResult(intent, 99)
									}
									else {
										openActivityOrShortcut()
									}
								}
							}
							2 -> {
								markScreenLockRequested()
								ScreenLockPasswordActivity.show(this, ScreenLockPasswordActivity.State.UNLOCK)
								// The splash closes here; what follows the password check is left
								// to ScreenLockPasswordActivity.
								finish()
							}
							0 -> {
								openActivityOrShortcut()
							}
						}
					}
					else {
						openActivityOrShortcut()
					}
				}

				// The flag is set after every outcome, including the error case and the screens
				// started above.
				launchDone = true
			}
		}, delayMillis)
	}

	/**
	 * Of the ItemListener callbacks, only onAppLaunched does work here; the others are empty
	 * because the splash only records a launch.
	 */
	override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {

	}

	override fun onFavoriteAdded(app: Bookmark) {

	}

	override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {

	}

	override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {

	}

	override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {

	}

	override fun onAppLaunched(app: Bookmark) {
		// The launch is logged as "app_open", and the splash finishes 99 ms later on the main
		// looper.
		AnalyticsLogger.logAppEvent(this, "app_open", app)

		Handler().postDelayed({
			finish()
		}, 99)
	}

	override fun onFavoriteRemoved(app: Bookmark) {

	}

	override fun onFoldersLoaded(arrResult: ArrayList<Folder>) {

	}

	override fun onClear() {

	}

	@Suppress("DEPRECATION")
	private fun openActivityOrShortcut() {
		println("KAI: openActivityOrShortcut")
		if (myApplication.lastApp != null) { // Click on shortcut icon.
			// The splash stays open here; recordLaunch reports back through onAppLaunched, which
			// finishes it.
			MyApplication.openApp(this, myApplication.lastApp!!)

			// The presenter is created here with this activity as its listener, so its launch
			// callback reaches onAppLaunched above.
			dataPresenter = MainPresenter(this, this)
			dataPresenter.recordLaunch(myApplication.lastApp!!)
		}
		else {
			// The splash finishes right away so that Back from the main screen does not return to
			// it.
			startActivity(Intent(this, MainTabbedActivity::class.java))
			finish()
		}
	}

	private fun markScreenLockRequested() {
		// The in-memory flag and the stored setting are both updated, so the current process and
		// the next onCreate agree.
		myApplication.screenLockRequested = true
		AppStorage.saveScreenLockRequested(this, true)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		println("KAI: onActivityResult")
		when (requestCode) {
			// Only RESULT_OK continues; a cancelled credential check leaves the splash on screen
			// with nothing scheduled, because launchDone is already true.
			99 -> {
				if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
					openActivityOrShortcut()
				}
			}
			else -> {
				// Any other request code is passed on to the base class unchanged.
				super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}
}
