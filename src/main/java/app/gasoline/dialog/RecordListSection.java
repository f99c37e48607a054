/*
 * Holds one list section's state between a background load and its rendering. RecordLoadTask
 * stores the records through setRecords and then calls onTaskFinished on a pool thread. That posts
 * this object through BackgroundTasks, so render runs on the main thread and appends a freshly
 * built list layout to the container.
 */
package app.gasoline.dialog;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordListSection {
    private Activity_1_top activity;
    private List records;
    private int mode;
    private FrameLayout container;

    public RecordListSection(Activity_1_top activity, int mode, FrameLayout container) {
        this.activity = activity;
        this.mode = mode;
        this.container = container;
    }

    /**
     * The code argument is ignored; it always posts 0, the only code BackgroundTasks delivers.
     */
    public void onTaskFinished(int code) {
        postResult(0);
    }

    void postResult(int what) {
        BackgroundTasks.postMessage(this, what);
    }

    public void render() {
        // Each call builds a new layout and adds it, so rendering twice leaves two lists in the
        // container.
        LinearLayout layout = new RecordRowBuilder(this.records, this.activity, this.mode).buildList();
        container.addView(layout);
    }

    public void setRecords(List list) {
        this.records = list;
    }
}
