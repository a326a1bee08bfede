/*
 * Keeps the app settings in one private SharedPreferences file and copies them into the
 * application object at start. Each SettingsKey entry ties a preference key to a value type and a
 * default. Its value getter reads ints and booleans natively and decodes everything else from Gson
 * JSON with the type tokens. Its save method writes values the same way and removes the key when
 * given null. The SharedPreferences handle is cached by the first prefs call, which loadSettings
 * or any save makes, so any read before that returns only defaults.
 */
package m.a.a.a.g.typetoken

import android.content.Context
import android.content.SharedPreferences
import br.com.meldedex.allinone.app.MyApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import m.a.a.a.e.count.Count
import m.a.a.a.e.index.Index
import m.a.a.a.e.range.Range
import m.a.a.a.e.sort.SortMode
import m.a.a.a.e.subscription.Subscription
import m.a.a.a.e.theme.ThemeStyle

/**
 * Saved settings. Every value lives in the SharedPreferences file [PREFS_NAME]: ints and booleans as
 * themselves, everything else as Gson JSON read back with the type tokens of this package.
 */
object AppStorage {
    /**
     * Tests open this same file name directly to check what was written.
     */
    const val PREFS_NAME = "all_in_one_mail_prefs"

    /** Launch dates are kept to the millisecond, so the "recent" order survives a restart. */
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()

    /** Set by [loadSettings]; until then [SettingsKey.value] gives the defaults. */
    private var preferences: SharedPreferences? = null

    /**
     * The type decides how a value is stored. Only the primitive Int and Boolean classes are
     * stored natively, so a String entry such as the lock password is stored as a JSON string.
     */
    enum class SettingsKey(val key: String, private val type: Type, private val default: () -> Any?) {
        /**
         * By default groups 0 and 1 are checked, and on the next line both are expanded.
         */
        ARR_CHECKED_GROUP("checked_groups", IndexListType().type, { arrayListOf(Index(0), Index(1)) }),
        MAP_EXPANDED_GROUP("expanded_groups", IntBooleanMapType().type, { hashMapOf(0 to true, 1 to true) }),
        SORT_BY("sort_by", SortMode::class.java, { SortMode(0) }),
        ADD_TO_FAVORITES_SORT_BY("add_to_favorites_sort_by", SortMode::class.java, { SortMode(5) }),
        THEME("theme", ThemeStyle::class.java, { ThemeStyle(0) }),
        CURRENT_TAB("current_tab", Int::class.java, { 0 }),
        SCREEN_LOCK("screen_lock", Count::class.java, { Count(0) }),
        /**
         * The null default means there is no password until one is saved.
         */
        SCREEN_LOCK_PASSWORD("screen_lock_password", String::class.java, { null }),
        SCREEN_LOCK_REQUESTED("screen_lock_requested", Boolean::class.java, { false }),
        OPEN_CURRENT_APP("open_current_app", Boolean::class.java, { false }),
        CURRENT_APP_ID("current_app_id", Int::class.java, { -1 }),
        ARR_FAVORITE_APPS("favorite_apps", SortListType().type, { ArrayList<Subscription>() }),
        ARR_POSITION("positions", RangeListType().type, { ArrayList<Range>() }),
        ARR_FAVORITES_POSITION("favorites_positions", RangeListAltType().type, { ArrayList<Range>() }),
        ARR_CATEGORIES_POSITION("categories_positions", RangeListCopyType().type, { ArrayList<Range>() });

        /** A new copy of the default each time, so callers may change it. */
        val defaultValue: Any? get() = default()

        /** The saved value, or the default when nothing is saved. */
        val value: Any?
            get() {
                val prefs = preferences ?: return defaultValue
                if (!prefs.contains(key)) return defaultValue
                // Int::class.java is the primitive int class, the same object the entries pass in,
                // so the match is on the declared type and not on the stored value.
                return when (type) {
                    // The fallback 0 here, and false below, are never returned, because the key
                    // was checked to exist just above.
                    Int::class.java -> prefs.getInt(key, 0)
                    Boolean::class.java -> prefs.getBoolean(key, false)
                    else -> prefs.getString(key, null)?.let { gson.fromJson<Any>(it, type) }
                }
            }

        /**
         * A null value removes the key, so the next read falls back to the default. For example,
         * saving a null lock password makes value return null again.
         */
        fun save(context: Context, value: Any?) {
            val editor = prefs(context).edit()
            when (value) {
                null -> editor.remove(key)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, gson.toJson(value, type))
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a read of value straight after sees the new data.
            editor.apply()
        }
    }

    /**
     * Besides returning the file, this caches it in preferences, which is what lets
     * SettingsKey.value read saved values.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).also { preferences = it }

    /** Reads every saved setting into the application object. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun loadSettings(context: Context, application: MyApplication) {
        // Called only to cache the preferences before the reads below.
        prefs(context)
        // These are unchecked casts. Gson builds the collections from the type tokens, so their
        // element types match the declared ones.
        application.groups = SettingsKey.ARR_CHECKED_GROUP.value as ArrayList<Index>
        application.expandedGroups = SettingsKey.MAP_EXPANDED_GROUP.value as HashMap<Int, Boolean>
        application.sortBy = SettingsKey.SORT_BY.value as SortMode
        application.addToFavoritesSortBy = SettingsKey.ADD_TO_FAVORITES_SORT_BY.value as SortMode
        application.theme = SettingsKey.THEME.value as ThemeStyle
        application.currentTab = SettingsKey.CURRENT_TAB.value as Int
        application.screenLock = SettingsKey.SCREEN_LOCK.value as Count
        application.screenLockPassword = SettingsKey.SCREEN_LOCK_PASSWORD.value as String?
        application.screenLockRequested = SettingsKey.SCREEN_LOCK_REQUESTED.value as Boolean
        application.openCurrentApp = SettingsKey.OPEN_CURRENT_APP.value as Boolean
        application.currentAppId = SettingsKey.CURRENT_APP_ID.value as Int
        // The app stats come from the favorite_apps key, where a pinned app is saved with
        // "enabled":true.
        application.appStats = SettingsKey.ARR_FAVORITE_APPS.value as ArrayList<Subscription>
    }

    /** Brings the application object in line with what is saved, after the settings were written. */
    @JvmStatic
    fun reloadApplication(context: Context, application: MyApplication) = loadSettings(context, application)

    /**
     * Each saver writes one key. For example, the A-to-Z choice of the add-to-favorites screen is
     * stored as {"sortType":3}.
     */
    @JvmStatic fun saveCheckedGroups(context: Context, groups: ArrayList<Index>) = SettingsKey.ARR_CHECKED_GROUP.save(context, groups)
    @JvmStatic fun saveExpandedGroups(context: Context, groups: HashMap<Int, Boolean>) = SettingsKey.MAP_EXPANDED_GROUP.save(context, groups)
    @JvmStatic fun saveSortBy(context: Context, sortBy: SortMode) = SettingsKey.SORT_BY.save(context, sortBy)
    @JvmStatic fun saveAddToFavoritesSortBy(context: Context, sortBy: SortMode) = SettingsKey.ADD_TO_FAVORITES_SORT_BY.save(context, sortBy)
    @JvmStatic fun saveTheme(context: Context, theme: ThemeStyle) = SettingsKey.THEME.save(context, theme)
    @JvmStatic fun saveCurrentTab(context: Context, tab: Int) = SettingsKey.CURRENT_TAB.save(context, tab)
    @JvmStatic fun saveScreenLock(context: Context, screenLock: Count) = SettingsKey.SCREEN_LOCK.save(context, screenLock)
    @JvmStatic fun saveScreenLockPassword(context: Context, password: String?) = SettingsKey.SCREEN_LOCK_PASSWORD.save(context, password)
    @JvmStatic fun saveScreenLockRequested(context: Context, requested: Boolean) = SettingsKey.SCREEN_LOCK_REQUESTED.save(context, requested)
    @JvmStatic fun saveOpenCurrentApp(context: Context, open: Boolean) = SettingsKey.OPEN_CURRENT_APP.save(context, open)
    @JvmStatic fun saveCurrentAppId(context: Context, id: Int) = SettingsKey.CURRENT_APP_ID.save(context, id)
    /** Launch stats and pins of the apps. */
    @JvmStatic fun saveAppStats(context: Context, stats: ArrayList<Subscription>) = SettingsKey.ARR_FAVORITE_APPS.save(context, stats)
    /** Places in the All grid: start = app id, end = place. */
    @JvmStatic fun savePositions(context: Context, positions: ArrayList<Range>) = SettingsKey.ARR_POSITION.save(context, positions)
    @JvmStatic fun saveFavoritesPositions(context: Context, positions: ArrayList<Range>) = SettingsKey.ARR_FAVORITES_POSITION.save(context, positions)
    @JvmStatic fun saveCategoriesPositions(context: Context, positions: ArrayList<Range>) = SettingsKey.ARR_CATEGORIES_POSITION.save(context, positions)
}
