/*
 * Handles broadcasts from the export service by reading EXPORT_FILE_PATH, which may be null, and
 * forwarding it to the current Activity_1_top instance: the export action opens its export dialog
 * and the model-change action opens its send dialog.
 */
package tormetec.tokyo.gasoline_cost_record.export_file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/* Service からのブロードキャストを受け取る */
public class Export_BroadcastReceiver extends BroadcastReceiver {

	 @Override
	    public void onReceive(Context context, Intent intent) {
		 
		String filepath = intent.getStringExtra("EXPORT_FILE_PATH");
	    
	    Activity_1_top form = Activity_1_top.getInstance();
		
		if(intent.getAction().equals("EXPORT_Service_Action_gasolin2")){
		 
			form.showExportDialog(filepath);
		 	 
		   }
		   
		if(intent.getAction().equals("MODEL_CHANGE_Service_Action_gasolin")){
			
			form.showSendDialog(filepath);
		}	
	 }
	
}
