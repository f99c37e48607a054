/*
 * Supplies CursorAdapter with list-row and drop-down views inflated from one layout resource id
 * given at construction, leaving subclasses to fill each inflated view from the cursor.
 */
package C;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Cursor adapter that inflates its views from a layout resource.
 */
public abstract class ResourceCursorAdapter extends CursorAdapter {
    private int layoutId;
    private int dropDownLayoutId;
    private LayoutInflater inflater;

    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Both ids start as the same layout and nothing here changes them, so drop-down rows look
        // like list rows.
        layoutId = dropDownLayoutId = layout;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view the parent's layout params but
        // leaves attaching it to the list.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
