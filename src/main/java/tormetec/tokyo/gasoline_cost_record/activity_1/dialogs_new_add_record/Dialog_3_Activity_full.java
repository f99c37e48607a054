package tormetec.tokyo.gasoline_cost_record.activity_1.dialogs_new_add_record;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;

import app.entry.dialogs.DatePickerDialogFragment;

import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class Dialog_3_Activity_full extends BaseActivity{
	
	@Override
	public void notifyFragmentUpdate(){
        // Only sets the UPDATE_FRAGMENT preference to YES_UPDATE; nothing is refreshed directly
        // here.
        SettingsStore settingsStore=new SettingsStore(this);
        settingsStore.setStringPreference("UPDATE_FRAGMENT", "YES_UPDATE");
	}
	
	/**
	 * Builds a new DatePickerDialogFragment on every call and places it in framelayerout5.
	 */
	private void showFragment(Bundle bundle) {
		q_2 fragmentTransaction = G().m();
		fragmentTransaction.r(4097);
		Fragment fragment = new DatePickerDialogFragment();
		fragment.K1(bundle);
		fragmentTransaction.b(R.id.framelayerout5, fragment).g();
		
		
	    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_3_full_screen);
        Intent intent = getIntent();
        // This is null when the starting Intent has no extras; it is passed to the picker as is.
        Bundle bundle = intent.getExtras();
         
        P().k();
        addBannerAd("ca-app-pub-0000000000000000/0000000000");
        // Show the dialog.
        showFragment(bundle);

        
    }
	

}
