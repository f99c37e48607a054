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
import androidx.fragment.app.q_2;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class MenuListFragment extends Fragment {

    private FragmentManager fragmentManager;
    private q_2 fragmentTransaction;

    private GasolineCostDatabase db;

    private SettingsStore menuDatabase;

    private int margin_l;

    private void bFt() {
        fragmentManager = D();
        fragmentTransaction = fragmentManager.m();
    }


    @Override
    public void a1() {
        super.a1();
    }


    @Override
    public void b1(View view, Bundle savedInstanceState) {
        super.b1(view, savedInstanceState);
    }


    @Override
    public View G0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_menu_list, container, false);

        db = new GasolineCostDatabase(x());

        LinearLayout parentLayout = rootView.findViewById(R.id.check_list_layout);

        margin_l = 25;

        int count = 0;

        // Relies on menuDatabase, which only C0 assigns. Rows are added in the order
        // getMenuItems() returns them. menu is final, so each listener below keeps its own row's
        // bundle.
        for (final Bundle menu : menuDatabase.getMenuItems()) {

            // Inflated with no parent, so the row root's layout_ attributes are dropped and
            // addView gives it the container's default parameters.
            View view = inflater.inflate(R.layout.menu_row, null);

            RelativeLayout l = (RelativeLayout) view.findViewById(R.id.linear_row);

            int i = count;

            // count is never negative, so these two checks cover every row. Rows alternate: the
            // first row (count 0) is #FAFAFA, the second white, the third #FAFAFA again.
            if(i%2 == 0) {
                String style = "#FAFAFA";
                l.setBackgroundColor(Color.parseColor(style));
            }
            if(i%2 == 1) {
                String style = "#ffffff";
                l.setBackgroundColor(Color.parseColor(style));
            }

            TextView tv = (TextView) view.findViewById(R.id.client_title);
            tv.setText(menu.getString("KEY_MENU_NEME"));
            tv.setTextColor(Color.BLACK);


            ImageView iv = (ImageView) view.findViewById(R.id.menu_icon);
            // Only KEY_ID 0 to 5 picks an icon; any other id leaves the image as inflated.
            int m = menu.getInt("KEY_ID");
            switch (m) {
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


            TextView changeBtn = (TextView)view.findViewById(R.id.edit_button);
            changeBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditMenuDialogFragment f = new EditMenuDialogFragment();
                            // The dialog receives this row's bundle as it is, so it reads the same
                            // keys used for the title.
                            f.K1(menu);
                            f.r2(D(), "EDIT");
                        }
                    });


            TextView delBtn = (TextView)view.findViewById(R.id.delete_button);
            delBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeleteMenuDialogFragment f = new DeleteMenuDialogFragment();
                            // The delete dialog also gets the unchanged row bundle, including NO
                            // and FOOD1 if the bundle holds them.
                            f.K1(menu);
                            f.r2(M(), "DETELE");
                        }
                    });
            parentLayout.addView(view);

            // Advances only after the row is added, so the stripe index equals the row's position
            // in parentLayout.
            count++;
        }
        return rootView;
    }

    @Override
    public void C0(Bundle savedInstanceState) {
        super.C0(savedInstanceState);
        menuDatabase = new SettingsStore(x());
        M1(true);
        Intent intent = x().getIntent();
        Bundle extras = intent.getExtras();
        // Needs D() to be available, since the manager and transaction are taken from it.
        bFt();
    }




    @Override
    public void F0(Menu menu, MenuInflater inflater) {
        super.F0(menu, inflater);
    }




    @Override
    public boolean Q0(MenuItem item) {
        int id = item.getItemId();
        return super.Q0(item);
    }


    @Override
    public void S0() {
        super.S0();
    }

    @Override
    public void U0(Menu menu) {
        super.U0(menu);
    }


    @Override
    public void X0() {
        super.X0();
    }


    @Override
    public void H0() {
        super.H0();
    }

    @Override
    public void J0() {
        super.J0();
    }


    @Override
    public void Z0() {
        super.Z0();
    }

    @Override
    public void x0(int requestCode, int resultCode, Intent data) {
        super.x0(requestCode, resultCode, data);
    }
}
