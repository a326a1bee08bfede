/*
 * Feeds the pager from one list of fragments: the page count, the fragment at a position and the
 * tab title all come from that list, index for index. The list is stored as given, so the caller
 * and the pager share it.
 */
package app.contextmenu;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import m.a.a.a.h.viewholder.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<BaseFragment> fragments;
    public final Context context;

    public TabPagerAdapter(Context context, ArrayList<BaseFragment> fragments, FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the
        // other pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragments, "arrFragments");
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The stored instance itself is returned. A position outside the list throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    /**
     * Each fragment keeps the string resource of its tab title in titleRes.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(fragments.get(position).getTitleRes());
    }
}
