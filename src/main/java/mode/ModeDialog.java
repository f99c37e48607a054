package mode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

/**
 * Picks light, dark or follow-the-system. The choice is stored as the int preference UI_MODE
 * (16 light, 32 dark, 198 system), which ScrollingDarkModeApplication reads on the next start,
 * and the night mode is applied at once.
 */
public class ModeDialog extends DialogFragment implements DialogInterface.OnClickListener {

    //選択肢の順に UI_MODE の値と夜間モード
    private static final int[] UI_MODES = {16, 32, 198};
    private static final int[] NIGHT_MODES = {
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key counts as light, as in ScrollingDarkModeApplication.
        int uiMode = prefs.getInt("UI_MODE", 16);
        int checked = -1;
        for (int i = 0; i < UI_MODES.length; i++) {
            if (UI_MODES[i] == uiMode) {
                checked = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("ダークテーマ");
        builder.setSingleChoiceItems(new String[] {"ライト", "ダーク", "端末の設定に従う"}, checked, this);
        builder.setNegativeButton("キャンセル", null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs.edit().putInt("UI_MODE", UI_MODES[which]).apply();
        dialog.dismiss();
        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[which]);
    }
}
