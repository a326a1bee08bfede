/*
 * Fills a shared placeholder layout with the icon, title, description, colours and gravity for one
 * empty or error state, then shows it. All work happens in the constructor. Optional arguments are
 * first filtered through defaultMask. Click and pull-to-refresh behaviour are switched on only
 * when a listener is present. The state's ordinal then picks the content, and finally the given
 * views are hidden or revealed and the root view made visible. The object keeps its inputs in
 * final fields but has no methods, so showing another state means constructing a new
 * PlaceholderView on the root view.
 */
package app.ui.placeholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.meldedex.allinone.mail.R;

import br.com.meldedex.allinone.util.Util;

public final class PlaceholderView {
    /**
     * Root view supplied by the caller; every child looked up below must exist inside it, or the
     * casts and calls fail on a null reference.
     */
    public final View placeholderView;
    /**
     * Set to GONE at the end of construction; null means no views are hidden.
     */
    public final View[] hiddenViews;
    public final Context context;
    /**
     * Set to VISIBLE at the end of construction; null means no views are revealed.
     */
    public final View[] shownViews;
    /**
     * When non-null, makes the content container clickable with the theme's selectable background.
     */
    public final View.OnClickListener clickListener;
    /**
     * When non-null, enables the SwipeRefreshLayout and receives its refresh events; when null the
     * gesture is disabled.
     */
    public final SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Its ordinal selects the icon, texts, colours and gravity in the switch.
     */
    public final PlaceholderType type;

    /**
     * The switch matches ordinals 0 to 5 in this declaration order, so inserting or reordering
     * constants changes which content a value shows.
     */
    public enum PlaceholderType {
        NO_INTERNET_CONNECTION,
        FAILED_TO_LOAD,
        CATEGORY_NOT_FOUND,
        APPLICATION_NOT_FOUND,
        FAVORITES_BLANK,
        CATEGORY_LIST_BLANK
    }

    /**
     * Short form with no listeners and no views to hide or show: pull-to-refresh ends up disabled
     * and the container is not clickable.
     */
    public PlaceholderView(Context context, PlaceholderType placeholderType, View view) {
        this(context, placeholderType, view, null, null, null, null, 0);
    }

    /**
     * Passes mask 0, so every argument given here is kept as is; shownViews is always null from
     * this constructor.
     */
    public PlaceholderView(Context context, PlaceholderType placeholderType, View view, View.OnClickListener onClickListener, SwipeRefreshLayout.OnRefreshListener onRefreshListener, View[] hiddenViews) {
        this(context, placeholderType, view, onClickListener, onRefreshListener, hiddenViews, null, 0);
    }

    // Set bits in defaultMask make the matching optional argument fall back to null.
    public PlaceholderView(Context context, PlaceholderType placeholderType, View view, View.OnClickListener onClickListener, SwipeRefreshLayout.OnRefreshListener onRefreshListener, View[] hiddenViews, View[] shownViews, int defaultMask) {
        // Stored as given; context is used only for the theme lookup below.
        this.context = context;
        this.type = placeholderType;
        this.placeholderView = view;
        // Each mask bit clears one optional argument: 8 the click listener, 0x10 the refresh
        // listener, 0x20 the views to hide. For example, a mask of 0x18 drops both listeners but
        // keeps hiddenViews.
        this.clickListener = (defaultMask & 8) != 0 ? null : onClickListener;
        this.refreshListener = (defaultMask & 0x10) != 0 ? null : onRefreshListener;
        this.hiddenViews = (defaultMask & 0x20) != 0 ? null : hiddenViews;
        // 0x40 drops the views to reveal.
        this.shownViews = (defaultMask & 0x40) != 0 ? null : shownViews;
        LinearLayout linearLayout = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
        // The container is gone while it is being reconfigured. It is made visible again only
        // after the switch below has set its content.
        linearLayout.setVisibility(View.GONE);
        // Without a listener the container is made non-clickable, loses its background, and has
        // any listener previously set on it cleared.
        if (this.clickListener == null) {
            LinearLayout linearLayout2 = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
            linearLayout2.setClickable(false);
            LinearLayout linearLayout3 = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
            linearLayout3.setBackground(null);
            ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setOnClickListener(null);
        } else {
            // Resolves the theme's selectableItemBackground attribute to a resource id, so a tap
            // on the container gets the theme's pressed feedback.
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            LinearLayout linearLayout4 = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
            linearLayout4.setClickable(true);
            ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setBackgroundResource(typedValue.resourceId);
            ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setOnClickListener(this.clickListener);
        }
        // With a refresh listener the swipe gesture is enabled; without one it is disabled, so
        // pulling does nothing.
        if (this.refreshListener != null) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.placeholderView.findViewById(R.id.swiperefresh_placeholder);
            swipeRefreshLayout.setEnabled(true);
        } else {
            SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) this.placeholderView.findViewById(R.id.swiperefresh_placeholder);
            swipeRefreshLayout2.setEnabled(false);
        }
        ((SwipeRefreshLayout) this.placeholderView.findViewById(R.id.swiperefresh_placeholder)).setOnRefreshListener(this.refreshListener == null ? null : this.refreshListener);
        // Every case sets both text colours, the gravity, the image and both texts, so nothing
        // from an earlier state shown on the same view is left over.
        switch (this.type.ordinal()) {
            // Only the no-connection state uses grey text.
            case 0:
                TextView textView = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView, R.color.grey_text);
                TextView textView2 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView2, R.color.grey_text);
                ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setGravity(Gravity.CENTER);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_portable_wifi_off_128dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_no_connection_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_no_connection_description);
                break;
            // Failed-to-load is also centred, with the normal text colour.
            case 1:
                TextView textView3 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView3, R.color.text_color);
                TextView textView4 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView4, R.color.text_color);
                LinearLayout linearLayout5 = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
                linearLayout5.setGravity(Gravity.CENTER);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_do_not_disturb_128dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_failed_to_load_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_failed_to_load_description);
                break;
            // TOP | CENTER_HORIZONTAL pins this and the later states
            // to the top.
            case 2:
                // Category-not-found and application-not-found share the image and the description
                // string; only the title differs.
                TextView textView5 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView5, R.color.text_color);
                TextView textView6 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView6, R.color.text_color);
                ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_not_found_64dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_category_not_found_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_not_found_description);
                break;
            case 3:
                TextView textView7 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView7, R.color.text_color);
                TextView textView8 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView8, R.color.text_color);
                ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_not_found_64dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_application_not_found_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_not_found_description);
                break;
            case 4:
                // Favorites and, in case 5, the category list keep the not-found image but use
                // their own title and description.
                TextView textView9 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView9, R.color.text_color);
                TextView textView10 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView10, R.color.text_color);
                ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_not_found_64dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_favorites_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_favorites_description);
                break;
            case 5:
                TextView textView11 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title);
                Util.setTextColorRes(textView11, R.color.text_color);
                TextView textView12 = (TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description);
                Util.setTextColorRes(textView12, R.color.text_color);
                ((LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                ((ImageView) this.placeholderView.findViewById(R.id.imageview_placeholder_image)).setImageResource(R.drawable.ic_not_found_64dp);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_title)).setText(R.string.placeholder_category_list_title);
                ((TextView) this.placeholderView.findViewById(R.id.textview_placeholder_description)).setText(R.string.placeholder_category_list_description);
                break;
        }
        LinearLayout linearLayout6 = (LinearLayout) this.placeholderView.findViewById(R.id.layout_placeholder_views);
        linearLayout6.setVisibility(View.VISIBLE);
        // Passed views are set to GONE, so they take no space while the placeholder is up.
        View[] viewsToHide = this.hiddenViews;
        // Null-checked because the short constructor and mask bit 0x20 leave it null; each entry
        // in it must be non-null.
        if (viewsToHide != null) {
            for (View hiddenView : viewsToHide) {
                hiddenView.setVisibility(View.GONE);
            }
        }
        // Applied after hiding, so a view listed in both arrays ends up VISIBLE.
        if (this.shownViews != null) {
            for (View shownView : this.shownViews) {
                shownView.setVisibility(View.VISIBLE);
            }
        }
        // The root is made visible last, after its content and the surrounding views are set.
        this.placeholderView.setVisibility(View.VISIBLE);
    }
}
