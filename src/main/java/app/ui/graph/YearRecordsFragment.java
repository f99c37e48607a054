/*
 * Lists one year's maintenance costs as a block per date-and-shop pair. onCreateView reads the
 * year and asks GasolineCostDatabase for the shops per day. showRecords then builds, for each
 * pair, a header row, one row per cost item across ten category strings, and a total. Taps hand
 * Bundles to dialog fragments. The header and the three add buttons all mutate and pass the same
 * date-and-shop Bundle; each item's own Bundle goes to openEditor, which picks a dialog by its
 * TYPE.
 */
package app.ui.graph;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import dialogs.DatePickerFragment;
import dialogs.LaborEditorFragment;
import dialogs.RecordEditDialogFragment;
import dialogs.ShopNameDialogFragment;
import brisara.RecordEditDialog;
import brisara.RecordOptionsDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import recordentry.FeeDialog;
import recordentry.RecordMenuDialog;

public class YearRecordsFragment extends Fragment {

    private int year;
    /**
     * Filled with monthly sums in onCreateView.
     */
    private List records;
    private View rootView;
    final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Rebuilds the whole list from dateAndShopRecords. Each element must be a Bundle with a
     * TIMESTAMP of at least ten characters and a SHOP name.
     */
    private void showRecords(View rootView, List dateAndShopRecords) {

        LinearLayout topLinearLayout = rootView.findViewById(R.id.outer_list_of_horizontal_scroll_view);
        // Clearing first keeps a second call from stacking duplicate blocks.
        topLinearLayout.removeAllViews();

        String.format("%04d-", year);
        int item_id = new SettingsStore(getActivity()).getId();

        for (Object obj : dateAndShopRecords) {
            Bundle dateAndShopRecord = (Bundle)obj;
            GasolineCostDatabase gasolineCostDatabase = new GasolineCostDatabase(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            LinearLayout linearLayoutCellsOfRow = (LinearLayout)inflater.inflate(R.layout.dialog_tech_parts_fee3, null);
            // The add buttons receive the same Bundle that createDateRow gets, so flags put by one
            // tap stay on it for the others.
            bindCostButtons(linearLayoutCellsOfRow, dateAndShopRecord);

            LinearLayout rowsLayout = linearLayoutCellsOfRow.findViewById(R.id.inner_list_of_horizontal_scroll_view);

            String date = dateAndShopRecord.getString("TIMESTAMP", "");
            // A TIMESTAMP of "2024-05-03 …" gives "05-03", so month is "05" and day "03".
            String monthDay = date.substring(5, 10);
            String month = monthDay.split("-")[0];
            String day = monthDay.split("-")[1];

            String shopName = dateAndShopRecord.getString("SHOP", "");
            // Each category is queried separately for the same date, vehicle id and shop.
            List techFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "工賃");
            List techPartsFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "部品代");
            List pickupAndInspectionFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "車検代");
            List parkingFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "駐車場代");
            List highwayCharges = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "駐輪場代");
            List compulsionInsuranceFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "自賠責保険料");
            List voluntaryInsuranceFees = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "任意保険料");
            List consumptionTaxes = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "消費税");
            List autoTaxes = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "自動車税");
            List weightTaxes = gasolineCostDatabase.getMenteByShop(date, item_id, shopName, "重量税");

            // Everything is appended to the first list, so rows show in category order (工賃, then
            // 部品代, and so on), not in entry order.
            techFees.addAll(techPartsFees);
            techFees.addAll(pickupAndInspectionFees);
            techFees.addAll(parkingFees);
            techFees.addAll(highwayCharges);
            techFees.addAll(compulsionInsuranceFees);
            techFees.addAll(voluntaryInsuranceFees);
            techFees.addAll(consumptionTaxes);
            techFees.addAll(autoTaxes);
            techFees.addAll(weightTaxes);

            // The date/shop header goes in before the item rows.
            rowsLayout.addView(createDateRow(month, day, shopName, dateAndShopRecord));
            float total = 0;

            for (final Object object : techFees) {
                final Bundle record = (Bundle)object;
                String content = record.getString("CONTENT", "");
                // A missing PRICE counts as 0 and a missing NUMBER as a quantity of 1.
                String price = record.getString("PRICE", "0");
                String quantity = record.getString("NUMBER", "1");
                record.getInt("NO", 0);

                float sumPrice;
                try {
                    // PRICE "1200" with NUMBER "3" gives 3600. Unparseable text throws and falls
                    // into the catch.
                    sumPrice = Float.parseFloat(price) * Float.parseFloat(quantity);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sumPrice = 0;
                    // The cells below then show the line as 0 too, as the total counts it.
                    price = "0";
                    quantity = "0";
                }

                if (!TextUtils.isEmpty(price)) {
                    total += sumPrice;
                }

                LinearLayout listItem = (LinearLayout) inflater.inflate(R.layout.tech_parts_item, null);
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row itself does nothing; its cells open the editor.
                    }
                });

                TextView contentView = listItem.findViewById(R.id.content);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditor(record);
                    }
                });
                String s;
                // quantity is always parseable here, because the catch above reset it to "0".
                // Quantities of 2 or more show the unit price, for example "Oil (1,200円x3) ".
                if (Float.parseFloat(quantity) >= 2) {
                    s = content + " (" + String.format("%,.0f円", Float.parseFloat(price)) + "x" + quantity + ") ";
                    contentView.setText(s);
                } else {
                    contentView.setText(content);
                }

                TextView priceView = listItem.findViewById(R.id.price);
                priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEditor(record);
                    }
                });

                // Multi-unit lines show the line total ("3,600 円"); single units show the price
                // itself.
                if (Float.parseFloat(quantity) >= 2) {
                    float itemTotal;
                    try {
                        itemTotal = Float.parseFloat(price) * Float.parseFloat(quantity);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        itemTotal = 0;
                    }
                    priceView.setText(String.format("%,.0f 円", itemTotal));
                } else {
                    float fPrice;
                    try {
                        fPrice = Float.parseFloat(price);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        fPrice = 0;
                    }
                    priceView.setText(String.format("%,.0f 円", fPrice));
                }
                rowsLayout.addView(listItem);
            }

            TextView sumContent = linearLayoutCellsOfRow.findViewById(R.id.sumPrice);
            // The footer shows the sum of the lines' sumPrice, for example "合計 3,600 円".
            sumContent.setText(String.format("合計 %,.0f 円", total));
            topLinearLayout.addView(linearLayoutCellsOfRow);
        }
    }

    /**
     * Wires the three add buttons of a block. Each tags the date-and-shop Bundle as a new entry
     * with its category and opens a different dialog, under a tag named after the view.
     */
    private void bindCostButtons(LinearLayout ll, final Bundle dateAndShopRecord) {

        TextView techFee = ll.findViewById(R.id.techFee3Content);
        techFee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Once set, NEW_DATA_FROM_TABLE is never removed, so it stays on the Bundle for
                // later taps on this block.
                dateAndShopRecord.putInt("NEW_DATA_FROM_TABLE", 1);
                dateAndShopRecord.putString("TYPE", "工賃");
                RecordEditDialogFragment newFragment = new RecordEditDialogFragment();
                newFragment.setArguments(dateAndShopRecord);
                newFragment.show(getParentFragmentManager(), "techFee3Content");
            }
        });

        TextView partFee = ll.findViewById(R.id.partsFee3Content);
        partFee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dateAndShopRecord.putInt("NEW_DATA_FROM_TABLE", 1);
                dateAndShopRecord.putString("TYPE", "部品代");
                RecordEditDialog newFragment = new RecordEditDialog();
                newFragment.setArguments(dateAndShopRecord);
                newFragment.show(getParentFragmentManager(), "partsFee3Content");
            }
        });

        TextView consuptionTaxFee = ll.findViewById(R.id.tax_3_content);
        consuptionTaxFee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dateAndShopRecord.putInt("NEW_DATA_FROM_TABLE", 1);
                // Each add button fixes TYPE, so a TYPE left on the shared Bundle by an earlier tap
                // does not leak into this add.
                dateAndShopRecord.putString("TYPE", "消費税");
                FeeDialog newFragment = new FeeDialog();
                newFragment.setArguments(dateAndShopRecord);
                newFragment.show(getParentFragmentManager(), "tax_3_content");
            }
        });
    }


    /**
     * Builds the block header. Tapping the date or the shop opens a picker that edits that field
     * for the whole date-and-shop group.
     */
    private LinearLayout createDateRow(String month, String day, String shopName, final Bundle dateAndShopRecord) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout headerViewWrapper = (LinearLayout) inflater.inflate(R.layout.tech_parts_column_index, null);

        TextView dateView = headerViewWrapper.findViewById(R.id.onefee_date);
        // parseInt drops leading zeros, so "05" and "03" become "5月3日".
        dateView.setText(Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日");
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment newFragment = new DatePickerFragment();
                // UPDATE_DATE and a TYPE of "月日" or "店名" tell the dialog which header field is
                // being changed.
                dateAndShopRecord.putInt("UPDATE_DATE", 1);
                dateAndShopRecord.putString("TYPE", "月日");
                newFragment.setArguments(dateAndShopRecord);
                newFragment.show(getFragmentManager(), "date");
            }
        });

        TextView shopView = headerViewWrapper.findViewById(R.id.onefee_shop);
        shopView.setText(shopName);
        shopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopNameDialogFragment newFragment = new ShopNameDialogFragment();
                dateAndShopRecord.putInt("UPDATE_DATE", 1);
                dateAndShopRecord.putString("TYPE", "店名");
                newFragment.setArguments(dateAndShopRecord);
                newFragment.show(getParentFragmentManager(), "shop_name");
            }
        });

        return headerViewWrapper;
    }

    /**
     * Chooses the edit dialog from the item's TYPE: 工賃 and 部品代 each have their own dialog, and the
     * other eight categories share openTaxEditor. Every branch sets UPDATE to 1 and uses the tag
     * "editOrDelete".
     */
    private void openEditor(Bundle dateAndShopRecord) {

        // A record without TYPE reads as "0", matches no branch, and no dialog opens.
        String type = dateAndShopRecord.getString("TYPE", "0");

        if (type.equals("工賃")) {
            LaborEditorFragment newFragment = new LaborEditorFragment();
            dateAndShopRecord.putInt("UPDATE", 1);
            newFragment.setArguments(dateAndShopRecord);
            newFragment.show(getParentFragmentManager(), "editOrDelete");

        } else if (type.equals("部品代")) {
            RecordOptionsDialog newFragment = new RecordOptionsDialog();
            dateAndShopRecord.putInt("UPDATE", 1);
            newFragment.setArguments(dateAndShopRecord);
            newFragment.show(getParentFragmentManager(), "editOrDelete");

        } else if (type.equals("車検代")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("駐車場代")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("駐輪場代")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("自賠責保険料")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("任意保険料")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("消費税")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("自動車税")) {
            openTaxEditor(dateAndShopRecord);

        } else if (type.equals("重量税")) {
            openTaxEditor(dateAndShopRecord);
        }
    }

    /**
     * One dialog serves all eight categories routed here; the category travels in the Bundle's
     * TYPE.
     */
    private void openTaxEditor(Bundle dateAndShopRecord) {
        RecordMenuDialog newFragment = new RecordMenuDialog();
        dateAndShopRecord.putInt("UPDATE", 1);
        newFragment.setArguments(dateAndShopRecord);
        newFragment.show(getParentFragmentManager(), "editOrDelete");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // year and the fetched lists are kept across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, year stays 0, which gives the prefix "0000-".
            this.year = arguments.getInt("KEY_YEAR_ONLY");
        }

        rootView = inflater.inflate(R.layout.activity_year_sheet_of_tech_parts_fee, container, false);

        GasolineCostDatabase gasolineCostDatabase = new GasolineCostDatabase(getActivity());

        // For 2024 the prefix is "2024-", which the queries use to select that year's rows.
        String yearMonth = String.format("%04d-", this.year);
        int item_id = new SettingsStore(getActivity()).getId();
        this.records = gasolineCostDatabase.getMonthlySums(yearMonth, item_id);
        // Only the shops-by-day list drives the displayed blocks.
        List shops = gasolineCostDatabase.getShopsByDay(yearMonth, item_id);
        showRecords(rootView, shops);

        return rootView;
    }
}
