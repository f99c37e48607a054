/*
 * Lists the stored fuel records that match a timestamp prefix (a year-month or a full day) for the
 * account id kept in SettingsStore. newInstance puts the prefix in the arguments. onViewCreated
 * copies it to a field. onResume builds the list from GasolineCostDatabase the first time and only
 * refreshes the adapter after that. Tapping a row opens RecordActionDialog with that row's Bundle.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The filter sent to getFoodMemos; SummaryFragment builds it as "yyyy-MM" or "yyyy-MM-dd".
     */
    private String timestamp = "";
    private View rootView;
    private ListView listView;
    private List records;
    private RecordAdapter adapter;

    public static RecordListFragment newInstance(String timestamp) {
        // インスタンス生成する
        RecordListFragment fragment = new RecordListFragment();

        // 渡したいデータをBundleの形にする。
        Bundle args = new Bundle();
        args.putString("TIMESTAMP", timestamp);

        // 引数をセットする
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so records and adapter
        // survive them and onResume takes the refresh path.
        setRetainInstance(true);

        // トップのメニューの表示をON
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views already in the container are removed before this layout is inflated, so an
        // earlier fragment's views don't stay on screen beneath it.
        container.removeAllViews();
        rootView = inflater.inflate(R.layout.fragment_rirekilist, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is set up from onResume rather than onCreateView. Resuming after a dialog then
        // refreshes the adapter, which redraws rows from the same records list.
        setupListView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 引数の取得
        Bundle args = getArguments();
        // onViewCreated runs before onResume, so the timestamp is set before setupListView queries
        // with it.
        timestamp = args.getString("TIMESTAMP");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupListView(View view) {
        listView = view.findViewById(R.id.rireki_list);

        if (adapter != null) {
            // Only a redraw happens here; the database isn't read again, and rows show what the
            // shared Bundles now hold.
            adapter.notifyDataSetChanged();
        } else {
            SettingsStore settings = new SettingsStore(getActivity());
            int accountId = settings.getId();

            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
            // Each element is used as a Bundle with TIMESTAMP and FOOD1 to FOOD3 by onItemClick
            // and the adapter.
            records = db.getFoodMemos(timestamp, accountId);
            listView.setOnItemClickListener(this);
            adapter = new RecordAdapter(getActivity(), records, R.layout.rireki_listitem);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the same records list the adapter was built on, so a tapped row maps to
        // its own record.
        Bundle record = (Bundle) records.get(position);

        RecordActionDialog dialog = new RecordActionDialog();
        // The row's Bundle itself becomes the dialog's arguments, so writes later in the edit
        // chain land in this list element.
        dialog.setArguments(record);
        dialog.show(getParentFragmentManager(), "editOrDelete");
    }


    /**
     * Shows one row per record.
     */
    class RecordAdapter extends BaseAdapter {

        private Context context;
        private List items;
        private int layout;

        public RecordAdapter(Context context, List items, int layout) {
            this.context = context;
            this.items = items;
            this.layout = layout;
        }

        // リストデータの大きさを返す
        @Override
        public int getCount() {
            return items.size();
        }

        // リスト要素を返す
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        // リスト要素のIDを返す
        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it is not stable when the list changes.
            return position;
        }

        // リスト要素に表示するViewを返す
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) context;

            final Bundle item = (Bundle) getItem(position);
            String recordTimestamp = item.getString("TIMESTAMP", "");
            ArrayList<String> foods = new ArrayList<>();

            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(this.layout, null);
            TextView textView;

            /**
             * 年月日と時刻（分まで）の表示準備
             * */
            String yearMonthDay = recordTimestamp.substring(0, 16);
            textView = layout.findViewById(R.id.food_order);
            textView.setText(yearMonthDay);

            /** 給油量 */
            String fuel = item.getString("FOOD1");
            textView = layout.findViewById(R.id.food_quantity);
            // A missing FOOD1 is joined as the text "null", so the row reads "null L"; cost and
            // distance below do the same.
            textView.setText(fuel + " L");

            /** 金額 */
            String cost = item.getString("FOOD2");
            textView = layout.findViewById(R.id.food_kcal);
            textView.setText(cost + " 円");

            /** 走行距離 */
            String dist = item.getString("FOOD3");
            textView = layout.findViewById(R.id.food_subtotal);
            textView.setText(dist + " km");

            return layout;

        }
    }
}
