/*
 * Serves the pager one fragment per position, from a list that the caller hands in and keeps a
 * reference to.
 */
package com.jalmetix.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager's pages, one fragment per menu.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList fragments;

	public MenuPagerAdapter(FragmentManager manager, ArrayList fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void release() {
		// Empties the caller's own list, so getCount then returns 0.
		fragments.clear();
	}
}
