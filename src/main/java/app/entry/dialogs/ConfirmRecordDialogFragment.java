/*
 * Shows a read-only summary of a fuel record gathered by the earlier entry pages and, on confirm,
 * writes it to GasolineCostDatabase. onCreateDialog reads the shared argument bundle, parses the
 * date out of the timestamp and builds one key/value row per field. onClick then stores the date
 * in SettingsStore, inserts or updates the row, and hands control back to the host activity
 * through closeActivity. The dialog cannot be cancelled, so only its two buttons end it.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.activity_1.dialogs_new_add_record.Dialog_3_Activity_full;

public class ConfirmRecordDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Timestamp in "yyyy-MM-dd HH:mm:ss" form, as built by the date and time pickers; its first
     * ten characters give the date parts below.
     */
    private String timestamp;

    /**
     * Date parts are parsed once in onCreateDialog so onClick can store them without parsing
     * again.
     */
    private int year;
    private int month;
    private int day;

    private String fuelLiters;
    private String price;
    private String distance;
    private String stationName;
    private String memo;

    private SettingsStore prefs;
    /**
     * Car id read from SettingsStore; it is stored as text in each newly inserted row.
     */
    private int carId;
    /**
     * Row id to update, or -1 for a new record; -1 is also the fallback when the bundle has no
     * "NO" entry.
     */
    private int recordNo;

    private AlertDialog.Builder dialogBuilder;

    private LayoutInflater inflater;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();

        prefs = new SettingsStore(getActivity());

        // Read before the bundle so a new record is tied to whichever car the settings currently
        // hold.
        carId = prefs.getId();

        if (args != null) {

            timestamp = args.getString("TIMESTAMP");

            fuelLiters = args.getString("FOOD1");

            price = args.getString("FOOD2");

            distance = args.getString("FOOD3");

            stationName = args.getString("FOOD5", "");

            memo = args.getString("FOOD6", "");

            // The id travels as a string, so it is parsed here; a non-numeric value would throw
            // NumberFormatException.
            recordNo = Integer.parseInt(args.getString("NO", "-1"));
        }

        // Splitting the "yyyy-MM-dd" prefix on '-' gives three fields; for example, a month field
        // of "03" parses to 3.
        String[] yyyymmdd = timestamp.substring(0,10).split("-");
        year = Integer.parseInt(yyyymmdd[0]);
        month = Integer.parseInt(yyyymmdd[1]);
        day = Integer.parseInt(yyyymmdd[2]);

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.title_record_confirm));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.button_confirm), this);

        dialogBuilder.setNegativeButton(getResources().getString(R.string.button_cancel), this);

        inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.q_3_fragment_record_7, null);
        LinearLayout linearLayout = rootView.findViewById(R.id.q_3_fragment_confirm_list);

        // Rows appear in a fixed order: date, fuel, price and distance, then the optional station
        // and memo rows.
        addDateRow(linearLayout);

        addFuelRow(linearLayout);

        addPriceRow(linearLayout);

        addDistanceRow(linearLayout);

        // Station name and memo default to "" when read from the bundle, so an empty value
        // produces no row rather than a blank one.
        if (!TextUtils.isEmpty(stationName)) {

            addStationRow(linearLayout);
        }
        if (!TextUtils.isEmpty(memo)) {

            addMemoRow(linearLayout);
        }

        dialogBuilder.setView(rootView);
        // Blocks back presses and outside touches, so the host is only closed or refreshed through
        // onClick.
        setCancelable(false);

        Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    private void addDateRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("年月日");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        // Sixteen characters keep the date plus hours and minutes and drop the seconds, which the
        // time picker always writes as 00.
        textViewValue.setText(timestamp.substring(0,16));

        linearLayout.addView(item);
    }

    private void addStationRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("SS名/給油所");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        textViewValue.setText(stationName);

        linearLayout.addView(item);
    }

    private void addMemoRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("[備考]");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        textViewValue.setText(memo);

        linearLayout.addView(item);
    }

    private void addDistanceRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("累計走行距離");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        textViewValue.setText(distance + " km");

        linearLayout.addView(item);
    }

    private void addFuelRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("給油量");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        textViewValue.setText(fuelLiters + " L");

        linearLayout.addView(item);
    }

    private void addPriceRow(LinearLayout linearLayout) {

        View item = inflater.inflate(R.layout.q_3_listview_confirm_item, null);

        TextView textViewKey = item.findViewById(R.id.q_3_listview_confirm_item_textViewKey);
        textViewKey.setText("支払い金額");

        TextView textViewValue = item.findViewById(R.id.q_3_listview_confirm_item_textViewValue);
        textViewValue.setText(price + " 円");

        linearLayout.addView(item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            SettingsStore prefs = new SettingsStore(getActivity());

            // Uses the date parts parsed in onCreateDialog, for both new and edited records.
            prefs.setYearPager(year);

            prefs.setMonthPager(month);

            prefs.setDayPager(day);

            // -1 means there is no existing row, so a new one is inserted with carId; any other
            // value updates the row whose id is recordNo.
            if (recordNo == -1) {

                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

                // carId is turned into text by concatenation, and the last three arguments are
                // passed as empty strings.
                db.insertFoodMemo(timestamp, fuelLiters, price, distance, "" + carId, stationName, memo, "", "", "");
            }
            else if (recordNo != -1) {

                // 既存データ（ID = recordNo）を更新
                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

                db.updateFoodMemoFull(timestamp, fuelLiters, price, distance, stationName, memo, "" + recordNo);
            }

            // Runs after both the insert and the update paths.
            closeActivity();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            // Only the full-screen host is finished on cancel; under any other host the dialog
            // just closes and the host stays as it was.
            if (getActivity() instanceof Dialog_3_Activity_full)
            getActivity().finish();

        }
    }

    /**
     * Picks the follow-up by the host's class name: the full-screen entry activity is told to
     * update and then finished, and any other host is cast to Activity_1_top and refreshed in
     * place. This dialog must therefore only be shown from one of those two.
     */
    private void closeActivity() {

        String className = getActivity().getLocalClassName();

        if (className.contains("Dialog_3_Activity_full")) {

            Dialog_3_Activity_full activity = (Dialog_3_Activity_full) getActivity();
            activity.notifyFragmentUpdate();
            activity.finish();
        }
        else {
            // The quick path's host, Activity_1_top, refreshes its pages at once.
            ((Activity_1_top) getActivity()).refreshContent();
        }
    }

}
