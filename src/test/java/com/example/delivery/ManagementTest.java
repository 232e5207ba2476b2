/*
 * Drives the management screens under Robolectric against the base class's test server. Each test
 * opens the admin menu from the main activity, clicks through to a screen, and checks its views,
 * request counts and toasts. The helpers open the menu, set dates through the latest
 * DatePickerDialog, and flatten the deposit table into strings for comparison. Some tests change
 * shared static fields (MyActivity.v_url, MyActivity.m_kisa_amt) or stop the server partway
 * through, so later steps in the same test see that changed state.
 */
package com.example.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 to 17: the management menu, today's orders, settlement, deposits and withdrawals. */
public class ManagementTest extends AppTestBase {

	/**
	 * Starts the main activity with the given phone number, clicks its admin button and returns
	 * the Admin activity launched by that click.
	 */
	private Admin admin(String phone) throws Exception {
		MyActivity main = start(phone);
		click(main, R.id.admin);
		return next(main, Admin.class);
	}

	private static Calendar daysBack(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		return day;
	}

	/**
	 * Clicks a date field to open its picker, sets the latest dialog to the given day and confirms
	 * it. It then idles so the field update runs before the caller reads it.
	 */
	private static void pick(MyInout inout, int button, Calendar day) {
		click(inout, button);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, and updateDate takes the same zero-based month, so the
		// value passes through unchanged.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Each row's cells joined by " | ". */
	private static List<String> table(MyInout inout) {
		TableLayout table = (TableLayout) inout.findViewById(R.id.TableLayout1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			StringBuilder cells = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++) {
				// Only cells after the first get a leading separator, so cells "503" and "신용"
				// become "503 | 신용".
				cells.append(j == 0 ? "" : " | ").append(((TextView) row.getChildAt(j)).getText());
			}
			rows.add(cells.toString());
		}
		return rows;
	}

	@Test
	public void adminMenuReachesEachScreenAndReturnsToTheLists() throws Exception {
		Admin admin = admin("01012345678");
		long searches = requests("delivery/delvsearch.php");
		// No new search requests may appear during 21 idle seconds while Admin is on top, which
		// shows the main lists stop refreshing while the menu is open.
		idleFor(21);
		assertEquals("the lists stop refreshing", searches, requests("delivery/delvsearch.php"));

		click(admin, R.id.cmdtodayorder);
		assertTrue(admin.isFinishing());
		MyUse use = next(admin, MyUse.class);
		click(use, R.id.cmdexit);
		admin = next(use, Admin.class);
		click(admin, R.id.cmdtodayacc);
		MyAcc acc = next(admin, MyAcc.class);
		click(acc, R.id.cmdexit1);
		admin = next(acc, Admin.class);
		click(admin, R.id.cmdinputoutput);
		MyInout inout = next(admin, MyInout.class);
		click(inout, R.id.cmdexit2);
		admin = next(inout, Admin.class);
		click(admin, R.id.cmdback);
		MyActivity main = next(admin, MyActivity.class);
		assertEquals(Arrays.asList("102", "101"), rows(main));
		idleFor(10);
		// The count must grow by at least two, so one extra request is not enough to show the
		// periodic refresh has resumed.
		assertTrue("the lists refresh again", requests("delivery/delvsearch.php") > searches + 1);
	}

	@Test
	public void todayOrdersShowTheirCountAndTotalFee() throws Exception {
		Admin admin = admin("01012345678");
		click(admin, R.id.cmdtodayorder);
		MyUse use = next(admin, MyUse.class);
		assertEquals(Arrays.asList("103", "104", "105", "107"), rows(use));
		assertEquals("4", text(use, R.id.totcnt));
		assertEquals("57,000", text(use, R.id.totamt));
		click(use, R.id.cmdtodayacc);
		next(use, MyAcc.class);

		admin = admin("01055556666");
		click(admin, R.id.cmdtodayorder);
		use = next(admin, MyUse.class);
		assertEquals("0", text(use, R.id.totcnt));
		assertTrue(rows(use).isEmpty());

		stopServer();
		// With the server stopped, building MyUse directly makes its request fail with a connect
		// error. That error is shown as a toast, and the list stays empty.
		use = Robolectric.buildActivity(MyUse.class).setup().get();
		assertTrue(toast().contains("ConnectException"));
		assertTrue(rows(use).isEmpty());

		// Port 0 lets the system choose a free port. The thread accepts one connection and holds
		// it for 30 seconds without replying, so the client's read times out. Try-with-resources
		// then closes both sockets.
		ServerSocket silent = new ServerSocket(0);
		Thread holder = new Thread(() -> {
			try (silent; Socket answered = silent.accept()) {
				Thread.sleep(30000);
			} catch (Exception e) {
			}
		});
		holder.setDaemon(true);
		holder.start();
		MyActivity.v_url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
		Robolectric.buildActivity(MyUse.class).setup();
		assertTrue("a server that never answers gives up", toast().contains("SocketTimeoutException"));
	}

	@Test
	public void settlementShowsTheAmountAndTheAccount() throws Exception {
		Admin admin = admin("01012345678");
		click(admin, R.id.cmdtodayacc);
		MyAcc acc = next(admin, MyAcc.class);
		assertEquals("정산금액 : 152,000", text(acc, R.id.accamt));
		MyActivity.m_kisa_amt = "1500.00";
		// "1500.00" is shown as "1,500": the fraction is dropped and the thousands are grouped.
		assertEquals("the amount is read like the other screens' fees", "정산금액 : 1,500", text(Robolectric.buildActivity(MyAcc.class).setup().get(), R.id.accamt));
		assertEquals("은행 : 국민은행", text(acc, R.id.accbank));
		assertEquals("계좌번호 : 123-45-678901", text(acc, R.id.accno));
		assertEquals("예금주 : 김민수", text(acc, R.id.accname));
		assertEquals("지점전화 : 0212345678", text(acc, R.id.acctel));
		assertEquals(Color.RED, ((TextView) acc.findViewById(R.id.cmdtodayacc1)).getCurrentTextColor());
		click(acc, R.id.cmdtodayacc1);
		// Clicking the red button for the current screen keeps this activity open.
		assertFalse(acc.isFinishing());
		click(acc, R.id.cmdinputoutput1);
		next(acc, MyInout.class);
	}

	@Test
	public void depositsOfAChosenRangeWithTheirBalance() throws Exception {
		Admin admin = admin("01012345678");
		click(admin, R.id.cmdinputoutput);
		MyInout inout = next(admin, MyInout.class);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(daysBack(0).getTime());
		assertEquals(today, text(inout, R.id.txtdte1));
		assertEquals(today, text(inout, R.id.txtdte2));
		// Dropping the first two year digits gives the yy-MM-dd form used in the table's date
		// cells.
		String yymmdd = today.substring(2);
		assertEquals(Arrays.asList("503 | " + yymmdd + " |  서교동->여의도동 |  8,000", "503 | 신용 | 10,000 입금 |  20",
				"504 | " + yymmdd + " |  관철동->역삼동 |  11,000", "504 | 신용 | 14,000 입금 |  20"), table(inout));
		assertEquals("152,000", text(inout, R.id.totamt));

		pick(inout, R.id.txtdte1, daysBack(3));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(daysBack(3).getTime()), text(inout, R.id.txtdte1));
		click(inout, R.id.mcdmsearch);
		List<String> rows = table(inout);
		// A start date three days back returns four orders with two rows each, a route row and a
		// payment row. Indexes 1 and 3 are therefore the payment rows of the first two orders. The
		// total stays 152,000 and does not follow the range.
		assertEquals(8, rows.size());
		assertEquals("501 | 선불 | 12,000 지출 |  20", rows.get(1));
		assertEquals("502 | 착불 | 13,000 지출 마일리지 500 |  20", rows.get(3));
		assertEquals("152,000", text(inout, R.id.totamt));

		pick(inout, R.id.txtdte1, daysBack(2));
		pick(inout, R.id.txtdte2, daysBack(2));
		click(inout, R.id.mcdmsearch);
		// A range of only the day two days back has no orders, so the table is empty.
		assertTrue(table(inout).isEmpty());
		click(inout, R.id.cmdtodayorder2);
		next(inout, MyUse.class);
	}
}
