/*
 * History screen with a summary fragment and a record list fragment in two containers, plus
 * options-menu items to rate or share the app's Play Store page. The delete and detail dialogs
 * call showRirekiList after changing a record, so the list is rebuilt for that record's day.
 * onCreate stores the activity in a static field.
 */
package tormetec.tokyo.gasoline_cost_record.rireki;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fragments.RecordListFragment;
import fragments.SummaryFragment;
import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

public class RirekiActivity extends BaseActivity {
    private GasolineCostDatabase dbHelper;

    private SharedPreferences preferences;

    private SummaryFragment categoryFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Menu.FIRST is 1, so the rate item gets id 9 and the share item id 10. onOptionsItemSelected
     * switches on the same expressions, so both places must change together.
     */
    private final int menuIdRate , menuIdShare;

    /**
     * Holds the most recently created instance; onCreate sets it after the fragments are set up.
     */
    private static RirekiActivity instance;

    public RirekiActivity() {
        menuIdRate = Menu.FIRST + 8;
        menuIdShare = Menu.FIRST + 9;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new GasolineCostDatabase(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_rireki);
        // アドモブの追加
        addBannerAd("ca-app-pub-0000000000000000/0000000000");
        // The layout must be set first, because the transaction in initFragments targets
        // containers in activity_rireki.
        initFragments();
        instance = this;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューの追加
        menu.add(Menu.NONE, menuIdRate, Menu.NONE, getString(R.string.menu_rate));
        menu.add(Menu.NONE, menuIdShare, Menu.NONE, getString(R.string.menu_share));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // メニューアイテムが選択されたときの処理
        switch (item.getItemId()) {
            // Rate opens this package's Play Store details page with ACTION_VIEW.
            case Menu.FIRST + 8:
                String packageName = getPackageName();
                Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
                break;
            // Share sends the same Play Store URL as plain text with ACTION_SEND, and no chooser
            // is created here.
            case Menu.FIRST + 9:
                String packageName2 = getPackageName();
                String urlString = "https://play.google.com/store/apps/details?id=" + packageName2;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//intentにアクションを設定
                shareIntent.setType("text/plain");//intentにデータタイプを設定
                shareIntent.putExtra(Intent.EXTRA_TEXT, urlString);//intentにデータを設定
                startActivity(shareIntent);//Intentを発行
                break;
            default:
                break;
        }

        // The superclass is still called for the handled items, so its result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    void initFragments() {
        // フラグメントの取得
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        categoryFragment = new SummaryFragment();
        fragmentTransaction.replace(R.id.rirekiFragmentCategory, categoryFragment, "fragmentCategory");
        // The initial list is created with an empty date string.
        RecordListFragment rirekiFragment = RecordListFragment.newInstance("");
        fragmentTransaction.replace(R.id.rirekiFragmentRirekiList, rirekiFragment, "rirekiFragmentRirekiList");
        fragmentTransaction.show(rirekiFragment);
        fragmentTransaction.commit();
    }

    /**
     * Replaces the list container with a new RecordListFragment for the given date, reusing the
     * same tag. The dialogs pass the first 10 characters of a record's timestamp.
     */
    void showRirekiList(String date) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        RecordListFragment rirekiFragment = RecordListFragment.newInstance(date);
        fragmentTransaction.replace(R.id.rirekiFragmentRirekiList, rirekiFragment, "rirekiFragmentRirekiList");
        fragmentTransaction.show(rirekiFragment);
        fragmentTransaction.commit();
    }

}
