/*
 * Pages through YearRecordsFragment instances, one per Bundle in the list from setRecords, which
 * must be set before the pager reads the count. Titles come from the KEY_YEAR_ONLY value followed
 * by a fixed suffix character, and each page's Bundle is reused as its fragment's arguments with
 * its position added.
 */
package tormetec.tokyo.gasoline_cost_record.activity_1;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.graph.YearRecordsFragment;

import java.util.List;

class YearPagerAdapter extends FragmentStatePagerAdapter {
	private List<Bundle> records;
	/**
	 * Holds the latest fragment per position, overwritten on each instantiation.
	 */
	SparseArray fragments = new SparseArray();

	public YearPagerAdapter(FragmentManager fm, int behavior) {
		super(fm, behavior);
	}

	// Number of pages
	@Override
	public int getCount() {

		return records.size();
	}

	// Page title as the year
	@Override
	public CharSequence getPageTitle(int position) {
		Bundle bundle = records.get(position);
		int year = bundle.getInt("KEY_YEAR_ONLY");
		// A Bundle without KEY_YEAR_ONLY reads as 0, giving a title of 0 plus the suffix.
		return String.valueOf(year) + "\u5e74";
	}

	// Keeps each created fragment by its position
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	// Creates the fragment for a page
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new YearRecordsFragment();
		Bundle args = records.get(position);
		args.putInt("PAGER_POSITION", position);
		fragment.setArguments(args);

		return fragment;
	}

	public void setRecords(List<Bundle> records) {
		this.records = records;
	}

}
