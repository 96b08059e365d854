/*
 * Supplies a prebuilt list of fragments to a ViewPager2 hosted in a parent fragment. Pages are
 * looked up by index, and the page count is the list size.
 */
package com.zenveza.calculate.qsix.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenveza.calculate.qsix.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * The list is stored as given with no null substitution, so callers must pass a non-null list
     * before the pager asks for its count.
     */
    protected FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }
}
