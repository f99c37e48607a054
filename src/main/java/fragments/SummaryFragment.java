/*
 * Builds a two-level list from GasolineCostDatabase for the account id in SettingsStore. Group
 * titles come under the key GROUP_TITLE, and children have TITLE and SUMMARY keys. The list is
 * built once in onResume, and later resumes only call notifyDataSetChanged. Group and child clicks
 * parse fixed character positions out of the shown text to build a "yyyy-MM" or "yyyy-MM-dd"
 * prefix. A RecordListFragment for that prefix is then put into the rirekiFragmentRirekiList
 * container.
 */
package fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Shows records as expandable year groups. Tapping a group or a child replaces rirekiFragmentRirekiList
 * with a RecordListFragment for that month or day.
 */
public class SummaryFragment extends Fragment implements AdapterView.OnItemClickListener,
    ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View rootView;
    private SimpleExpandableListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // トップのメニューの表示をON
        setHasOptionsMenu(true);

        initTransaction();
    }

    /**
     * Get the FragmentManager and begin a transaction.
     */
    private void initTransaction() {
        // The child manager belongs to this fragment; the click handlers use the parent manager
        // instead to swap the list container.
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is cleared before inflating, so views left there by an earlier fragment
        // are removed.
        container.removeAllViews();
        Log.v("onCreateView", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_rireki_category, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupExpandableList(rootView);
    }

    private void setupExpandableList(View view) {
        GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

        // A database helper is made on every resume, but only the first build uses it; later calls
        // just redraw the same adapter data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            SettingsStore settings = new SettingsStore(getActivity());
            int accountId = settings.getId();

            List groupTitles = new ArrayList<>();
            List items = new ArrayList<>();

            // Each element must be a map whose GROUP_TITLE value starts "yyyy?MM", because
            // onGroupClick reads characters 0 to 4 and 5 to 7.
            groupTitles = db.getYearGroupTitles(accountId);

            // The children must be one list per group, in the same order as groupTitles, each
            // holding maps with TITLE and SUMMARY.
            items = db.buildYearMonthGroups(groupTitles, accountId);

            /**
             * This is to create a Grouped List.
             */
            adapter = new SimpleExpandableListAdapter(
                getActivity(),
                groupTitles,
                android.R.layout.simple_expandable_list_item_1,
                new String[] {"GROUP_TITLE"},
                new int[] {android.R.id.text1},
                items,
                android.R.layout.simple_expandable_list_item_2,
                new String[] {"TITLE", "SUMMARY"},
                new int[] {android.R.id.text1, android.R.id.text2}
            );

            ExpandableListView listView = view.findViewById(R.id.rireki_expandablelist);
            listView.setOnGroupClickListener(this);
            listView.setOnChildClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        view.setSelected(true);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // getChild returns the map passed in items, so the keys are those named in the adapter's
        // child key array.
        Map<String, String> item = (Map<String,String>) adapter.getChild(groupPosition, childPosition);
        String description;

        description = item.get("TITLE");
        // The first two characters of TITLE are taken as a two-digit day, so TITLE must start with
        // it, such as "05".
        description = description.substring(0, 2);

        String summaryText = item.get("SUMMARY");

        /** update timestamp format. */
        String year = summaryText.substring(0, 4);
        String month = summaryText.substring(5, 7);
        String day = description;

        String timestamp = year + "-" + month + "-" + day;

        // Replace the existing Fragment.

        RecordListFragment listFragment = RecordListFragment.newInstance(timestamp);

        // getFragmentManager returns the manager this fragment is attached to, the same one
        // advance uses, so both clicks replace the same container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        /**
         * New btn list fragment.
         */
        transaction.replace(R.id.rirekiFragmentRirekiList, listFragment);
        transaction.commit();

        // Returning false leaves the click unconsumed, so the list still runs its default
        // child-click handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        Map<String, String> item = (Map<String,String>) adapter.getGroup(groupPosition);

        String groupTitle = item.get("GROUP_TITLE");
        // GROUP_TITLE needs at least seven characters; characters 0 to 4 and 5 to 7 give, for
        // example, "YYYY-MM" from "YYYY/MM…".
        String year = groupTitle.substring(0, 4);
        String month = groupTitle.substring(5, 7);
        String timestamp = year + "-" + month;

        advance(timestamp);

        // Returning false lets the list also expand or collapse the group, so one tap shows the
        // month's records and its children.
        return false;
    }

    private void advance(String timestamp) {

        // Replace the existing Fragment.
        RecordListFragment listFragment = RecordListFragment.newInstance(timestamp);

        // Each call starts a new transaction and commits it right away; it is not added to the
        // back stack, so back doesn't undo it.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

        /*
         * New btn list fragment.
         */
        transaction.replace(R.id.rirekiFragmentRirekiList, listFragment);
        transaction.commit();

    }
}
