/*
 * Feeds a fixed list of fragments, with optional tab titles, to a classic ViewPager. A null
 * fragment list is replaced by an empty one, so getCount returns 0 rather than failing. Titles are
 * used only when there is exactly one per fragment.
 */
package com.zenveza.calculate.qsix.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenveza.calculate.qsix.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {


    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;


    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }

    }

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;

    }

    @Override
    public int getCount() {
        return fragments.size();

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Hands back the instance held in the list at that index rather than building a new
        // fragment.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles apply only when the counts match. For example, 3 fragments with 2 titles falls
        // back to the PagerAdapter default, which returns null.
        if (this.titles != null && this.titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

}
