/*
 * Full-screen activity that hides its action bar, shows a banner ad and hosts a
 * DatePickerDialogFragment in q_3_fragmentContainer, handing the launching intent's extras to that
 * fragment as its arguments. notifyFragmentUpdate records a flag through SettingsStore instead of
 * acting on any fragment directly.
 */
package tormetec.tokyo.gasoline_cost_record.activity_1.dialogs_new_add_record;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.entry.dialogs.DatePickerDialogFragment;

import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class Dialog_3_Activity_full extends BaseActivity{
	
	@Override
	public void notifyFragmentUpdate(){
        SettingsStore settingsStore=new SettingsStore(this);
        settingsStore.setStringPreference("UPDATE_FRAGMENT", "YES_UPDATE");
	}
	
	/**
	 * Builds a new DatePickerDialogFragment on every call and places it in q_3_fragmentContainer.
	 */
	private void showFragment(Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		Fragment fragment = new DatePickerDialogFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.q_3_fragmentContainer, fragment).commit();
		
		
	    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_3_full_screen);
        Intent intent = getIntent();
        // This is null when the intent carries no extras, and the fragment then receives null
        // arguments.
        Bundle bundle = intent.getExtras();
         
        getSupportActionBar().hide();
        addBannerAd("ca-app-pub-0000000000000000/0000000000");
        // Show the dialog.
        if (savedInstanceState == null) {
            showFragment(bundle);
        }

        
    }
	

}
