/*
 * Shows a read-only summary of a record (date, shop, content, fee) and stores it on confirmation.
 * Every value except the car id comes from the argument bundle that RecordEditDialogFragment
 * passes on. The car id comes from SettingsStore. The positive button inserts one row through
 * GasolineCostDatabase and then asks the hosting Activity_1_top to refresh. The negative button
 * only closes the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
   private AlertDialog.Builder builder;
   private String fee;
   private String shop;
   private String timestamp;
   private String content;
   private String type;
   private int carId;
   private int koumokuId;
   private int newDataFromTable;


   public ConfirmDialogFragment() {
   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      SettingsStore prefs = new SettingsStore(this.getActivity());
      Bundle arguments = this.getArguments();
      if(null != arguments) {
         this.timestamp = arguments.getString("TIMESTAMP");
         // If their keys are missing, the fee (PRICE) defaults to "1" and the type to "工賃".
         this.fee = arguments.getString("PRICE", "1");
         this.content = arguments.getString("CONTENT");
         this.shop = arguments.getString("SHOP");
         this.type = arguments.getString("TYPE", "工賃");
         // The car id is taken from SettingsStore.getId, not from the arguments.
         this.carId = prefs.getId();
         this.koumokuId = arguments.getInt("FREE_KOUMOKU_ID");
         this.newDataFromTable = arguments.getInt("NEW_DATA_FROM_TABLE", 0);
      }

      this.builder = new AlertDialog.Builder(this.getActivity());
      // The title joins the finished label and the record type, which is 工賃 when TYPE is absent.
      this.builder.setTitle(this.getResources().getString(R.string.finished) + " " + this.type);
      this.builder.setPositiveButton(this.getResources().getString(R.string.program_routine1), this);
      this.builder.setNegativeButton(this.getResources().getString(R.string.do_cancel), this);
      View dialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_mokuro, null);
      TextView textView = dialogView.findViewById(R.id.contentText);
      // Needs a TIMESTAMP of at least ten characters shaped yyyy-MM-dd, as DatePickerFragment
      // writes it. Missing arguments or a missing timestamp make this line throw. The three parts
      // are rejoined with year, month and day markers.
      String[] dateForm = this.timestamp.substring(0, 10).split("-");
      String date = dateForm[0] + "年" + dateForm[1] + "月" + dateForm[2] + "日";
      // The fee is shown as the string stored under PRICE, followed by the yen unit.
      String info = "[年月日] " + date + "\n" + "[店名 業者名] " + this.shop + "\n" + "[作業内容] " + this.content + "\n" + "[工賃] " + this.fee + " 円 " + "\n";
      textView.setText(info);
      this.builder.setView(dialogView);
      return this.builder.create();
   }

   public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
   }

   public void onClick(DialogInterface dialog, int button) {
      // Other buttons do nothing here.
      if(button == DialogInterface.BUTTON_POSITIVE) {
         GasolineCostDatabase dbAdapter = new GasolineCostDatabase(this.getActivity());
         // Content and fee are inserted as the strings that were typed, and the literal "1" and
         // three empty strings fill the remaining parameters. The host must be Activity_1_top, or
         // the cast throws.
         dbAdapter.insertMenteRecord(this.timestamp, this.carId + "", this.content, this.fee, "1", this.shop, this.type, "", "", "");
         ((Activity_1_top)this.getActivity()).refreshContent();
      }

   }
}
