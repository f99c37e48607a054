/*
 * Returns the fixed ad unit id strings used for banner and interstitial ad requests.
 */
package tormetec.tokyo.gasoline_cost_record;

public abstract class AdUnitIds {
    // バナー広告ユニットID
    public static String getBannerId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    // インタースティシャル広告ユニットID
    public static String getInterstitialId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
