/*
 * Builds the app's analytics events and sends each one through logEvent, the only method here that
 * calls Firebase Analytics. The helpers differ in the fixed parameter keys they put into a fresh
 * Bundle, and some also fix the event name. For example, logSortBy(ctx, "name") sends sort_by with
 * sort_option_selected set to name.
 */
package m.a.a.a.h.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import m.a.a.a.e.model.Bookmark;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsLogger {
    public static final void logAppEvent(Context context, String event, Bookmark app) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(app, "app");
        Bundle params = new Bundle();
        // Only the bookmark's name is sent, under app_name.
        params.putString("app_name", app.name);
        logEvent(context, event, params);
    }
    public static final void logContextMenuEvent(Context context, String event, String contextMenuItem, Bookmark app) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(contextMenuItem, "contextMenuItem");
        Intrinsics.checkNotNullParameter(app, "app");
        Bundle params = new Bundle();
        // The chosen menu item and the bookmark's name travel in the same event.
        params.putString("context_menu_item", contextMenuItem);
        params.putString("app_name", app.name);
        logEvent(context, event, params);
    }
    /**
     * Unlike the other helpers, this method checks none of its arguments. Every other method ends
     * here with a Bundle it has just built.
     */
    public static final void logEvent(Context context, String event, Bundle params) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(analytics, "FirebaseAnalytics.getInstance(context)");
        analytics.logEvent(event, params);
    }
    /**
     * The caller chooses the event name, and the chosen item goes under menu_item.
     */
    public static final void logMenuEvent(Context context, String event, String menuItem) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        Bundle params = new Bundle();
        params.putString("menu_item", menuItem);
        logEvent(context, event, params);
    }
    /**
     * The event name is always screen_lock, and the caller supplies only the selected option.
     */
    public static final void logScreenLock(Context context, String screenLockOptionSelected) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenLockOptionSelected, "screenLockOptionSelected");
        Bundle params = new Bundle();
        params.putString("screen_lock_option_selected", screenLockOptionSelected);
        logEvent(context, "screen_lock", params);
    }
    /**
     * The event name is always sort_by, and the caller supplies only the chosen sort option.
     */
    public static final void logSortBy(Context context, String sortOptionSelected) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sortOptionSelected, "sortOptionSelected");
        Bundle params = new Bundle();
        params.putString("sort_option_selected", sortOptionSelected);
        logEvent(context, "sort_by", params);
    }
}
