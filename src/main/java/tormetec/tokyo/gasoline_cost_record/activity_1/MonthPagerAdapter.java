/*
 * Supplies one ExpenseGraphFragment per record Bundle to a view pager, titling each page from that
 * Bundle's KEY_YEAR and KEY_MONTH values. setRecords has to run before the pager queries the
 * count, and getSavedFragment then looks up, by position, the fragment that instantiateItem last
 * recorded, or null for a position never instantiated.
 */
package tormetec.tokyo.gasoline_cost_record.activity_1;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.graph.ExpenseGraphFragment;

import java.util.List;

class MonthPagerAdapter extends FragmentStatePagerAdapter {
	private List<Bundle> records;
	SparseArray fragments = new SparseArray();

	public MonthPagerAdapter(FragmentManager fm, int behavior) {
		super(fm, behavior);
	}

	// Number of pages
	@Override
	public int getCount() {

		return records.size();
	}

	// Page title as "year.month"
	@Override
	public CharSequence getPageTitle(int position) {
		Bundle bundle = records.get(position);
		int year = bundle.getInt("KEY_YEAR");
		int month = bundle.getInt("KEY_MONTH");
		// The year is zero-padded to four digits and the month to two, so year 5 and month 3 give
		// "0005.03"; a missing key reads as 0.
		return String.format("%04d.%02d", year, month);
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
		Fragment fragment = new ExpenseGraphFragment();
		Bundle args = records.get(position);
		args.putInt("PAGER_POSITION", position);
		fragment.setArguments(args);

		return fragment;
	}

	public Fragment getSavedFragment(int position) {
		return (Fragment) fragments.get(position);
	}

	public void setRecords(List<Bundle> records) {
		this.records = records;
	}

}
