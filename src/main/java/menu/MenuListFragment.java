/*
 * Builds one row per stored menu item inside check_list_layout. Rows are shaded alternately, and
 * each row's icon is chosen by its KEY_ID. Each row's edit and delete buttons open
 * EditMenuDialogFragment or DeleteMenuDialogFragment with that item's Bundle as arguments.
 * onCreate must run before onCreateView because it creates the SettingsStore that the row loop
 * reads. The remaining lifecycle and menu overrides hand straight back to the superclass.
 */
package menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class MenuListFragment extends Fragment {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private GasolineCostDatabase db;

    private SettingsStore menuDatabase;

    private int margin_l;

    /**
     * getChildFragmentManager needs the fragment attached, which is why this is called from
     * onCreate and not earlier.
     */
    private void initTransaction() {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_menu_list, container, false);

        db = new GasolineCostDatabase(getActivity());

        // Every row is appended to this container in the order the loop visits items.
        LinearLayout parentLayout = rootView.findViewById(R.id.check_list_layout);

        margin_l = 25;

        // count is the position of the row being built and selects its background shade.
        int count = 0;

        // Relies on menuDatabase, which only onCreate assigns. Rows are added in the order
        // getMenuItems() returns them. menu is final, so each listener below keeps its own row's
        // bundle.
        for (final Bundle menu : menuDatabase.getMenuItems()) {

            // Inflated without a parent, so layout attributes on the row's root are not resolved
            // against parentLayout before addView attaches it.
            View view = inflater.inflate(R.layout.menu_row, null);

            RelativeLayout rowLayout = view.findViewById(R.id.linear_row);

            // Even positions get #FAFAFA and odd ones #ffffff, so rows 0, 1, 2 come out off-white,
            // white, off-white.
            if(count%2 == 0) {
                String style = "#FAFAFA";
                rowLayout.setBackgroundColor(Color.parseColor(style));
            }
            if(count%2 == 1) {
                String style = "#ffffff";
                rowLayout.setBackgroundColor(Color.parseColor(style));
            }

            TextView tv = view.findViewById(R.id.client_title);
            // EditMenuDialogFragment reads this same key to prefill its text field.
            tv.setText(menu.getString("KEY_MENU_NEME"));
            tv.setTextColor(Color.BLACK);


            ImageView iv = view.findViewById(R.id.menu_icon);
            // A Bundle without KEY_ID reads as 0 and gets the first icon; ids outside 0 to 5 leave
            // whatever image the row layout sets.
            int keyId = menu.getInt("KEY_ID");
            switch (keyId) {
                case 0:
                    iv.setImageResource(R.mipmap.gaspunk01);
                    break;
                case 1:
                    iv.setImageResource(R.mipmap.carko01);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.car01);
                    break;
                case 3:
                    iv.setImageResource(R.mipmap.car02);
                    break;
                case 4:
                    iv.setImageResource(R.mipmap.car03);
                    break;
                case 5:
                    iv.setImageResource(R.mipmap.car00);
                    break;
                default:
                    break;
            }


            TextView changeBtn = view.findViewById(R.id.edit_button);
            changeBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is shown on the child manager, so it is owned by this
                            // fragment, and the row's Bundle becomes its arguments.
                            EditMenuDialogFragment f = new EditMenuDialogFragment();
                            f.setArguments(menu);
                            f.show(getChildFragmentManager(), "EDIT");
                        }
                    });


            TextView delBtn = view.findViewById(R.id.delete_button);
            delBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeleteMenuDialogFragment f = new DeleteMenuDialogFragment();
                            f.setArguments(menu);
                            // Unlike the edit dialog, this one is shown on getFragmentManager, the
                            // manager this fragment itself belongs to.
                            f.show(getFragmentManager(), "DETELE");
                        }
                    });
            // The row is attached only after all its views and listeners are set.
            parentLayout.addView(view);

            count++;
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, which iterates its menu items.
        menuDatabase = new SettingsStore(getActivity());
        // With this flag the framework calls the options-menu callbacks below for this fragment.
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        // Needs getChildFragmentManager() to be available, since the manager and transaction are taken from it.
        initTransaction();
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
