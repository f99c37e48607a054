/*
 * Holds the summary, record list and other-record list that RecordLoader sets, and rebuilds its
 * container from the record list when render runs. update hands this panel to
 * BackgroundExecutor.postCallback, which is the path that leads to render.
 */
package dialog2;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordPanel {

    private Activity_1_top activity;

    private Bundle summary;
    private List records;
    private List otherRecords;

    private int year;

    private LinearLayout container;

    public RecordPanel(Activity_1_top activity, int year, LinearLayout container) {
        this.activity = activity;
        this.year = year;
        this.container = container;
    }

    /**
     * The code argument is not used here. update is always called with 0.
     */
    public void onLoadFinished(int code){
        update(0);
    }

    void update(int code) {
        // Passes this panel and the code on, so the work happens in whatever
        // BackgroundExecutor.postCallback schedules.
        BackgroundExecutor.postCallback(this, code);
    }

    public void render(){
        // レコードのリストをセット
        container.removeAllViews();

        LinearLayout view = new RecordListBuilder(records, activity, year).buildView();

        container.addView(view);
    }

    public void setSummary(Bundle summary) {
        this.summary = summary;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void setOtherRecords(List otherRecords) {
        this.otherRecords = otherRecords;
    }
}
