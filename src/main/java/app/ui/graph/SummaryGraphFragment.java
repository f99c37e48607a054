/*
 * Shows one month's record list for the vehicle chosen in settings. onCreateView reads year, month
 * and pager position from the arguments, inflates the list layout and calls reloadData. reloadData
 * stores the latest record from the window starting about 90 days before the month in mRecord,
 * with YEAR and MONTH added. loadGraph then fills graph_section through a RecordLoadTask run by
 * BackgroundTasks. The host activity must be Activity_1_top, since onCreateView and loadGraph cast
 * to it.
 */
package app.ui.graph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.gasoline.dialog.BackgroundTasks;
import app.gasoline.dialog.RecordListSection;
import app.gasoline.dialog.RecordLoadTask;

import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.NumberFormatter;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class SummaryGraphFragment extends Fragment {

   private View mView;
   private String mYearMonth;
   private int mYear, mMonth;
   private NumberFormatter helper;
   private int mThemeColor;
   private int mThemeBackgroundColor;
   private Bundle mRecord;
   private int position;

   /**
    * 指定日時に日数を加算し、その月の1日を yyyy-MM-dd 形式で返す。
    * 解析に失敗した場合は空文字を返す。
    */
   private String addDays(String timestamp, int day) {
      // Expects yyyy/MM/dd hh:mm:ss, as built by getDateOfLastRecord. On success the result is day
      // 01 of the month reached, for instance month 12 of the previous year when going back 90
      // days from the 1st of month 3.
      SimpleDateFormat dtf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
      Date date;
      String returnVal = "";
      try {
         date = dtf.parse(timestamp);
         Calendar pca = Calendar.getInstance();
         pca.setTime(date);
         pca.add(Calendar.DATE, day);
         int year = pca.get(Calendar.YEAR);
         int month = pca.get(Calendar.MONTH) + 1;
         int date2 = pca.get(Calendar.DATE);
         returnVal = String.format("%04d-%02d-%02d", year, month, 1);
      } catch (ParseException e1) {
         e1.printStackTrace();
      }
      return returnVal;
   }

   private Bundle getDateOfLastRecord(String timestamp, int vehicleId) {
      // Turns the yyyy-MM- prefix into the slash form addDays parses, then returns the last record
      // the query gives for the window, or null when it is empty.
      String day = timestamp + "01 00:00:00";
      day = day.replace("-", "/");
      String from = addDays(day, -90);
      List<Bundle> records = new GasolineCostDatabase(getActivity())
              .getDailyMaxFood3Between(timestamp + "01", from, vehicleId);

      Bundle ret = null;
      if (records.size() > 0) {
         ret = records.get(records.size() - 1);
      }
      return ret;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      helper = new NumberFormatter();
      // Keeps this instance and its fields across configuration changes.
      setRetainInstance(true);
      setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
      BaseActivity activity = (Activity_1_top) getActivity();
      mThemeColor = activity.getOverlayColor();
      mThemeBackgroundColor = activity.getThemeBackgroundColor();

      Bundle bundle = getArguments();
      // Without arguments the year, month and position keep their earlier values, 0 on first
      // creation.
      if (bundle != null) {
         mYear = bundle.getInt("KEY_YEAR");
         mMonth = bundle.getInt("KEY_MONTH");
         position = bundle.getInt("PAGER_POSITION");
      }
      mView = inflater.inflate(R.layout.fragment_list, container, false);
      mYearMonth = String.format("%04d-%02d-", mYear, mMonth);
      reloadData();
      return mView;
   }

   protected void loadGraph() {
      FrameLayout section = mView.findViewById(R.id.graph_section);
      // Removes views from an earlier load before a new RecordListSection is built over the
      // section.
      section.removeAllViews();
      RecordListSection recordList = new RecordListSection((Activity_1_top) getActivity(),
              position, section);
      BackgroundTasks.execute(new RecordLoadTask((Activity_1_top) getActivity(),
              mYearMonth, recordList));
   }

   public void reloadData() {
      SettingsStore settings = new SettingsStore(getActivity());
      int vehicleId = settings.getId();
      mRecord = getDateOfLastRecord(mYearMonth, vehicleId);
      if (mRecord != null) {
         mRecord.putInt("YEAR", mYear);
         mRecord.putInt("MONTH", mMonth);
      }
      loadGraph();

      String ymd = String.format("%04d.%02d", mYear, mMonth);
   }
}
