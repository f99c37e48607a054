/*
 * Shows a MonthChartFragment built from the starting intent's extras, above a standard-size banner
 * that follows the activity's pause and resume.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SpreadGraphActivity extends Activity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private MonthChartFragment graphFragment;
    private Bundle extras;
    private AdView adView;
    private static final String adUnitId = AdUnitIds.getBannerId();

    /**
     * Needs adView created first; the unit id and size are set before the view is added and before
     * loadAd runs.
     */
    private void setupAdView() {
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);

        LinearLayout adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * The params Bundle becomes the fragment's arguments as is, including null when the intent has
     * no extras.
     */
    void showGraphFragment(Bundle params) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        graphFragment = new MonthChartFragment();
        graphFragment.setArguments(params);
        fragmentTransaction.add(R.id.main_fragment, graphFragment, "graphFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        extras = intent.getExtras();

        setContentView(R.layout.scrolling_graph);
        // Created here before setupAdView uses it and never null afterwards, so pause and resume
        // call it without checks.
        adView = new AdView(this);
        setupAdView();
        showGraphFragment(extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
