/*
 * Tests shared helpers without a database. DBUtils.getPairs reads the current row of a result set
 * built in memory into name and value pairs, and getLimit builds a LIMIT clause from a page size
 * and a page counted from 1. TimeUitls formats epoch milliseconds, and JsonUtils is checked to
 * round-trip a response and to reject broken JSON.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import base.PairValue;

import dbobj.Good;

import java.sql.Types;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;

import rsp.RspGoodList;

public class SharedHelpersTest {

	/** A result set of one row, brandid 7 and brname as given, on that row. */
	private static CachedRowSet brandRow(String brname) throws Exception {
		// Column indexes start at 1, and the metadata has to be set on the row set before a row
		// can be inserted.
		RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
		meta.setColumnCount(2);
		meta.setColumnName(1, "brandid");
		meta.setColumnType(1, Types.BIGINT);
		meta.setColumnName(2, "brname");
		meta.setColumnType(2, Types.VARCHAR);
		CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
		rows.setMetaData(meta);
		rows.moveToInsertRow();
		rows.updateLong(1, 7);
		rows.updateString(2, brname);
		rows.insertRow();
		rows.moveToCurrentRow();
		// moveToCurrentRow leaves the insert row; beforeFirst then next puts the cursor on the one
		// row, as getPairs reads the row the cursor is on.
		rows.beforeFirst();
		rows.next();
		return rows;
	}

	@Test
	public void getPairsTurnsTheCurrentRowIntoNamedValues() throws Exception {
		ArrayList<PairValue> pairs = DBUtils.getPairs(brandRow("艾格"));
		assertEquals(2, pairs.size());
		assertEquals("brandid", pairs.get(0).getName());
		assertEquals("7", pairs.get(0).getValue());
		assertEquals("brname", pairs.get(1).getName());
		assertEquals("艾格", pairs.get(1).getValue());

		// a NULL value gives a pair without a value; no result set gives no pairs
		ArrayList<PairValue> withNull = DBUtils.getPairs(brandRow(null));
		assertEquals(2, withNull.size());
		assertNull(withNull.get(1).getValue());
		assertEquals(0, DBUtils.getPairs(null).size());
	}

	@Test
	public void getLimitPagesFromOneAndTreatsPageZeroAsTheFirst() {
		// Page 3 of size 10 skips (3 - 1) × 10 = 20 rows, giving offset 20 and count 10; page 0 is
		// treated as page 1, while size 0 or a negative page gives no clause at all.
		assertEquals(" LIMIT 20,10 ", DBUtils.getLimit(10, 3));
		assertEquals(" LIMIT 0,10 ", DBUtils.getLimit(10, 1));
		assertEquals(" LIMIT 0,10 ", DBUtils.getLimit(10, 0));
		assertEquals("", DBUtils.getLimit(0, 2));
		assertEquals("", DBUtils.getLimit(10, -1));
	}

	@Test
	public void releaseTimeIsFormattedToTheSecond() {
		TimeZone zone = TimeZone.getDefault();
		// The expected text holds only for UTC, so the default zone is switched for the call and
		// restored in finally so other tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("2014-05-13 16:53:20", TimeUitls.getReleaseTime(1400000000000L));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void jsonRoundTripsResponsesAndGivesNullOnBadJson() {
		RspGoodList rsp = new RspGoodList();
		rsp.list = new ArrayList<Good>();
		Good good = new Good();
		good.setGname("欧时力 连衣裙 01");
		good.setGprice(299f);
		rsp.list.add(good);
		rsp.count = 1;
		RspGoodList back = (RspGoodList) JsonUtils.getIntance().fromJSON(JsonUtils.getIntance().toJSON(rsp), RspGoodList.class);
		assertEquals(1, back.count);
		assertEquals("欧时力 连衣裙 01", back.list.get(0).getGname());
		assertEquals(299f, back.list.get(0).getGprice(), 0f);

		// A truncated document gives null rather than an exception.
		assertNull(JsonUtils.getIntance().fromJSON("{\"count\":", RspGoodList.class));
	}
}
