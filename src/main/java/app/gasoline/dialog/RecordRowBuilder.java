/*
 * Builds the toll-record list views from a list of Bundles, one row per record showing date, road
 * name, route, fee and remarks. The row and each of its five text views send taps to onRowClick,
 * which opens RecordActionDialog with that row's own Bundle as arguments. Long presses on the text
 * views go to onRowLongClick, which does nothing. buildList wraps the rows in a section layout and
 * hides the section when there are no records.
 */
package app.gasoline.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordRowBuilder {
    private SettingsStore settings;
    private List records;
    private boolean useCelsius;
    private Activity_1_top activity;
    private int mode;

    public RecordRowBuilder(List list, Activity_1_top activity_top, int mode) {
        records = list;
        activity = activity_top;
        this.mode = mode;
        useCelsius = PreferenceManager.getDefaultSharedPreferences(activity_top).getBoolean("temperature", true);
        settings = new SettingsStore(activity);
    }

    private void onRowLongClick(Bundle bundle) {
    }

    /**
     * Writes the flag and the activity name into the record's own Bundle, so these entries stay on
     * the Bundle held in the records list and reach RecordActionDialog and any dialog it opens
     * from the same arguments.
     */
    private void onRowClick(Bundle bundle) {
        bundle.putBoolean("FLG_TABLE_CLICK", true);
        bundle.putString("ACTIVITY", activity.getLocalClassName());
        RecordActionDialog dialog = new RecordActionDialog();
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "seelct");
    }

    /**
     * Every listener captures this row's Bundle, so a tap anywhere on a row opens the dialog for
     * that record.
     */
    private LinearLayout buildRow(final Bundle row) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.row_toll_record, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        String timestamp = row.getString("TIMESTAMP", "");
        TextView dateTextView = layout.findViewById(R.id.toll_date);
        // A 10-character timestamp is shown whole; any other length must be at least 16
        // characters, and a yyyy-MM-dd HH:mm:ss value shows as MM-dd HH:mm, keeping its dashes,
        // unlike RecordActionDialog's title.
        if (timestamp.length() == 10) {
            dateTextView.setText(timestamp);
        } else {
            dateTextView.setText(timestamp.substring(5, 16));
        }
        // Each text view gets the same click handler as the row, so a tap opens the dialog
        // whichever part of the row it lands on.
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        dateTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordRowBuilder.this.onRowLongClick(row);
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            }
        });
        TextView nameTextView = layout.findViewById(R.id.toll_name);
        String name = row.getString("NAME");
        nameTextView.setText(name);
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        nameTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordRowBuilder.this.onRowLongClick(row);
                return true;
            }
        });
        TextView routeTextView = layout.findViewById(R.id.toll_route);
        // Source and destination sit on two lines; a missing key is concatenated as the text
        // "null".
        String routeText = row.getString("SOURCE") + "\n" + row.getString("DISTINATION");
        routeTextView.setText(routeText);
        routeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        routeTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordRowBuilder.this.onRowLongClick(row);
                return true;
            }
        });
        TextView feeTextView = layout.findViewById(R.id.toll_fee);
        String fee = row.getString("FEE");
        // The fee is shown with the yen suffix, which RecordActionDialog also uses.
        feeTextView.setText(fee + "円");
        feeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        feeTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordRowBuilder.this.onRowLongClick(row);
                return true;
            }
        });
        TextView memoTextView = layout.findViewById(R.id.toll_memo);
        String memo = row.getString("REMARKS");
        memoTextView.setText(memo);
        memoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRowBuilder.this.onRowClick(row);
            }
        });
        memoTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordRowBuilder.this.onRowLongClick(row);
                return true;
            }
        });
        return layout;
    }

    /**
     * Requires a non-null records list whose elements are all Bundles; any other element type
     * fails the cast.
     */
    LinearLayout buildList() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.section_toll_list, null);
        LinearLayout container = layout.findViewById(R.id.toll_rows);
        // Clears any rows the layout file itself contains before adding the built rows.
        container.removeAllViews();
        if (records.size() != 0) {
            // All rows are built first and then added in the same order, so the list keeps the
            // order of the records.
            List rowViews = new ArrayList();
            for (Object obj : records) {
                Bundle bundle = (Bundle) obj;
                rowViews.add(buildRow(bundle));
            }
            for (Object obj : rowViews) {
                LinearLayout rowLayout = (LinearLayout) obj;
                container.addView(rowLayout);
            }
        } else {
            // An empty list hides the whole section instead of showing an empty frame.
            layout.setVisibility(View.GONE);
        }
        return layout;
    }
}
