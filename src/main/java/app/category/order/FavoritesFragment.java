/*
 * Shows the favorites list as one shared fragment, reached through getInstance. The fragment also
 * serves as the adapter's row listener and as the drag target of the item touch helper. Each new
 * view starts with the loaded flag cleared and with the list, the placeholder and the add button
 * hidden. onStart then asks the main activity to refresh favorites with its current search text.
 * Setting the static pendingReload before the next start forces that refresh even if favorites are
 * already loaded. Drags reorder favorites in place and schedule a single delayed save through
 * AppOrderSaver.
 */
package app.category.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import m.a.a.a.e.model.Bookmark;
import app.adapter.AppAdapter;
import m.a.a.a.h.tabs.touch.ItemTouchCallback;
import m.a.a.a.h.viewholder.BaseFragment;
import m.a.a.a.h.viewholder.ListItem;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesFragment extends BaseFragment implements AppAdapter.AppAdapterListener, ItemTouchCallback {

    /**
     * Read and cleared in onStart. When it is set while the fragment is added, the loaded flag is
     * dropped, so favorites are fetched again.
     */
    public static boolean pendingReload;
    /**
     * Created on the first getInstance call and returned again on every later call, so all callers
     * share this fragment and its favorites list.
     */
    public static FavoritesFragment instance;
    /**
     * Rows in display order. onItemMove moves entries here so the list matches the drag.
     */
    public ArrayList<ListItem> favorites = new ArrayList<>();
    public AppAdapter adapter;
    public boolean touchHelperAttached;
    public Handler handler;
    /**
     * The save currently waiting on handler. Each move replaces it, so at most one save is queued.
     */
    public Runnable pendingSave;

    public FavoritesFragment() {
        setTitleRes(R.string.main_group_favorites);
        // The no-argument Handler is bound to the looper of the thread that constructs the
        // fragment, so delayed saves run on that thread.
        handler = new Handler();
    }

    public static FavoritesFragment getInstance() {
        // The first call creates the fragment. Later calls return the same object, even after its
        // view has been destroyed.
        if (instance == null) {
            instance = new FavoritesFragment();
        }
        FavoritesFragment favoritesFragment = instance;
        Intrinsics.checkNotNull(favoritesFragment);
        return favoritesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026orites, container, false)");
        setRootView(view);
        // The shared fragment outlives its activity: a new view is filled and gets a touch helper.
        setLoaded(false);
        touchHelperAttached = false;
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview_favorites);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.recyclerview_favorites");
        // The list and its empty placeholder both start hidden, and this method shows neither of
        // them.
        recyclerView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) getRootView().findViewById(R.id.layout_favorites_placeholder);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "rootView.layout_favorites_placeholder");
        linearLayout.setVisibility(View.GONE);
        ((FloatingActionButton) getRootView().findViewById(R.id.fab_add_to_favorites)).hide();
        return getRootView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((FloatingActionButton) getRootView().findViewById(R.id.fab_add_to_favorites)).setOnClickListener(
                new AddFavoriteClickListener(this));
        // pendingReload is consumed only while the fragment is added. Otherwise it stays set for a
        // later start.
        if (isAdded() && pendingReload) {
            pendingReload = false;
            setLoaded(false);
        }
        // A refresh runs whenever nothing is loaded, for example after a new view or after
        // pendingReload was consumed. It uses the search text held by the main activity at that
        // moment.
        if (isAdded() && !getLoaded()) {
            MainTabbedActivity mainActivity = getMainActivity();
            mainActivity.refreshFavorites(getMainActivity().getSearchText());
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // Any open context menu is closed before the list changes.
        activity.closeContextMenu();
        ArrayList<ListItem> arrayList = this.favorites;
        // remove returns the dragged item and add reinserts it at the target. For example, moving
        // 0 to 2 in [A, B, C] first leaves [B, C], then gives [B, C, A].
        arrayList.add(toPosition, arrayList.remove(fromPosition));
        RecyclerView.Adapter favoritesAdapter = this.adapter;
        // While no adapter is set, the data still moves but no view is notified.
        if (favoritesAdapter != null) {
            favoritesAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        // save the new order once the dragging has paused for a second
        this.handler.removeCallbacks(this.pendingSave);
        // Every move cancels the earlier save. A drag of five quick steps within a second
        // therefore ends in one save of the final order.
        this.pendingSave = new AppOrderSaver(this);
        this.handler.postDelayed(this.pendingSave, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onAppClick(View view, Bookmark app) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(app, "app");
        MainTabbedActivity mainActivity = getMainActivity();
        mainActivity.openAppIfConnected(app);
    }

    @Override
    public void onAppCheckChanged(View view, Bookmark app, boolean checked) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(app, "app");
    }
}
