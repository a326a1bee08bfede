package app.contextmenu;

import android.content.Context;

import java.util.ArrayList;

import l.l.d.r_2;
import l.l.d.w;

import m.a.a.a.h.viewholder.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pager adapter whose page count is the size of the fragment list it was given.
 */
public final class TabPagerAdapter extends w {
    public final ArrayList<BaseFragment> fragments;
    public final Context context;

    /**
     * The list is kept as given, not copied, so changes to it change the page count.
     */
    public TabPagerAdapter(Context context, ArrayList<BaseFragment> fragments, r_2 fm) {
        super(fm, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragments, "arrFragments");
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
