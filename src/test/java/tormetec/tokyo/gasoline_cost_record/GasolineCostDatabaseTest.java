/*
 * Calls the database helper directly, with no screen. One test checks that the per-day totals for
 * a month include only the chosen car's rows in that month. The other checks that a toll write
 * that fails does not stop the next fuel record from being stored.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GasolineCostDatabaseTest {

    @Test
    public void monthPageReadsOnlyTheCarsRecordsOfThatMonth() {
        GasolineCostDatabase db = new GasolineCostDatabase(RuntimeEnvironment.getApplication());
        db.insertFoodMemo("2026-05-03 10:00:00", "30", "4500", "1000", "0", "", "", "", "", "");
        db.insertFoodMemo("2026-05-20 10:00:00", "20", "3000", "1400", "0", "", "", "", "", "");
        db.insertFoodMemo("2026-05-20 11:00:00", "10", "1600", "500", "1", "", "", "", "", "");
        db.insertFoodMemo("2026-06-01 11:00:00", "10", "1700", "1800", "0", "", "", "", "", "");

        // Car 0 has May 3 (4500 yen) and May 20 at 10:00 (3000 yen). The May 20 11:00 row belongs
        // to car 1, and the June row is in another month. That leaves two days, summing to 7500.
        List<Bundle> days = db.getDailyFoodTotals("2026-05", 0);
        float total = 0;
        for (Bundle day : days) {
            total += Float.parseFloat(day.getString("FOOD2"));
        }
        assertEquals(2, days.size());
        assertEquals(7500f, total, 0.01f);
    }

    /** A toll written after the clear item dropped T_MENTE fails; the fuel record after it still stays. */
    @Test
    public void aFailedWriteLeavesTheNextRecordSaved() {
        GasolineCostDatabase db = new GasolineCostDatabase(RuntimeEnvironment.getApplication());
        // With the table gone, the toll insert below cannot succeed; the test passes only if that
        // failure does not escape as an exception.
        db.dropMenteTable();
        db.insertMenteRecord("2026-05-03 10:00:00", "0", "東名", "1200", "東京", "静岡", "高速道路料金/有料道路料金", "", "", "");
        db.insertFoodMemo("2026-05-04 10:00:00", "30", "4500", "1000", "0", "", "", "", "", "");
        db.getTotalFood2("2026-05", 0);

        // Counting through a new helper instance shows that the fuel row reached the database.
        assertEquals(1, new GasolineCostDatabase(RuntimeEnvironment.getApplication()).countFoodMemos());
    }
}
