/*
 * Runs a CSV export on the IntentService worker thread: onHandleIntent unpacks the nested Bundle,
 * exportFromBundle picks the database query by table name, and writeRows appends the rows to a
 * file under the app's external files directory. After each request, even one that found no rows,
 * a broadcast carrying exportPath goes to the app's own package so the activity learns the
 * outcome. exportPath is the instance state these methods share.
 */
package tormetec.tokyo.gasoline_cost_record.export_file;

import au.com.bytecode.opencsv.CSVWriter;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;

public class Export_IntentService extends IntentService{

	private String fileSeparator = File.separator;
	/**
	 * Set by createExportFile when storage is mounted and cleared by a failed write; otherwise it
	 * keeps whatever value it already had.
	 */
	private String exportPath;
	
    public Export_IntentService() {
        super("");
    }
    
    private File createExportFile(String export_file_name,String add_name){
		
	    
	    String app_name= getPackageName();

	    String export_fpath = fileSeparator+export_file_name;
	    
    
		String state = Environment.getExternalStorageState();
	 
		// SDカードが挿入されているか確認
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// 外部ストレージのアプリ専用フォルダのパスを取得
		   	exportPath = getApplicationContext().getExternalFilesDir(null).getPath();
			// For a file name a.csv this yields the external files directory plus /a.csv;
			// separators inside the name become subfolders, which mkdirs creates.
			exportPath=exportPath + export_fpath;
	  	    
			/** CSVファイル生成 **/
			File file = new File(exportPath);

			// ディレクトリが無い場合は自動生成
			File dir = file.getParentFile();
			dir.mkdirs();
			// Only the directories exist at this point; the file itself is created by the
			// FileOutputStream in writeRows.
			return file;
		}else{
		 
			return null;
		}
	
	    }


	
	
private void writeRows(ArrayList rows,File file,String char_set) {

	try {

		// A null file means storage was not mounted, and throwing routes it through the same catch
		// as a failed write. The stream opens in append mode, so exporting to an existing name
		// adds rows after the old content; an unknown char_set name fails as
		// UnsupportedEncodingException, which is also an IOException.
		if (file == null) throw new IOException("external storage is not mounted");
		// CSV書き込み用オブジェクトの作成
		CSVWriter writer = new CSVWriter(new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(file, true), char_set)));

		for (int co = 0; co < rows.size(); co++) {
			writer.writeNext((String[])rows.get(co));
		}
	
	    // ストリームのクローズ
		writer.close();
		// CSVWriter writes through a PrintWriter, which keeps its write errors to itself.
		if (writer.checkError()) throw new IOException("writing " + file + " failed");
	
	
	} catch (IOException ex) {
		// No media scan; the completion broadcast carries no path, which shows the error toast.
		ex.printStackTrace();
		exportPath = null;
		return;
	}

	Uri file_uri = Uri.fromFile(file);
	// メディアスキャンを要求
	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file_uri);
	// This is reached only after a successful write, so the media scan is requested just for
	// complete files.
	sendBroadcast(intent);
}

public void exportFromBundle(Bundle bundle){
		
    String TIMESTAMP=bundle.getString("TIMESTAMP");
    String add_name = bundle.getString("ADD_NAME");
    String char_set=bundle.getString("OS"); //文字コード（OS)
    String all_memo=bundle.getString("ALL_MEMO", "");
    String file_name=bundle.getString("FILE_NAME");
    
    int menu_id= bundle.getInt("MENU_ID");
    String table=bundle.getString("TABLE");
    String table_abbreviation=bundle.getString("TYPE");

    
    ArrayList export_rows=null;
    GasolineCostDatabase maindb = new GasolineCostDatabase(this);
 
    // Only T_FOOD_MEMO and T_MENTE are recognised; any other table leaves export_rows null, and
    // the export ends after logging.
    if(table.equals("T_FOOD_MEMO"))export_rows=maindb.getFoodExportRows(TIMESTAMP, menu_id);
    
    if(table.equals("T_MENTE"))export_rows=maindb.getMenteExportRows(TIMESTAMP, menu_id,table_abbreviation);
    
    
    if(export_rows==null){
    	Log.v("runExport", "data null");
    	return;
    	}
    //rowsをcsvファイルに書き込み
    
    File file = createExportFile(file_name,add_name);
    writeRows(export_rows,file,char_set);
}
/*Intent作成、ブロードキャスト送信*/
private void returnToActivity(){
	Intent returnIntent = new Intent();
	returnIntent.putExtra("EXPORT_END", "DONE EXPORT");
	// This is null if no file has been built during this service's life.
	// A failed write sets it back to null.
	returnIntent.putExtra("EXPORT_FILE_PATH", exportPath);
	returnIntent.setAction("EXPORT_Service_Action_gasolin2");
	returnIntent.setPackage("tormetec.tokyo.gasoline_cost_record");
	this.sendBroadcast(returnIntent);
}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		Bundle return_bundle=bundle.getBundle("Bundle");
		
		
		exportFromBundle(return_bundle);
		returnToActivity();
		
	}
}
