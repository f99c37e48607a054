/*
 * Hosts a MenuListFragment in car_fragment_layer beneath a banner ad, and refreshCarFragment
 * rebuilds the list by swapping in a fresh fragment.
 */
package tormetec.tokyo.gasoline_cost_record.menu_car;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import menu.MenuListFragment;

import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.R;

public class MenuEditActivity extends BaseActivity{

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private MenuListFragment carFragment;
	
	/**
	 * Each call builds a new MenuListFragment that replaces the one in car_fragment_layer, and
	 * replaces the stored fields.
	 */
	private void showCarFragment() {

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		carFragment=new MenuListFragment();
		
		fragmentTransaction.replace(R.id.car_fragment_layer, carFragment);

		fragmentTransaction.commit();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_menu_edit_activity);
		
		// This runs even on recreation, so a restored fragment in the container is replaced by a
		// new one rather than kept.
		showCarFragment();
		
		addBannerAd("ca-app-pub-0000000000000000/0000000000");
		
	}
	
	/**
	 * Lets other code rebuild the list; the replace transaction is committed asynchronously, so
	 * the new fragment appears after this returns.
	 */
	public void refreshCarFragment() {

		showCarFragment();
	}
	
}
