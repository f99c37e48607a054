/*
 * Stores and queries a vehicle cost log in SQLite: T_FOOD_MEMO holds refuelling rows (the export
 * headings name amount, payment, odometer, station and remark), and T_MENTE holds other costs
 * sorted by a TYPE category. Writes are either SQL strings whose quotes are doubled by escapeSql
 * and run through the per-statement transaction helpers, or compiled statements with bound values
 * that let exceptions through. Reads run raw queries filtered by an id and a LIKE prefix on
 * TIMESTAMP, walk the cursor and return Bundles, Maps, Floats or String arrays for CSV export. The
 * prefix matches and strftime groupings expect each stored TIMESTAMP to begin with a 'YYYY-MM-DD'
 * date.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper for the database file gps_info.db at schema version 7, holding T_FOOD_MEMO and T_MENTE.
 * In T_FOOD_MEMO the FOOD4 column carries the id that car_id and key_id arguments filter on; in
 * T_MENTE the ID column has that role. Every other data column is TEXT, so sums and maxima rely on
 * SQLite converting numeric-looking text. Most read methods end with
 * getWritableDatabase().close(), which closes the connection the helper shares between readable
 * and writable access. Callers must not keep a SQLiteDatabase from this class across calls; the
 * next get call reopens it.
 */
public class GasolineCostDatabase extends SQLiteOpenHelper {

	private Context context;
	private ArrayList cache_arrayList = new ArrayList();
	/**
	 * Passed to the superclass constructor, so changing it points the helper at a different file
	 * and leaves the rows in the old one behind.
	 */
	static String DATABASE_NAME = "gps_info.db";
	/**
	 * Only NO is numeric here; FOOD4 holds the owner id as TEXT, which is why the queries compare
	 * it with car_id wrapped in quotes.
	 */
	private String T_FOOD_MEMO_table = "CREATE TABLE T_FOOD_MEMO (NO INTEGER PRIMARY KEY AUTOINCREMENT,TIMESTAMP TEXT,FOOD1 TEXT,FOOD2 TEXT,FOOD3 TEXT,FOOD4 TEXT,FOOD5 TEXT,FOOD6 TEXT,FOOD7 TEXT,FOOD8 TEXT,FOOD9 TEXT)";
	/**
	 * Unlike T_FOOD_MEMO, the id column ID is declared INTEGER, and TYPE holds the category text
	 * that most T_MENTE queries and both export methods filter on.
	 */
	private String T_MENTE_table = "CREATE TABLE T_MENTE (NO INTEGER PRIMARY KEY AUTOINCREMENT,TIMESTAMP TEXT,ID INTEGER,CONTENT TEXT,PRICE TEXT,NUMBER TEXT,SHOP TEXT,TYPE TEXT,RESERVE1 TEXT,RESERVE2 TEXT,RESERVE3 TEXT)";

	public GasolineCostDatabase(Context context) {
		// Seven is the schema version: SQLiteOpenHelper calls onCreate for a new file and
		// onUpgrade when the stored version is lower, so raising this number is how a schema
		// change reaches installed databases.
		super(context, DATABASE_NAME, null, 7);
		this.context = context;
	}

	// doubles single quotes so that a value can stand inside an SQL string literal
	private static String escapeSql(String value) {
		// Null passes through as null, and StringBuilder.append then writes the four letters null,
		// so a null argument is stored as the text 'null' rather than SQL NULL. Example: O'Brien
		// becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Each statement runs in its own transaction, so one that throws SQLException is dropped and
	 * the later ones still run; no statement error reaches the caller.
	 */
	private void excuteSqls(SQLiteDatabase database, ArrayList arrayList) {
		Iterator it = arrayList.iterator();
		while (it.hasNext()) {
			database.beginTransaction();
			try {
				// The cast assumes every element is a String; any other element throws
				// ClassCastException, which the SQLException catch does not stop.
				database.execSQL((String) it.next());
				database.setTransactionSuccessful();
			} catch (SQLException sqlex) {
			} finally {
				// endTransaction commits when setTransactionSuccessful was reached and rolls back
				// otherwise; it sits in finally so a failed statement does not leave a transaction
				// open into the next loop pass.
				database.endTransaction();
			}
		}
	}

	/**
	 * Array form of excuteSqls with the same one-transaction-per-statement behaviour; each
	 * string-built insert, update and delete below passes a one-element array here, so those
	 * methods return normally whether or not the row changed.
	 */
	private void excuteSqlsForArray(SQLiteDatabase database, String[] statements) {

		for (String str : statements) {
			database.beginTransaction();
			try {
				database.execSQL(str);
				database.setTransactionSuccessful();
			} catch (SQLException sqlex) {
			} finally {
				database.endTransaction();
			}
		}

	}

	/**
	 * Sums FOOD2 per calendar month for one id among rows whose TIMESTAMP starts with
	 * target_month, one Bundle per month in ascending order. Example: target_month '2023' with
	 * rows on 2023-01-05 (FOOD2 '4000') and 2023-01-20 ('3500') gives TIMESTAMP '2023-01' with
	 * TOTAL_PRICE 7500. TOTAL yields a float read back with getInt, so fractions are dropped.
	 */
	List getMonthlyFoodTotals(String target_month, int car_id) {
		List values = new ArrayList();
		// car_id is placed inside quotes so it compares as text with the TEXT column FOOD4;
		// target_month is escaped and followed by % to make a prefix match.
		String query = "Select strftime('%Y-%m',TIMESTAMP),TOTAL(FOOD2) from T_FOOD_MEMO "
				+ "WHERE FOOD4 = '"
				+ car_id
				+ "' and TIMESTAMP LIKE '"
				+ escapeSql(target_month)
				+ "%"
				+ "' GROUP BY strftime('%Y-%m',TIMESTAMP) ORDER BY strftime('%Y-%m',TIMESTAMP) ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putInt("TOTAL_PRICE", cursor.getInt(1));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
			}
			cursor.close();
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			// Only SQLException is caught; on a failure the returned list holds the months read
			// before the error.
			sqlex.printStackTrace();
		}
		return values;
	}
	/**
	 * Arguments map in order to TIMESTAMP and FOOD1 through FOOD9: id lands in FOOD4, the column
	 * every car_id filter reads, and gas_station and note land in FOOD5 and FOOD6, which
	 * getFoodExportRows prints under the station and remark headings.
	 */
	public void insertFoodMemo(String timestamp, String fuel, String cost,
			String millage, String id, String gas_station, String note,
			String fuel_tax, String food8, String food9) {

		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO T_FOOD_MEMO");
		builder.append(" (TIMESTAMP," + "FOOD1," + "FOOD2," + "FOOD3,"
				+ "FOOD4," + "FOOD5," + "FOOD6," + "FOOD7," + "FOOD8,"
				+ "FOOD9) VALUES ('");
		// Every value is written as a quoted literal, so amounts such as fuel and cost are stored
		// as text and the aggregate queries convert them back.
		builder.append(escapeSql(timestamp));
		builder.append("','");
		builder.append(escapeSql(fuel));
		builder.append("','");
		builder.append(escapeSql(cost));
		builder.append("','");
		builder.append(escapeSql(millage));
		builder.append("','");
		builder.append(escapeSql(id));
		builder.append("','");
		builder.append(escapeSql(gas_station));
		builder.append("','");
		builder.append(escapeSql(note));
		builder.append("','");
		builder.append(escapeSql(fuel_tax));
		builder.append("','");
		builder.append(escapeSql(food8));
		builder.append("','");
		builder.append(escapeSql(food9));
		builder.append("')");

		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Total of FOOD2 over one id's rows whose TIMESTAMP starts with target_month. An aggregate
	 * without GROUP BY returns exactly one row, so the loop reads a single value; with no matching
	 * rows TOTAL gives 0.0 and the result is 0. getInt truncates, so 12345.6 becomes 12345.
	 */
	public long getTotalFood2(String target_month, int car_id) {
		long ret = 0L;
		String query = "Select TOTAL(FOOD2) from T_FOOD_MEMO WHERE FOOD4 = '"
				+ car_id + "' and TIMESTAMP LIKE '" + escapeSql(target_month)
				+ "%"
				+ "' ORDER BY (TIMESTAMP) ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				boolean hasRow = true;
				while (hasRow) {
					ret = cursor.getInt(0);
					hasRow = cursor.moveToNext();
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs only for a file with no schema yet; each CREATE goes through excuteSqls, so if one
	 * fails the other is still attempted and onCreate itself does not throw.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		ArrayList tableList = new ArrayList();
		tableList.add(T_FOOD_MEMO_table);
		tableList.add(T_MENTE_table);
		excuteSqls(database, tableList);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.v("upgrade", "upgradeCREATETable [oldVersion]" + oldVersion
				+ "[newVersion]" + newVersion);
		// Versions 3 to 6 reach 7 with no statement at all, and T_MENTE is not created here;
		// ensureMenteTable and getMenteYears create it on demand. This execSQL is not wrapped like
		// the helpers, so an SQLException here aborts opening the database.
		if (oldVersion <= 2) { // 旧データベースの記録はID 0 に割り当てる
			database.execSQL("UPDATE T_FOOD_MEMO SET FOOD4 = '"
					+ "0" + "'");
		}
	}

	/**
	 * Values are positional against the column list TIMESTAMP, ID, CONTENT, PRICE, NUMBER, SHOP,
	 * TYPE, RESERVE1, RESERVE2, RESERVE3, so the reserve1 argument is written to TYPE and the type
	 * argument to RESERVE1; the category that TYPE filters such as getMenteRecords look for must
	 * come in reserve1.
	 */
	public void insertMenteRecord(String timestamp, String id, String content,
			String price, String number, String shop, String reserve1,
			String type, String reserve2, String reserve3) {

		StringBuilder builder = new StringBuilder();
		// ID is declared INTEGER, so quoted numeric text is stored as an integer, which keeps it
		// matching the quoted car_id comparisons in the queries.
		builder.append("INSERT INTO T_MENTE"
				+ " (TIMESTAMP,ID,CONTENT,PRICE,NUMBER,SHOP,"
				+ "TYPE,RESERVE1,RESERVE2,RESERVE3)" + "VALUES ('");
		builder.append(escapeSql(timestamp));
		builder.append("','");
		builder.append(escapeSql(id));
		builder.append("','");
		builder.append(escapeSql(content));
		builder.append("','");
		builder.append(escapeSql(price));
		builder.append("','");
		builder.append(escapeSql(number));
		builder.append("','");
		builder.append(escapeSql(shop));
		builder.append("','");
		builder.append(escapeSql(reserve1));
		builder.append("','");
		builder.append(escapeSql(type));
		builder.append("','");
		builder.append(escapeSql(reserve2));
		builder.append("','");
		builder.append(escapeSql(reserve3));
		builder.append("')");
		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Builds the same INSERT as insertMenteRecord, with the same positional mapping of reserve1 to
	 * TYPE and type to RESERVE1; only the spacing before VALUES differs.
	 */
	public void insertMenteRecord2(String timestamp, String id, String content,
			String price, String number, String shop, String reserve1,
			String type, String reserve2, String reserve3) {

		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO T_MENTE");
		builder.append(" (TIMESTAMP,ID,CONTENT,PRICE,NUMBER,SHOP,"
				+ "TYPE,RESERVE1,RESERVE2,RESERVE3)" + " VALUES ('");
		builder.append(escapeSql(timestamp));
		builder.append("','");
		builder.append(escapeSql(id));
		builder.append("','");
		builder.append(escapeSql(content));
		builder.append("','");
		builder.append(escapeSql(price));
		builder.append("','");
		builder.append(escapeSql(number));
		builder.append("','");
		builder.append(escapeSql(shop));
		builder.append("','");
		builder.append(escapeSql(reserve1));
		builder.append("','");
		builder.append(escapeSql(type));
		builder.append("','");
		builder.append(escapeSql(reserve2));
		builder.append("','");
		builder.append(escapeSql(reserve3));
		builder.append("')");
		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Same single-row TOTAL query as getTotalFood2 but over FOOD1 and read with getFloat, so a
	 * fractional total such as 32.5 survives; no matching row returns 0.
	 */
	public float getTotalFood1(String month_days, int car_id) {
		float ret = 0;
		String query = "Select TOTAL(FOOD1) from T_FOOD_MEMO WHERE FOOD4 = '"
				+ car_id + "' and TIMESTAMP LIKE '" + escapeSql(month_days)
				+ "%"
				+ "' ORDER BY (TIMESTAMP) ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				boolean hasRow = true;
				while (hasRow) {
					ret = cursor.getFloat(0);
					hasRow = cursor.moveToNext();
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Every refuel row of every id whose TIMESTAMP starts with key, oldest first, one Bundle per
	 * row with TIMESTAMP and FOOD1 to FOOD9 as strings and no NO. key must be non-null; an empty
	 * key drops the WHERE clause and returns the whole table.
	 */
	public List getFoodMemosSince(String key) {
		List list = new ArrayList();
		String query = "Select * from T_FOOD_MEMO ORDER BY (TIMESTAMP) ASC";
		if (!key.equals("")) {
			query = "Select * from T_FOOD_MEMO"
					+ " WHERE TIMESTAMP LIKE '" + escapeSql(key) + "%"
					+ "' ORDER BY (TIMESTAMP) ASC";
		}
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			// getCount is checked twice: the connection is closed here when nothing matched and
			// after the loop otherwise, so each path closes it once.
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					// Indexes follow the CREATE order: 0 is NO, 1 TIMESTAMP, and 2 to 10 are FOOD1
					// to FOOD9.
					bundle.putString("TIMESTAMP", cursor.getString(1));
					bundle.putString("FOOD1", cursor.getString(2));
					bundle.putString("FOOD2", cursor.getString(3));
					bundle.putString("FOOD3", cursor.getString(4));
					bundle.putString("FOOD4", cursor.getString(5));
					bundle.putString("FOOD5", cursor.getString(6));
					bundle.putString("FOOD6", cursor.getString(7));
					bundle.putString("FOOD7", cursor.getString(8));
					bundle.putString("FOOD8", cursor.getString(9));
					bundle.putString("FOOD9", cursor.getString(10));
					list.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		
		return list;
	}

	/**
	 * One id's rows of one TYPE whose TIMESTAMP starts with date, oldest first. Nothing here
	 * catches SQLException, so a query error reaches the caller before the close below runs.
	 */
	public List getMenteRecords(String date,
			int car_id, String type) {
		List list = new ArrayList();
		String query = "Select * from T_MENTE" + " WHERE TYPE = '" + escapeSql(type)
				+ "'" + " AND " + " ID = '" + car_id + "' AND "
				+ "TIMESTAMP LIKE '" + escapeSql(date) + "%"
				+ "' ORDER BY (TIMESTAMP) ASC";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (true) {
				// Bundle keys do not follow column names: NAME is CONTENT, FEE is PRICE, SOURCE is
				// NUMBER, DISTINATION is SHOP and REMARKS is RESERVE1; RESERVE2 and RESERVE3 are
				// not read.
				String timestamp = cursor.getString(1);
				String fee = cursor.getString(4);
				String source = cursor.getString(5);
				String distination = cursor.getString(6);
				Bundle bundle = new Bundle();
				// NO is the primary key that updateMenteRecord and deleteMente take to address
				// this row.
				bundle.putInt("NO", cursor.getInt(0));
				bundle.putString("TIMESTAMP", timestamp);
				bundle.putString("NAME", cursor.getString(3));
				bundle.putString("FEE", fee);
				bundle.putString("SOURCE", source);
				bundle.putString("DISTINATION", distination);
				bundle.putString("REMARKS", cursor.getString(8));
				list.add(bundle);
				if (!cursor.moveToNext())
					break;
			}
		}
		getWritableDatabase().close();
		return list;
	}

	/**
	 * Per-day sums of FOOD1, FOOD2 and FOOD3 for one id, as strings. Example: two rows on
	 * 2023-05-14 with FOOD1 '20' and '15.5' give FOOD1 '35.5' for day '2023-05-14'.
	 */
	public List getDailyFoodTotals(String target_month, int car_id) {
		List values = new ArrayList();
		String query = null;
		// An empty target_month selects the id's whole history; target_month must be non-null
		// because equals is called on it before any query runs.
		if (target_month.equals(""))
			query = "Select strftime('%Y-%m-%d',TIMESTAMP),TOTAL(FOOD1),TOTAL(FOOD2),TOTAL(FOOD3) from T_FOOD_MEMO "
					+ "WHERE FOOD4 = '"
					+ car_id
					+ "' GROUP BY strftime('%Y-%m-%d',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		else
			query = "Select strftime('%Y-%m-%d',TIMESTAMP),TOTAL(FOOD1),TOTAL(FOOD2),TOTAL(FOOD3) from T_FOOD_MEMO "
					+ "WHERE FOOD4 = '"
					+ car_id
					+ "' AND TIMESTAMP LIKE '"
					+ escapeSql(target_month)
					+ "%"
					+ "' GROUP BY strftime('%Y-%m-%d',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			// Same split close as getFoodMemosSince: here when nothing matched, after the loop
			// otherwise.
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putString("FOOD1", cursor.getString(1));
					bundle.putString("FOOD2", cursor.getString(2));
					bundle.putString("FOOD3", cursor.getString(3));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return values;
	}

	/**
	 * Distinct day and shop pairs for one id among rows whose TIMESTAMP starts with date, leaving
	 * out the 高速道路料金/有料道路料金 TYPE; KEY_ID carries the ID column back as a string.
	 */
	public List getShopsByDay(String date, int car_id) {
		List list = new ArrayList();
		String query = "SELECT " + " strftime('%Y-%m-%d',TIMESTAMP)"
				+ ", SHOP,ID" + " " + " FROM T_MENTE " + " WHERE "
				+ " TIMESTAMP LIKE '" + escapeSql(date) + "%" + "' "
				+ " AND " + " TYPE is not '" + "高速道路料金/有料道路料金" + "' "
				+ "AND " + " ID = '" + car_id + "' " + " GROUP BY "
				+ " strftime('%Y-%m-%d',TIMESTAMP), shop "
				+ " ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putString("SHOP", cursor.getString(1));
					bundle.putString("KEY_ID", cursor.getString(2));
					list.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return list;
	}

	/**
	 * Rows of one id, shop and TYPE whose TIMESTAMP starts with target_month, ordered by PRICE;
	 * each Bundle carries NO for later updates and KEY_ID from the ID column.
	 */
	public List getMenteByShop(String target_month, int car_id, String shop,
			String type) {
		List values = new ArrayList();
		String query = "SELECT NO,TIMESTAMP,CONTENT,PRICE,NUMBER,TYPE,ID,SHOP FROM T_MENTE "
				+ "WHERE TIMESTAMP LIKE '"
				+ escapeSql(target_month)
				+ "%"
				+ "' "
				+ " AND "
				+ "ID = '"
				+ car_id
				+ "' AND "
				+ "SHOP = '"
				+ escapeSql(shop)
				+ "' AND "
				+ "TYPE = '"
				+ escapeSql(type)
				+ "'"
				+ " ORDER BY (PRICE) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putInt("NO", cursor.getInt(0));
					bundle.putString("TIMESTAMP", cursor.getString(1));
					bundle.putString("CONTENT", cursor.getString(2));
					bundle.putString("PRICE", cursor.getString(3));
					bundle.putString("NUMBER", cursor.getString(4));
					bundle.putString("TYPE", cursor.getString(5));
					bundle.putString("KEY_ID", cursor.getString(6));
					bundle.putString("SHOP", cursor.getString(7));

					values.add(bundle);

					if (!cursor.moveToNext())
						break;
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return values;
	}

	/**
	 * Rewrites TIMESTAMP, CONTENT, PRICE, NUMBER, SHOP and RESERVE1 of the row with primary key
	 * no; remarks goes to RESERVE1, which getMenteRecords returns as REMARKS. ID and TYPE keep
	 * their values, and a no that matches nothing changes no row and raises no error.
	 */
	public void updateMenteRecord(String timestamp, String content, String price,
			 String number, String shop, String remarks, int no) {

		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE T_MENTE SET");
		builder.append(" TIMESTAMP");
		builder.append(" = '");
		builder.append(escapeSql(timestamp));
		builder.append("',");
		builder.append(" CONTENT");
		builder.append(" = '");
		builder.append(escapeSql(content));
		builder.append("',");
		builder.append(" PRICE");
		builder.append(" = '");
		builder.append(escapeSql(price));
		builder.append("',");
		builder.append(" NUMBER");
		builder.append(" = '");
		builder.append(escapeSql(number));
		builder.append("',");
		builder.append(" SHOP");
		builder.append(" = '");
		builder.append(escapeSql(shop));
		builder.append("',");
		builder.append(" RESERVE1");
		builder.append(" = '");
		builder.append(escapeSql(remarks));
		builder.append("'");
		builder.append(" WHERE");
		builder.append(" NO = ");
		builder.append("'");
		// no is an int and needs no escaping; the quotes make it text, which SQLite converts back
		// to an integer when comparing with the INTEGER key NO.
		builder.append(no);
		builder.append("'");

		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Per-day MAX(FOOD3) for one id as strings, oldest day first; an empty target_month covers the
	 * whole history, otherwise only TIMESTAMP values starting with it count.
	 */
	public List getDailyMaxFood3(String target_month, int car_id) {
		List values = new ArrayList();
		String query = null;
		if (target_month.equals(""))
			query = "Select strftime('%Y-%m-%d',TIMESTAMP),MAX(FOOD3) from T_FOOD_MEMO WHERE FOOD4 = '"
					+ car_id
					+ "' GROUP BY strftime('%Y-%m-%d',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		else
			query = "Select strftime('%Y-%m-%d',TIMESTAMP),MAX(FOOD3) from T_FOOD_MEMO WHERE FOOD4 = '"
					+ car_id
					+ "' AND TIMESTAMP LIKE '"
					+ escapeSql(target_month)
					+ "%"
					+ "' GROUP BY strftime('%Y-%m-%d',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putString("FOOD3", cursor.getString(1));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * The value and key are bound, but columnName goes into the SQL as is, so it must be one of
	 * T_FOOD_MEMO's column names; a wrong name makes compileStatement throw an SQLException that
	 * is not caught here.
	 */
	public void updateFoodField(int no, String columnName, String columnData) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE T_FOOD_MEMO SET ");
		builder.append(columnName);
		builder.append("  = ");
		builder.append("?");
		builder.append(" ");
		builder.append(" WHERE NO = ");
		builder.append("?");
		builder.append(" ");
		String query = builder.toString();
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(query);
		// 変数と対応づけ
		stmt.bindString(1, columnData);
		// no is bound as text; the INTEGER key NO still matches because SQLite applies numeric
		// affinity to the bound value in the comparison.
		stmt.bindString(2, "" + no);
		// executeUpdateDelete returns the count of changed rows, which is discarded; an absent no
		// changes nothing without an error.
		stmt.executeUpdateDelete();
	}

	/**
	 * Changes CONTENT, PRICE and NUMBER of one row only when both the key no and the ID key_id
	 * match, so a key belonging to another id is left alone. All values are bound, so no quote
	 * escaping is needed; a null argument makes bindString throw IllegalArgumentException.
	 */
	public void updateMenteContent(int no, String content, String price,
			String number, String key_id) {

		StringBuilder builder = new StringBuilder();
		builder.append(" UPDATE T_MENTE SET");
		builder.append(" CONTENT = ?,");
		builder.append(" PRICE   = ?,");
		builder.append(" NUMBER  = ? ");
		builder.append(" WHERE ");
		builder.append(" NO = ? ");
		builder.append(" AND ID = ? ");
		String query = builder.toString();
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, content);
		stmt.bindString(2, price);
		stmt.bindString(3, number);
		stmt.bindString(4, "" + no);
		stmt.bindString(5, key_id);

		stmt.executeUpdateDelete();
	}

	/**
	 * Per-day MAX(FOOD3) for one id over rows whose TIMESTAMP is earlier than start and later than
	 * end, both bounds first passed through datetime(..., 'localtime').
	 */
	public List getDailyMaxFood3Between(String start, String end, int car_id) {
		List values = new ArrayList();
		String query = null;
		// The 'localtime' modifier treats its input as UTC and shifts it to the device zone: under
		// UTC+9, '2023-05-14 00:00:00' becomes '2023-05-14 09:00:00' before the comparison.
		query = "SELECT " + " strftime('%Y-%m-%d',TIMESTAMP), " + "MAX(FOOD3) "
				+ " FROM T_FOOD_MEMO " + " WHERE " + " FOOD4 = '" + car_id
				+ "' and " + " TIMESTAMP < datetime('" + escapeSql(start) + "', 'localtime') "
				+ "AND " + " TIMESTAMP > datetime('" + escapeSql(end) + "', 'localtime') "
				+ "  GROUP BY strftime('%Y-%m-%d',TIMESTAMP) "
				+ " ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					String timestamp = cursor.getString(0);
					String gas = cursor.getString(1);
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", timestamp);
					bundle.putString("FOOD3", gas);
					values.add(bundle);

					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * Renames a shop for one id across every row whose TIMESTAMP starts with date and whose SHOP
	 * is old_shop. Example: date '2023-05-14', old_shop 'A', new_shop 'B' rewrites each 2023-05-14
	 * row at 'A'. LIKE treats % and _ inside date as wildcards.
	 */
	public void updateMenteShop(String date, String new_shop,
			String old_shop, String car_id) {

		StringBuilder builder = new StringBuilder();
		builder.append(" UPDATE T_MENTE SET");
		builder.append(" SHOP = ? ");
		builder.append(" WHERE TIMESTAMP LIKE ? ");
		builder.append(" AND SHOP = ? ");
		builder.append(" AND ID = ? ");
		String query = builder.toString();
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, new_shop);
		stmt.bindString(2, date + "%");
		stmt.bindString(3, old_shop);
		// car_id is a String here, bound as text; ID is INTEGER, so numeric text still matches.
		stmt.bindString(4, car_id);

		stmt.executeUpdateDelete();
	}

	/**
	 * Sets PRICE of the row matching both NO and ID; it goes through excuteSqlsForArray, so a
	 * failure is rolled back without reaching the caller, whereas the compiled-statement updates
	 * around it let an SQLException through.
	 */
	public void updateMentePrice(int no, String price, String key_id) {

		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE T_MENTE SET PRICE = '");
		builder.append(escapeSql(price));
		builder.append("' WHERE ");
		builder.append(" NO = '");
		builder.append(no);
		builder.append("' AND ID = '");
		builder.append(escapeSql(key_id));
		builder.append("' ");

		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Bound-parameter update of CONTENT and PRICE for the row matching both NO and ID; NUMBER
	 * keeps its value, the one difference from updateMenteContent.
	 */
	public void updateMenteContentPrice(int no, String content, String price,
			String key_id) {

		StringBuilder builder = new StringBuilder();
		builder.append(" UPDATE T_MENTE SET");
		builder.append(" CONTENT = ?,");
		builder.append(" PRICE   = ? ");
		builder.append(" WHERE ");
		builder.append(" NO = ? ");
		builder.append(" AND ID = ? ");
		String query = builder.toString();
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, content);
		stmt.bindString(2, price);
		stmt.bindString(3, "" + no);
		stmt.bindString(4, key_id);

		stmt.executeUpdateDelete();
	}

	/**
	 * Rewrites FOOD1, FOOD2, FOOD3 and TIMESTAMP of the refuel row whose NO equals no; FOOD4 and
	 * FOOD5 onward keep their values. no arrives as a String, so it is escaped and quoted like the
	 * other values.
	 */
	public void updateFoodMemo(String date, String gas, String cost,
			String millage, String no) {

		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE T_FOOD_MEMO SET ");
		builder.append("FOOD1");
		builder.append(" = '");
		builder.append(escapeSql(gas));
		builder.append("', ");
		builder.append("FOOD2");
		builder.append(" = '");
		builder.append(escapeSql(cost));
		builder.append("', ");
		builder.append("FOOD3");
		builder.append(" = '");
		builder.append(escapeSql(millage));
		builder.append("', ");
		builder.append("TIMESTAMP");
		builder.append(" = '");
		builder.append(escapeSql(date));
		builder.append("'");
		builder.append(" WHERE NO = '");
		builder.append(escapeSql(no));
		builder.append("'");

		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Per-month TOTAL of FOOD1 and FOOD2 for one id, as strings in month order; an empty
	 * target_month spans every month. Example: '2023' yields up to twelve Bundles, '2023-05' at
	 * most one.
	 */
	public List getMonthlyFoodFuelTotals(String target_month,
			int car_id) {
		List values = new ArrayList();
		String query = null;
		if (target_month.equals(""))
			query = "Select strftime('%Y-%m',TIMESTAMP),TOTAL(FOOD1),TOTAL(FOOD2) from T_FOOD_MEMO "
					+ "WHERE FOOD4 = '"
					+ car_id
					+ "' GROUP BY strftime('%Y-%m',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		else
			query = "Select strftime('%Y-%m',TIMESTAMP),TOTAL(FOOD1),TOTAL(FOOD2) from T_FOOD_MEMO "
					+ "WHERE FOOD4 = '"
					+ car_id
					+ "' "
					+ "AND TIMESTAMP LIKE '"
					+ escapeSql(target_month)
					+ "%"
					+ "' GROUP BY strftime('%Y-%m',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putString("FOOD1", cursor.getString(1));
					bundle.putString("FOOD2", cursor.getString(2));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return values;
	}

	/**
	 * Same as updateFoodMemo plus two note columns: note is written to FOOD5 and fuel_tax to
	 * FOOD6.
	 */
	public void updateFoodMemoFull(String date, String gas, String cost,
			String millage, String note, String fuel_tax, String no) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE T_FOOD_MEMO SET ");
		builder.append("FOOD1");
		builder.append(" = '");
		builder.append(escapeSql(gas));
		builder.append("', ");
		builder.append("FOOD2");
		builder.append(" = '");
		builder.append(escapeSql(cost));
		builder.append("', ");
		builder.append("FOOD3");
		builder.append(" = '");
		builder.append(escapeSql(millage));
		builder.append("', ");
		builder.append("FOOD5");
		builder.append(" = '");
		builder.append(escapeSql(note));
		builder.append("', ");
		builder.append("FOOD6");
		builder.append(" = '");
		builder.append(escapeSql(fuel_tax));
		builder.append("', ");
		builder.append("TIMESTAMP");
		builder.append(" = '");
		builder.append(escapeSql(date));
		builder.append("'");
		builder.append(" WHERE NO = '");
		builder.append(escapeSql(no));
		builder.append("'");
		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Moves every row of one id and shop whose TIMESTAMP starts with date to the one timestamp
	 * given, so a whole day-and-shop group of the kind getShopsByDay lists moves together.
	 */
	public void updateMenteTimestamp(String date, String timestamp,
			String shop, String car_id) {

		StringBuilder builder = new StringBuilder();
		builder.append(" UPDATE T_MENTE SET");
		builder.append(" TIMESTAMP = ? ");
		builder.append(" WHERE TIMESTAMP LIKE ? ");
		builder.append(" AND SHOP = ? ");
		builder.append(" AND ID = ? ");
		String query = builder.toString();
		SQLiteDatabase db = getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement(query);

		stmt.bindString(1, timestamp);
		stmt.bindString(2, date + "%");
		stmt.bindString(3, shop);
		stmt.bindString(4, car_id);

		stmt.executeUpdateDelete();
	}

	/**
	 * Per-month MAX(FOOD3) for one id as strings in month order, limited by TIMESTAMP prefix
	 * unless target_month is empty.
	 */
	public List getMonthlyMaxFood3(String target_month, int car_id) {
		List values = new ArrayList();
		String query = null;
		if (target_month.equals(""))
			query = "Select strftime('%Y-%m',TIMESTAMP),MAX(FOOD3) from T_FOOD_MEMO WHERE FOOD4 = '"
					+ car_id
					+ "' GROUP BY strftime('%Y-%m',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		else
			query = "Select strftime('%Y-%m',TIMESTAMP),MAX(FOOD3) from T_FOOD_MEMO WHERE FOOD4 = '"
					+ car_id
					+ "' AND TIMESTAMP LIKE '"
					+ escapeSql(target_month)
					+ "%"
					+ "' GROUP BY strftime('%Y-%m',TIMESTAMP) ORDER BY (TIMESTAMP) ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putString("FOOD3", cursor.getString(1));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * The 50 newest refuel rows of one id whose FOOD5 is not the empty string, with TIMESTAMP,
	 * FOOD5 and FOOD6; nothing here catches SQLException.
	 */
	public List getRecentFoodNotes(int car_id) {
		List list = new ArrayList();
		String query = "Select  TIMESTAMP, FOOD5 , FOOD6 " + " from T_FOOD_MEMO "
				+ "WHERE  FOOD4 = '" + car_id + "' " + " AND " + " FOOD5 is not '' "
				+ "ORDER BY (TIMESTAMP) DESC " + " LIMIT 50";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			while (true) {
				Bundle bundle = new Bundle();
				bundle.putString("TIMESTAMP", cursor.getString(0));
				bundle.putString("FOOD5", cursor.getString(1));
				bundle.putString("FOOD6", cursor.getString(2));
				list.add(bundle);

				if (!cursor.moveToNext())
					break;
			}
		}
		getWritableDatabase().close();
		return list;
	}

	/**
	 * Up to two rows of one id whose TIMESTAMP is earlier than the 'localtime'-shifted timestamp,
	 * newest first, with TIMESTAMP and FOOD3; fewer come back when the id has fewer earlier rows.
	 */
	public List getRecentFood3Before(String timestamp, int car_id) {
		List values = new ArrayList();
		String query = "SELECT " + "TIMESTAMP, " + " FOOD3 " + " FROM "
				+ "T_FOOD_MEMO " + " WHERE " + " FOOD4 = '" + car_id + "' "
				+ "and " + " TIMESTAMP < datetime('" + escapeSql(timestamp) + "', 'localtime') "
				+ "  ORDER BY (TIMESTAMP) DESC " + " LIMIT 2 ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				getWritableDatabase().close();
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					String ts = cursor.getString(0);
					String gas = cursor.getString(1);
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", ts);
					bundle.putString("FOOD3", gas);
					values.add(bundle);

					if (!cursor.moveToNext())
						break;
				}
				getWritableDatabase().close();
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * Every refuel row of every id, oldest first, as String arrays: a 'Gasoline' marker, TIMESTAMP
	 * cut to 16 characters, then FOOD1 to FOOD6. Returns null for an empty table, and the rows
	 * read so far when an SQLException occurs.
	 */
	public ArrayList getAllFoodRows() {
		String query = "Select * from T_FOOD_MEMO ORDER BY (TIMESTAMP) ASC";
		ArrayList list = new ArrayList();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					list.add(new String[] {
							"Gasoline",
							cursor.getString(1).substring(0, 16),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
					});

					if (!cursor.moveToNext())
						break;
				}
				cursor.close();
			} else {
				cursor.close();
				return null;
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return list;
	}

	/**
	 * Creates T_MENTE when sqlite_master has no such table, so later T_MENTE queries work on a
	 * file that lacks it; the CREATE runs through excuteSqls, so a failure is dropped.
	 */
	public void ensureMenteTable() {
		boolean have_t_mente = hasMenteTable();
		if (have_t_mente == false) // 無い場合は作成
		{
			ArrayList tableList = new ArrayList();
			tableList.add(T_MENTE_table);

			excuteSqls(getWritableDatabase(), tableList);
		}
	}

	/**
	 * Removes every row of one id from both tables, T_FOOD_MEMO first; the two deletes run in
	 * separate transactions, so a failure in the second leaves the first in effect.
	 */
	public void deleteAllById(int car_id) {
		deleteFoodMemosById(car_id);
		deleteMentesById(car_id);
	}

	void deleteFoodMemosById(int car_id) {
		// car_id is unquoted here; FOOD4 has TEXT affinity, so SQLite turns the number into text
		// before comparing and rows holding '3' still match 3.
		String whereClause = " WHERE " + "FOOD4" + " = " + car_id;
		String[] statements = new String[] { "DELETE FROM " + "T_FOOD_MEMO"
				+ whereClause };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}



    /* 各グループの年月について記録のある日をDBより取得
    */
	public List buildYearMonthGroups(List years,
			int car_id) {

		List food_year_month_groups = new ArrayList();
		Iterator i = years.iterator();
		while (i.hasNext()) {
			Map m = (Map) i.next();
			// GROUP_TITLE is expected as 'YYYY/MM', the form getYearGroupTitles produces;
			// '2023/05' becomes the prefix '2023-05-', matching stored timestamps of that month.
			String year_str = (String) m.get("GROUP_TITLE");
			String targetmatch_key = year_str.substring(0, 4)
					+ "-"
					+ year_str.substring(5, 7)
					+ "-";
			List query_cond_list = new ArrayList();
			// The inner query turns each matching timestamp into 'YYYY/MM/DD'; the outer GROUP BY
			// keeps one row per day in ascending order.
			String food_year_have = "(SELECT "
					+ "strftime('%Y/%m/%d',TIMESTAMP) AS YMD" + " FROM "
					+ "T_FOOD_MEMO" + " WHERE " + " FOOD4 = '" + car_id
					+ "' " + "AND " + "TIMESTAMP LIKE '" + escapeSql(targetmatch_key)
					+ "%" + "' " + ")" + " T_YEARS";
			String query = "SELECT T_YEARS.YMD FROM " + food_year_have
					+ " GROUP BY T_YEARS.YMD" + " ORDER BY " + "T_YEARS.YMD" + " ASC";
			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor rs_food = db.rawQuery(query, null);
				if (rs_food.getCount() > 0) {
					rs_food.moveToFirst();

					while (true) {
						Map food_year_map = new HashMap();
						// Splitting '2023/05/14' gives TITLE '14' and SUMMARY '2023-05'.
						String[] ymd = rs_food.getString(0).split("/");
						food_year_map.put("TITLE", ymd[2]);
						food_year_map.put("SUMMARY", ymd[0] + "-" + ymd[1]);
						query_cond_list.add(food_year_map);
						if (!rs_food.moveToNext())
							break;

					}
				}
				// One list is added per input group, empty when the month has no rows, so
				// positions line up with years; when a query throws, that group's list is not
				// added and later positions shift by one.
				food_year_month_groups.add(query_cond_list);
			} catch (SQLException sqlex) {
				sqlex.printStackTrace();
			}
		}

		// One close after the loop; every pass reuses the connection getReadableDatabase keeps
		// open.
		getWritableDatabase().close();
		return food_year_month_groups;
	}

	void deleteMentesById(int car_id) {
		// ID is INTEGER, so the unquoted car_id compares as a number.
		String whereClause = " WHERE " + "ID" + " = " + car_id;
		String[] statements = new String[] { "DELETE FROM " + "T_MENTE"
				+ whereClause };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * Distinct 'YYYY/MM' months of one id's refuel rows, newest first, each in a Map under
	 * GROUP_TITLE, the shape buildYearMonthGroups reads.
	 */
	public List getYearGroupTitles(int car_id) {
		List years_month_have = new ArrayList();
		Map years;
		String query;
		String food_year_have = "SELECT " + "T_YEARS.YEAR" + " FROM "
				+ "(SELECT " + "strftime('%Y/%m',TIMESTAMP) AS YEAR FROM "
				+ "T_FOOD_MEMO" + " WHERE " + "FOOD4 = '" + car_id + "'" + ")"
				+ " " + "T_YEARS";
		query = food_year_have + " GROUP BY " + "T_YEARS.YEAR" + " ORDER BY "
				+ "T_YEARS.YEAR" + " DESC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor rs_food = db.rawQuery(query, null);
			if (rs_food.getCount() > 0) {
				rs_food.moveToFirst();

				while (true) {

					years = new HashMap();

					years.put("GROUP_TITLE", rs_food
							.getString(0));
					years_month_have.add(years);
					if (!rs_food.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return years_month_have;
	}

    public void deleteFoodMemo(String no) {
        // The key is escaped and quoted; the INTEGER key NO still matches numeric text.
        String whereClause = " WHERE " + "NO" + " = '" + escapeSql(no) + "'";
        String[] statements = new String[] { "DELETE FROM " + "T_FOOD_MEMO"
                + whereClause };

        excuteSqlsForArray(getWritableDatabase(), statements);
    }

	/**
	 * Deletes one T_MENTE row by primary key alone, with no ID check; an absent key deletes
	 * nothing.
	 */
	public void deleteMente(int no) {
		String whereClause = " WHERE " + "NO" + " = " + no;
		String[] statements = new String[] { "DELETE FROM " + "T_MENTE"
				+ whereClause };

		excuteSqlsForArray(getWritableDatabase(), statements);
	}

	/**
	 * Per-month TOTAL(PRICE) over one id's rows of every TYPE, with NUMBER not applied, read with
	 * getInt. Example: PRICE '1200' and '800' in 2023-05 give TOTAL_PRICE 2000 for '2023-05'.
	 * getTypeTotalBundle, by contrast, multiplies by NUMBER.
	 */
	public List getMonthlyPriceTotals(String target_month, int car_id) {
		List values = new ArrayList();
		String query = "SELECT " + "strftime('%Y-%m',TIMESTAMP)"
				+ ",Total(PRICE) " + "FROM T_MENTE" + " WHERE "
				+ "TIMESTAMP LIKE '" + escapeSql(target_month) + "%" + "' " + " AND "
				+ "ID" + " = " + "'" + car_id + "' " + "GROUP BY "
				+ "strftime('%Y-%m',TIMESTAMP) " + "ORDER BY "
				+ "strftime('%Y-%m',TIMESTAMP) " + "ASC ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(0));
					bundle.putInt("TOTAL_PRICE", cursor.getInt(1));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * Drops T_MENTE with all its rows when it exists, otherwise only logs; nothing recreates it
	 * here, so ensureMenteTable must run before the next T_MENTE write. DROP goes through
	 * excuteSqls, so a failure is ignored.
	 */
	public void dropMenteTable() {
		boolean flag_exist = hasMenteTable();

		if (flag_exist == true) {
			ArrayList tableList = new ArrayList();
			tableList.add("DROP TABLE T_MENTE");
			excuteSqls(getWritableDatabase(), tableList);
		} 
        else 
        {
			// hasMenteTable is queried again only to build the log text.
			String tag = "[haveT_MENTE]" + hasMenteTable();

			Log.v("haveT_MENTE", tag);
		}
	}

    /**
     * CSV rows for one id's refuel records: a title row, a heading row, then one row per record.
     * An empty condition exports every record newest first; otherwise only TIMESTAMP values
     * starting with condition, oldest first. Returns null when nothing matches.
     */
    public ArrayList getFoodExportRows(String condition, int key_id) 
    {
        String query;
        if (TextUtils.isEmpty(condition)) 
        {
            query = "Select * from T_FOOD_MEMO"
                    +" WHERE FOOD4"
                    +" = '" + key_id + "' "+"ORDER BY (TIMESTAMP) DESC";
        } 
        else
        {
            query = "Select * from T_FOOD_MEMO"
                    +" WHERE  FOOD4"
                    + " = '" + key_id + "' AND "
                    +"TIMESTAMP LIKE '" + escapeSql(condition)
                    + "%" + "' ORDER BY (TIMESTAMP) ASC";
        }
        ArrayList<String[]> csv = new ArrayList<String[]>();
        List<String> list1 = new ArrayList<String>();
        list1.add("ガソリン代 給油量");
        // Each row is copied into its own array before list2 is cleared, so reusing the list does
        // not alter rows already in csv.
        csv.add(list1.toArray(new String[list1.size()]));

        List<String> list2 = new ArrayList<String>();
        list2.add("日時");
        list2.add("給油量(L)");
        list2.add("支払金額(円)");
        list2.add("累計走行距離(km)");
        list2.add("給油所/SS名");
        list2.add("備考");
        csv.add(list2.toArray(new String[list2.size()]));
        try
        {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                while (true) {
                    list2.clear();
                    // Dashes become slashes before the cut: '2023-05-14 08:30:00' is exported as
                    // '2023/05/14 08:30'.
                    list2.add(cursor.getString(1).replace("-", "/").substring(0, 16));
                    list2.add(cursor.getString(2));   //給油量
                    list2.add(cursor.getString(3));   //支払金額
                    list2.add(cursor.getString(4));   //現在メーター
                    // Index 5 is FOOD4, the id, and is left out of the export; 6 and 7 are FOOD5
                    // and FOOD6.
                    list2.add(cursor.getString(6));   //給油所/SS名
                    list2.add(cursor.getString(7));   //備考
                    csv.add(list2.toArray(new String[list2.size()]));
                    if (!cursor.moveToNext())
                        break;
                }
                cursor.close();
                return csv;
            } 
            else
            return null;
        } 
        catch (SQLException sqlex) 
        {
            // After an SQLException the method falls through and returns csv with the two heading
            // rows plus any rows read so far, not null.
            sqlex.printStackTrace();
        }
        return csv;
    }

	/**
	 * Counts refuel rows of every id; COUNT(*) always yields one row, so an empty table gives 0.
	 */
	public int countFoodMemos() {
		int count = 0;
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"Select COUNT(*) " + " from T_FOOD_MEMO",
					null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return count;
	}



	/**
	 * One id's refuel rows whose TIMESTAMP starts with key_word, whose FOOD5 is neither empty nor
	 * NULL and whose FOOD6 is not NULL, oldest first; each Bundle holds every column, NO as a
	 * string and FOOD4 under KEY_ID.
	 */
	public List getFoodMemosWithFuel(String key_word, int car_id) {
		List list = new ArrayList();
		String query = "Select * from T_FOOD_MEMO" + " WHERE "
				+ " TIMESTAMP LIKE '" + escapeSql(key_word) + "%"
				+ "' AND " + " FOOD4 = '" + car_id + "' AND " 
                + "FOOD5 is not ''"
				+ " AND " + " FOOD5 is not null AND FOOD6 is not null" + "   " + "ORDER BY (TIMESTAMP) ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("NO", cursor.getString(0));
					bundle.putString("TIMESTAMP", cursor.getString(1));
					bundle.putString("FOOD1", cursor.getString(2));
					bundle.putString("FOOD2", cursor.getString(3));
					bundle.putString("FOOD3", cursor.getString(4));
					bundle.putString("KEY_ID", cursor.getString(5));

					bundle.putString("FOOD5", cursor.getString(6));
					bundle.putString("FOOD6", cursor.getString(7));
					bundle.putString("FOOD7", cursor.getString(8));
					bundle.putString("FOOD8", cursor.getString(9));
					bundle.putString("FOOD9", cursor.getString(10));

					list.add(bundle);

					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return list;
	}

	/**
	 * Distinct SHOP values of one id across all TYPE values, sorted descending as text and capped
	 * at max_range; a NULL shop comes back as a null entry. Nothing here catches SQLException.
	 */
	public List getShopNames(int car_id, int max_range) {
		List<String> shops = new ArrayList<String>();
		String query = "SELECT SHOP FROM T_MENTE" + " WHERE " + "ID = '" + car_id
				+ "' " + " GROUP BY SHOP" + " ORDER BY SHOP DESC"
				+ " LIMIT " + max_range;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			while (true) {
				shops.add(c.getString(0));
				if (!c.moveToNext())
					break;

			}
		}
		getWritableDatabase().close();
		return shops;
	}

	/**
	 * Every FOOD3 of one id whose TIMESTAMP starts with date, in no set order, as Float objects;
	 * getFloat turns NULL or non-numeric text into 0.0.
	 */
	public List getFood3Values(String date, int car_id) {
		String query = "Select FOOD3 " + "from T_FOOD_MEMO " + "WHERE "
				+ "FOOD4 = '" + car_id + "' and " + "TIMESTAMP LIKE '" + escapeSql(date)
				+ "%" + "'";
		List ls = new ArrayList();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					ls.add(cursor.getFloat(0));
					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return ls;
	}

	/**
	 * Largest FOOD3 of one id whose TIMESTAMP starts with date, compared as floats in Java; 0 when
	 * nothing matches. Example: '9800' and '10250' give 10250.0.
	 */
	public float getMaxFood3(String date, int car_id) {
		float ret_gas = 0;
		String query = "Select FOOD3 " + "from T_FOOD_MEMO " + "WHERE "
				+ "FOOD4 = '" + car_id + "' and " + "TIMESTAMP LIKE '" + escapeSql(date)
				+ "%" + "'";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			List<Float> ls = new ArrayList<Float>();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					ls.add(cursor.getFloat(0));
					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
            // Collections.max throws NoSuchElementException on an empty list, hence the size
            // check.
            if (ls.size() != 0) 
            {
                ret_gas = Collections.max(ls);
            }
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return ret_gas;
	}

	/**
	 * Smallest FOOD3 of the same selection as getMaxFood3; 0 when no row matches, and also 0 after
	 * an SQLException.
	 */
	public float getMinFood3(String date, int car_id) {
		float ret_val = 0;
		String query = "Select FOOD3 " + "from T_FOOD_MEMO " + "WHERE "
				+ "FOOD4 = '" + car_id + "' and " + "TIMESTAMP LIKE '" + escapeSql(date)
				+ "%" + "'";
		List<Float> ls = new ArrayList<Float>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					ls.add(cursor.getFloat(0));
					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
			if (ls.size() != 0) {
				// Collections.min throws on an empty list, so only a non-empty list reaches it.
				ret_val = Collections.min(ls);
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			ret_val = 0;
		}
		return ret_val;
	}

	/**
	 * CSV rows for one id and TYPE category: a title row holding the category, a heading row
	 * chosen by category, then one row per record. Empty data_str exports every record newest
	 * first; otherwise only TIMESTAMP values starting with it, oldest first. Returns null when no
	 * record matches.
	 */
	public ArrayList getMenteExportRows(String data_str, int car_id,
			String category) {
		String query = "Select * from T_MENTE WHERE " + " ID " + " = '"
				+ car_id + "' AND " + "TYPE " + " = '" + escapeSql(category)
				+ "'" + "  ORDER BY (TIMESTAMP) DESC";
		if (!TextUtils.isEmpty(data_str)) {
			query = "Select " + " * " + " from T_MENTE " + " WHERE " + " ID "
					+ " = '" + car_id + "' AND " + " TYPE " + " = '" + escapeSql(category)
					+ "'"+ " AND " + "TIMESTAMP LIKE '" + escapeSql(data_str)
					+ "%" + "' " + "ORDER BY " + "(TIMESTAMP) ASC";
		}
		ArrayList<String[]> csv = new ArrayList<String[]>();
		List<String> list3 = new ArrayList<String>();
		list3.add(category);
		csv.add(list3.toArray(new String[list3.size()]));
		List<String> list5 = new ArrayList<String>();

		// A category not listed here gets an empty heading row but still exports data rows in the
		// three-column fallback shape below.
		if (category.equals("高速道路料金/有料道路料金")) {
			list5.add("日時");
			list5.add("道路名");
			list5.add("料金");
			list5.add("出発地");
			list5.add("到着地");
			list5.add("備考");
		} else if (category.equals("工賃")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("作業内容");
			list5.add("工賃");
		} else if (category.equals("部品代")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("部品名");
			list5.add("単価");
			list5.add("個数");
		} else if (category.equals("車検代")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("車検代");
		} else if (category.equals("駐車場代")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("駐車場代");
		} else if (category.equals("駐輪場代")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("駐輪場代");
		} else if (category.equals("自賠責保険料")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("自賠責保険料");
		} else if (category.equals("任意保険料")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("任意保険料");
		} else if (category.equals("自動車税")) {
			list5.add("日時");
			list5.add("納付場所");
			list5.add("自動車税");
		} else if (category.equals("重量税")) {
			list5.add("日時");
			list5.add("納付場所");
			list5.add("重量税");
		} else if (category.equals("消費税")) {
			list5.add("日時");
			list5.add("店名/業者名");
			list5.add("消費税");
		}
		csv.add(list5.toArray(new String[list5.size()]));

		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {

					String timestamp = cursor.getString(1);
					// Dashes become slashes; the highway category then keeps 16 characters and the
					// rest 10, so '2023-05-14 08:30:00' gives '2023/05/14 08:30' or '2023/05/14'.
					timestamp = timestamp.replace("-", "/");
					if (category.equals("高速道路料金/有料道路料金")) {
						list5.clear();
						list5
								.add(timestamp
										.substring(0, 16));
						// Highway rows export CONTENT, PRICE, NUMBER, SHOP and RESERVE1 under the
						// road, fee, departure, arrival and remark headings.
						list5.add(cursor.getString(3));
						list5.add(cursor.getString(4));
						list5.add(cursor.getString(5));
						list5.add(cursor.getString(6));
						list5.add(cursor.getString(8));
						csv.add(list5.toArray(new String[list5.size()]));
					} else if (category.equals("工賃")) {

						list5.clear();
						list5.add(timestamp.substring(0, 10));
						// Index 6 is SHOP, 3 CONTENT and 4 PRICE, in the order of the shop, work
						// and fee headings.
						list5.add(cursor.getString(6));
						list5.add(cursor.getString(3));
						list5.add(cursor.getString(4));
						csv.add(list5.toArray(new String[list5.size()]));
					} else if (category.equals("部品代")) {
						list5.clear();
						list5.add(timestamp.substring(0, 10));
						list5.add(cursor.getString(6));
						list5.add(cursor.getString(3));
						list5.add(cursor.getString(4));
						// Parts rows add NUMBER, index 5, as the count after the unit price.
						list5.add(cursor.getString(5));
						csv.add(list5.toArray(new String[list5.size()]));
					} else {
						list5.clear();
						list5.add(timestamp.substring(0, 10));
						list5.add(cursor.getString(6));
						// Fallback rows export date, SHOP and PRICE only.
						list5.add(cursor.getString(4));
						csv.add(list5.toArray(new String[list5.size()]));
					}

					if (!cursor.moveToNext())
						break;
				}

				cursor.close();
			}

			else
				return null;

		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return csv;
	}

	/**
	 * Sum of NUMBER*PRICE over one id's rows of type_name whose TIMESTAMP starts with
	 * target_month. An aggregate without GROUP BY always returns one row, so the Bundle is built
	 * unless an SQLException occurs; TOTAL is 0 and TYPE null when nothing matches. Example: 2 ×
	 * 1500 and 1 × 800 give TOTAL 3800.
	 */
	Bundle getTypeTotalBundle(String target_month, int car_id,
			String type_name) {
		Bundle bundle = null;
		String query = "Select "
				+ "TOTAL(NUMBER*PRICE)"
				+ ","
				+ "TYPE"
				+ " "
				+ "from T_MENTE WHERE TYPE "
				+ "="
				+ "'"
				+ escapeSql(type_name)
				+ "' "
				+ "and "
				+ "ID"
				+ " = '"
				+ car_id
				+ "' "
				+ "and "
				+ "TIMESTAMP LIKE '"
				+ escapeSql(target_month)
				+ "%" + "' " + "ORDER BY " + "(TIMESTAMP) ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					bundle = new Bundle();
					bundle.putLong("TOTAL", cursor.getLong(0));
					// TYPE comes from one of the matched rows, all of which hold type_name.
					bundle.putString("TYPE", cursor.getString(1));
					if (!cursor.moveToNext())
						break;
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Distinct years of one id with rows outside the 高速道路料金/有料道路料金 TYPE, oldest first, as
	 * KEY_YEAR_ONLY. When the query throws SQLiteException and T_MENTE is missing, the table is
	 * created and an empty list returned.
	 * Any other SQLiteException also returns the empty list.
	 */
	public List getMenteYears(int car_id) {
		List ret = new ArrayList();
		String mente_year_have = "SELECT "
				+ " strftime('%Y',TIMESTAMP) "
				+ " FROM T_MENTE "
				+ " WHERE " + " ID = '"
				+ car_id
				+ "' "
				+ "AND "
				+ " TYPE is not '"
				+ "高速道路料金/有料道路料金"
				+ "' "
				+ " GROUP BY strftime('%Y',TIMESTAMP) "
				+ " ORDER BY strftime('%Y',TIMESTAMP) ASC";
		Cursor rs_mente = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			rs_mente = db.rawQuery(mente_year_have, null);
		} catch (SQLiteException e) {
			if (hasMenteTable() == false) 
            {
				ensureMenteTable();
				return ret;
			}
			return ret;
		}

		if (rs_mente.getCount() > 0) {
			rs_mente.moveToFirst();
			while (true) {
				Bundle bundle = new Bundle();

				String ym = rs_mente.getString(0);
				// strftime('%Y') gives four digits with no slash, so split leaves the whole year
				// in ym_ar[0].
				String[] ym_ar = ym.split("/");
				int year = Integer.parseInt(ym_ar[0]);

				bundle.putInt("KEY_YEAR_ONLY", year);
				ret.add(bundle);
				if (!rs_mente.moveToNext())
					break;

			}
		}
		getWritableDatabase().close();
		return ret;
	}

	/**
	 * The 100 newest rows of one id and TYPE across all dates, with the same Bundle keys as
	 * getMenteRecords but without NO; nothing here catches SQLException.
	 */
	public List getMenteRecordsByType(int car_id,
			String year_title_category) {
		List list = new ArrayList();
		String query = "Select " + "TIMESTAMP" + ",CONTENT"+ ",PRICE" + ",NUMBER" + ",SHOP" + ","
				+ "RESERVE1 " + " from T_MENTE WHERE TYPE = '"
				+ escapeSql(year_title_category) + "' " + "and " + "ID" + " = '"
				+ car_id + "' "
				+ "  ORDER BY (TIMESTAMP) DESC " + " LIMIT 100";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (true) {
				Bundle bundle = new Bundle();
				bundle.putString("TIMESTAMP", cursor.getString(0));
				bundle.putString("NAME", cursor.getString(1));
				bundle.putString("FEE", cursor.getString(2));               // 料金
				bundle.putString("SOURCE", cursor.getString(3));            // 出発地
				bundle.putString("DISTINATION", cursor.getString(4));       // 到着地
				bundle.putString("REMARKS", cursor.getString(5));           //備考
				list.add(bundle);
				if (!cursor.moveToNext())
					break;

			}
		}
		getWritableDatabase().close();
		return list;
	}

	/**
	 * Distinct years of one id's refuel rows, newest first, as integers under KEY_YEAR; the split
	 * on '/' keeps the four-digit year whole.
	 */
	public List getFoodYears(int car_id) {
		List years_month_have = new ArrayList();
		String food_year_have = "SELECT " + "T_YEARS.YEAR" + " FROM "
				+ "(SELECT " + "strftime('%Y',TIMESTAMP)" + " AS "
				+ "YEAR" + " FROM " + "T_FOOD_MEMO"
				+ " WHERE " + "FOOD4 ='" + car_id + "'" + ")" + " "
				+ "T_YEARS";
		String query = food_year_have + " GROUP BY " + "T_YEARS.YEAR"
				+ " ORDER BY " + "T_YEARS.YEAR" + " DESC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor rs_food = db.rawQuery(query, null);

			if (rs_food.getCount() > 0) {
				rs_food.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					String ym = rs_food.getString(0);
					String[] ym_ar = ym.split("/");
					int year = Integer.parseInt(ym_ar[0]);
					bundle.putInt("KEY_YEAR", year);
					years_month_have.add(bundle);

					if (!rs_food.moveToNext())
						break;
				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return years_month_have;
	}

	/**
	 * Distinct year and month pairs of one id's 高速道路料金/有料道路料金 rows, oldest first; strftime gives
	 * zero-padded text, so '05' is parsed to 5 under KEY_MONTH.
	 */
	public List getHighwayYearMonths(int car_id) {
		String mente_year_have = "SELECT b.YEAR "
				+ ",b.MONTH "
				+ "FROM "
				+ "(SELECT  strftime('%Y',TIMESTAMP) "
				+ "AS YEAR "
				+ ", strftime('%m',TIMESTAMP) "
				+ "AS MONTH "
				+ "FROM T_MENTE "
				+ "WHERE ID = '"
				+ car_id
				+ "' "
				+ "AND TYPE = '"
				+ "高速道路料金/有料道路料金"
				+ "')"
				+ "  b "
				+ "GROUP BY b.YEAR,b.MONTH "
				+ "ORDER BY b.YEAR ASC,b.MONTH ASC ";
		List years_month_have = new ArrayList();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor rs_mente = db.rawQuery(mente_year_have, null);

			if (rs_mente.getCount() > 0) {
				rs_mente.moveToFirst();

				while (true) {
					String year = rs_mente.getString(0);
					String month = rs_mente.getString(1);
					Bundle bundle = new Bundle();
					int year_int = Integer.parseInt(year);
					int month_int = Integer.parseInt(month);
					bundle.putInt("KEY_YEAR", year_int);
					bundle.putInt("KEY_MONTH", month_int);
					years_month_have.add(bundle);
					if (!rs_mente.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return years_month_have;
	}

	/**
	 * Distinct year and month pairs of one id's refuel rows, oldest first, as integers: '2023' and
	 * '05' become KEY_YEAR 2023 and KEY_MONTH 5.
	 */
	public List getFoodYearMonths(int car_id) {
		List years_month_have = new ArrayList();
        String food_year_have = "SELECT " + "a.YEAR" + ", a.MONTH"
				+ " FROM " + "(SELECT " + "strftime('%Y',TIMESTAMP) "
				+ "AS YEAR" + ",  " + "strftime('%m',TIMESTAMP) "
				+ "AS MONTH FROM " + "T_FOOD_MEMO"
				+ " WHERE " + "FOOD4 = '" + car_id + "'" + ")  "
				+ "a " + "GROUP BY a.YEAR,a.MONTH " + "ORDER BY "
				+ "a.YEAR ASC ,a.MONTH ASC";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor rs_food = db.rawQuery(food_year_have, null);
			if (rs_food.getCount() > 0) {
				rs_food.moveToFirst();

				while (true) {

					String year = rs_food.getString(0);
					String month = rs_food.getString(1);
					// rows without a readable timestamp are skipped
					if ((year != null) & (month != null)) {
						Bundle bundle = new Bundle();
						int year_int = Integer.parseInt(year);
						int month_int = Integer.parseInt(month);
						bundle.putInt("KEY_YEAR", year_int);
						bundle.putInt("KEY_MONTH", month_int);
						years_month_have.add(bundle);
					}
					if (!rs_food.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return years_month_have;
	}

	/**
	 * Per-month sums of FOOD1 and FOOD2 for one id among TIMESTAMP values starting with
	 * target_month, read as strings from columns 1 to 3. Example: '2023-05' gives at most one
	 * Bundle, for TIMESTAMP '2023-05'.
	 */
	public List getMonthlySums(String target_month, int car_id) {
		List values = new ArrayList();
        String query = "SELECT sum(NO),strftime('%Y-%m',TIMESTAMP) ,sum(FOOD1),sum(FOOD2) "
				+ "FROM T_FOOD_MEMO " + "WHERE TIMESTAMP LIKE '" + escapeSql(target_month)
				+ "%" + "' "
				+ " AND FOOD4 = '" + car_id + "' "
				+ "GROUP BY strftime('%Y-%m',TIMESTAMP) ";
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("TIMESTAMP", cursor.getString(1));
					bundle.putString("FOOD1", cursor.getString(2));
					bundle.putString("FOOD2", cursor.getString(3));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		return values;
	}

	/**
	 * Builds a count for four combinations of tarble_code and month_param: 'all_memo' counts the
	 * whole T_FOOD_MEMO or every T_MENTE row of type, and an empty month_param adds the TIMESTAMP
	 * prefix target_month. None of the counts filters by id, and any other combination leaves
	 * query as the empty string.
	 */
	public int countRecords(String target_month, String tarble_code,
			String type, String month_param) {
		String query = "";
		if ((tarble_code.equals("T_FOOD_MEMO") == true)
				&& (month_param.equals("all_memo") == true)) {
			query = "Select " + "COUNT(*) " + " from T_FOOD_MEMO";
		} else if ((tarble_code.equals("T_FOOD_MEMO") == true)
				&& (month_param.equals("") == true)) {
			query = "Select " + "COUNT(*) " + " from " + " T_FOOD_MEMO "
					+ "WHERE " + " TIMESTAMP LIKE '" + escapeSql(target_month)
					+ "%" + "' ";
		} else if ((tarble_code.equals("T_MENTE") == true)
				&& (month_param.equals("all_memo") == true)) {
			query = "Select " + "COUNT(*) " + "  from T_MENTE WHERE TYPE = '"
					+ escapeSql(type) + "'";
		} else if ((tarble_code.equals("T_MENTE") == true)
				&& (month_param.equals("") == true)) {
			query = "Select " + "COUNT(*) " + " from " + " T_MENTE "
					+ " WHERE " + " TYPE = '" + escapeSql(type) + "' AND TIMESTAMP LIKE '"
					+ escapeSql(target_month) + "%" + "' ";
		}
		int his_number = 0;
		try {

			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				his_number = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		// An SQLException leaves his_number at 0.
		return his_number;
	}

	/**
	 * Looks T_MENTE up in sqlite_master, where COUNT(*) returns one row holding 0 or 1; an
	 * SQLException also yields false.
	 */
	boolean hasMenteTable() {
		int count = 0;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String sSql = "select count(*) from sqlite_master where type='table' and name='T_MENTE';";
			Cursor cursor = db.rawQuery(sSql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			} else
				count = 0;
			cursor.close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}
		boolean flag = false;
		if (count != 0) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Every T_MENTE row of every id, oldest first, as String arrays: a 'Maintenance_costs' marker,
	 * the timestamp, then ID, CONTENT, PRICE, NUMBER, SHOP, TYPE and RESERVE1. Returns null for an
	 * empty table.
	 */
	public ArrayList getAllMenteRows() 
	{
		String query = "Select * from T_MENTE ORDER BY (TIMESTAMP) ASC";
		ArrayList list = new ArrayList();
		try 
		{
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				while (true) 
				{
					// Local names do not match the columns they read: unit_fee is CONTENT,
					// distance is PRICE, departure_set is NUMBER, arrival_set is SHOP and
					// category_set is ID; only category (TYPE) and memo (RESERVE1) match.
					String category = cursor.getString(7);
					String unit_fee = cursor.getString(3);
					String distance = cursor.getString(4);
					String memo = cursor.getString(8);
					String departure_set = cursor.getString(5);
					String arrival_set = cursor.getString(6);
					String category_set = cursor.getString(2);

					list.add(new String[] {
							"Maintenance_costs",
							category.equals("高速道路料金/有料道路料金") ?
									cursor.getString(1).substring(0, 16)
									:cursor.getString(1).substring(0, 10),
							category_set, unit_fee, distance, departure_set,
							arrival_set, category, memo,
					});

					if (!cursor.moveToNext())
						break;
				}
				cursor.close();
			} 
			else
			{
				cursor.close();
				return null;
			}
		} 
		catch (SQLException sqlex) 
		{
			sqlex.printStackTrace();
		}
		return list;
	}

	/**
	 * Inserts one refuel row from an array whose element 0 is ignored and elements 1 to 5 fill
	 * TIMESTAMP and FOOD1 to FOOD4. A six-element array leaves FOOD5 and FOOD6 empty; any other
	 * length reads elements 6 and 7 into them, so it needs at least eight. targetTable is inserted
	 * unescaped and must have these columns.
	 */
	public void insertFromArray(String[] args, String targetTable) {
		String insert_food_memo_values = "INSERT INTO";
		// A seven-character TIMESTAMP gets ':00' appended, reaching ten characters; the change is
		// written back into the caller's array.
		if (args[1].length() == 7) {
			args[1] = args[1] + ":00";
		}

		StringBuilder builder = new StringBuilder();
		if (args.length == 6) {
			builder.append(insert_food_memo_values);
			builder.append(" ");
			builder.append(targetTable);
			builder.append(" (" + "TIMESTAMP" + "," + "FOOD1"
					+ "," + "FOOD2" + "," + "FOOD3" + "," + "FOOD4" + ","
					+ "FOOD5" + "," + "FOOD6" + ") VALUES ('");
			builder.append(escapeSql(args[1]));
			builder.append("','");
			builder.append(escapeSql(args[2]));
			builder.append("','");
			builder.append(escapeSql(args[3]));
			builder.append("','");
			builder.append(escapeSql(args[4]));
			builder.append("','");
			builder.append(escapeSql(args[5]));
			builder.append("','");
			builder.append("");
			builder.append("','");
			builder.append("");
			builder.append("')");
		} else {
			builder.append(insert_food_memo_values);
			builder.append(" ");
			builder.append(targetTable);
			builder.append(" (" + "TIMESTAMP" + "," + "FOOD1"
					+ "," + "FOOD2" + "," + "FOOD3" + "," + "FOOD4" + ","
					+ "FOOD5" + "," + "FOOD6" + ") VALUES ('");
			builder.append(escapeSql(args[1]));
			builder.append("','");
			builder.append(escapeSql(args[2]));
			builder.append("','");
			builder.append(escapeSql(args[3]));
			builder.append("','");
			builder.append(escapeSql(args[4]));
			builder.append("','");
			builder.append(escapeSql(args[5]));
			builder.append("','");
			builder.append(escapeSql(args[6]));
			builder.append("','");
			builder.append(escapeSql(args[7]));
			builder.append("')");
		}

		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

	/**
	 * An empty target_month returns the 50 newest rows of one id, newest first; otherwise every
	 * row with that TIMESTAMP prefix, oldest first. Each Bundle carries all eleven columns as
	 * strings, FOOD4 under KEY_ID.
	 */
	public List getFoodMemos(String target_month, int car_id) {
		List values = new ArrayList();
		String query = null;
		if (target_month.equals(""))
			query = "Select * from "
					+ "T_FOOD_MEMO" + " WHERE " + "FOOD4" + " = '"
					+ car_id + "' "
					+ "ORDER BY (TIMESTAMP) DESC LIMIT 50";

		else
			query = "Select * from "
					+ "T_FOOD_MEMO" + " WHERE " + "TIMESTAMP"
					+ " LIKE '" + escapeSql(target_month) + "%"
					+ "' and " + "FOOD4" + " = '" + car_id + "' "
					+ "ORDER BY (TIMESTAMP) ASC";

		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				while (true) {
					Bundle bundle = new Bundle();
					bundle.putString("NO", cursor.getString(0));
					bundle.putString("TIMESTAMP", cursor.getString(1));
					bundle.putString("FOOD1", cursor.getString(2));
					bundle.putString("FOOD2", cursor.getString(3));
					bundle.putString("FOOD3", cursor.getString(4));
					bundle.putString("KEY_ID", cursor.getString(5));

					bundle.putString("FOOD5", cursor.getString(6));
					bundle.putString("FOOD6", cursor.getString(7));
					bundle.putString("FOOD7", cursor.getString(8));
					bundle.putString("FOOD8", cursor.getString(9));
					bundle.putString("FOOD9", cursor.getString(10));
					values.add(bundle);
					if (!cursor.moveToNext())
						break;

				}
			}
			getWritableDatabase().close();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
		}

		return values;
	}

	/**
	 * Inserts one T_MENTE row from an array whose element 0 is ignored and elements 1 to 7 fill
	 * TIMESTAMP, ID, CONTENT, PRICE, NUMBER, SHOP and TYPE; an eight-element array leaves RESERVE1
	 * empty, any other length reads element 8 into it.
	 */
	public void insertMenteFromArray(String[] args, String targetTable) {
		String insert_mente_values = "INSERT INTO";
		// Short timestamps get a midnight time: '2023-05-14' (ten characters) becomes '2023-05-14
		// 00:00:00', and a seven-character '2023-05' becomes '2023-05 00:00:00', sixteen
		// characters, so the second check does not fire again. Both edits change the caller's
		// array.
		if (args[1].length() == 7) {
			args[1] = args[1] + " 00:00:00";
		}
		if (args[1].length() == 10) {
			args[1] = args[1] + " 00:00:00";
		}
		StringBuilder builder = new StringBuilder();
		if (args.length == 8) {
			builder.append(insert_mente_values);
			builder.append(" ");
			builder.append(targetTable);
			builder
					.append(" (TIMESTAMP" + "," + "ID" + "," + "CONTENT"
							+ "," + "PRICE" + "," + "NUMBER" + "," + "SHOP"
							+ "," + "TYPE" + "," + "RESERVE1"
							+ ") VALUES ('");
			builder.append(escapeSql(args[1]));
			builder.append("','");
			builder.append(escapeSql(args[2]));
			builder.append("','");
			builder.append(escapeSql(args[3]));
			builder.append("','");
			builder.append(escapeSql(args[4]));
			builder.append("','");
			builder.append(escapeSql(args[5]));
			builder.append("','");
			builder.append(escapeSql(args[6]));
			builder.append("','");
			builder.append(escapeSql(args[7]));
			builder.append("','");
			builder.append("");
			builder.append("')");
		} else {
			builder.append(insert_mente_values);
			builder.append(" ");
			builder.append(targetTable);
			builder
					.append(" (TIMESTAMP" + "," + "ID" + "," + "CONTENT"
							+ "," + "PRICE" + "," + "NUMBER" + "," + "SHOP"
							+ "," + "TYPE" + "," + "RESERVE1"
							+ ") VALUES ('");
			builder.append(escapeSql(args[1]));
			builder.append("','");
			builder.append(escapeSql(args[2]));
			builder.append("','");
			builder.append(escapeSql(args[3]));
			builder.append("','");
			builder.append(escapeSql(args[4]));
			builder.append("','");
			builder.append(escapeSql(args[5]));
			builder.append("','");
			builder.append(escapeSql(args[6]));
			builder.append("','");
			builder.append(escapeSql(args[7]));
			builder.append("','");
			builder.append(escapeSql(args[8]));
			builder.append("')");
		}
		String[] statements = { builder.toString() };

		excuteSqlsForArray(getWritableDatabase(), statements);

	}

}
