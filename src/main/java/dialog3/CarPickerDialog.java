/*
 * Shows the car names stored in SettingsStore slots 0 to 5 as a tappable list, so the user can
 * pick a car to delete. Tapping a row passes its name and row index to DeleteCarConfirmDialog as
 * NAME and POSITION, opens that dialog and closes this one. The negative button only closes this
 * dialog. Row index and settings slot match because the list is built in slot order.
 */
package dialog3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class CarPickerDialog extends DialogFragment
        implements DialogInterface.OnClickListener{

    private SettingsStore settings;
    private Bundle args;
    private AlertDialog.Builder dialogBuilder ;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //初期化
        settings= new SettingsStore(getActivity());
        dialogBuilder = new AlertDialog.Builder(getActivity());

        //渡された引数の取得
        args = getArguments();

        //車の名前を取得
        String carName0 = settings.getMenuName(0);
        String carName1 = settings.getMenuName(1);
        String carName2 = settings.getMenuName(2);
        String carName3 = settings.getMenuName(3);
        String carName4 = settings.getMenuName(4);
        String carName5 = settings.getMenuName(5);

        //車の名前をlistに変換
        List<String> list = new ArrayList<>();
        // The order of the adds ties each row position to a settings slot: row 0 is slot 0 and row
        // 5 is slot 5, and that row index is later sent as POSITION.
        list.add(carName0);
        list.add(carName1);
        list.add(carName2);
        list.add(carName3);
        list.add(carName4);
        list.add(carName5);

        //ダイアログの用意
        dialogBuilder.setTitle("選択");
        dialogBuilder.setNegativeButton(getResources().getString(R.string.not_delete), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The layout is inflated without a parent because AlertDialog.Builder.setView attaches it
        // to the dialog.
        final View view = inflater.inflate(R.layout.alert_dialog_car_picker, null);

        //説明文の設定
        TextView message = view.findViewById(R.id.message);
        message.setText("削除する車をタップしてください。中止するにはキャンセルをタップしてください。");

        //車の選択肢
        final ListView listView = view.findViewById(R.id.doller_list);
        ArrayAdapter adapter = new ArrayAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                list);
        listView.setAdapter(adapter);

        //クリック時のイベント
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {

                // The confirm dialog is shown before this one dismisses itself, and it is the
                // confirm dialog that does the deleting.
                DeleteCarConfirmDialog dialog= new DeleteCarConfirmDialog();
                Bundle bundle = new Bundle();
                bundle.putString("NAME",(String) listView.getItemAtPosition(pos));
                // pos is the row index from 0 to 5, which the confirm dialog passes unchanged to
                // the database delete as the car id.
                bundle.putInt("POSITION",pos);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "sql");

                dismiss();

            }
        });

        dialogBuilder.setView(view);

        return dialogBuilder.create();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                //ダイアログを閉じる
                break;
            default:
                break;
        }
    }

}
