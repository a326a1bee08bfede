/*
 * Logs one search_for analytics event, with the captured search text under search_content, through
 * the Firebase Analytics instance for the main activity. The text is fixed when the runnable is
 * built, so a later post logs the search as it was then, not the field's current content.
 */
package app.contextmenu;

import android.os.Bundle;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

public final class SearchLogRunnable implements Runnable {

    public final MainTabbedActivity activity;
    public final String searchText;

    public SearchLogRunnable(MainTabbedActivity activity, String searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public final void run() {
        MainTabbedActivity activity = this.activity;
        String text = this.searchText;
        // These checks throw if either the activity or the text is null, before any event is
        // built.
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(text, "searchContent");
        Bundle params = new Bundle();
        params.putString("search_content", text);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(analytics, "FirebaseAnalytics.getInstance(context)");
        analytics.logEvent("search_for", params);
    }

}
