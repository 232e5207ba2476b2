/*
 * Tests of the main screen against the stub server. Each test signs in with a phone number whose
 * stub record sets up the case: a registered driver already checked in, unknown or short numbers,
 * a newer app version, a check-in still to answer, job types limited to some tabs, or an empty
 * area. The tests check the shared static fields, dialogs and toasts, the rows on each tab, the
 * periodic refresh, the new-order bell, position posts, multi-row confirm and exit.
 */
package com.example.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TableRow;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 1 to 6 and 18: sign-in, update, check-in, lists, location, confirm, exit. */
public class MainScreenTest extends AppTestBase {
	/**
	 * Incremented by ShadowMediaPlayer's create listener, so it counts the players created; the
	 * bell test reads that count as rings.
	 */
	private int bells;

	/**
	 * "Yes" clicks the positive button and any other string the negative one, on the latest alert
	 * dialog. The looper then runs so the button's work completes.
	 */
	private static void answer(String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button.equals("Yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/**
	 * A tapped row has a plain light-grey background; any other background counts as unselected.
	 */
	private static boolean selected(TableRow row) {
		return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == Color.LTGRAY;
	}

	/**
	 * 01012345678 signs in as job type 01 in area A01, which fills the driver, branch and account
	 * fields. Already checked in and up to date, it gets no dialog and lists tab-1 orders 102 and
	 * 101.
	 */
	@Test
	public void registeredDriverSignsInAndSeesTheOpenOrdersOfTheArea() throws Exception {
		MyActivity activity = start("01012345678");
		assertFalse(activity.isFinishing());
		assertEquals("1", MyActivity.my_seq);
		assertEquals("01", MyActivity.my_kisa_jobgb);
		assertEquals("A01", MyActivity.my_addrcode);
		assertEquals("0212345678", MyActivity.m_bran_telno);
		assertEquals("국민은행 123-45-678901 김민수 152000", MyActivity.m_kisa_banknm + " " + MyActivity.m_kisa_kdepno + " " + MyActivity.m_kisa_depnonm + " " + MyActivity.m_kisa_amt);
		assertNull("already at work and up to date: no dialog", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("102", "101"), rows(activity));
	}

	/**
	 * Unknown, null or short numbers toast the not-authorised message and finish, and the unknown
	 * number never reaches workchk.php. A base URL that answers with no JSON list toasts a
	 * JSONException, and a stopped server toasts a ConnectException; both cases also close the
	 * screen.
	 */
	@Test
	public void unregisteredNumberOrUnreachableServerClosesTheScreen() throws Exception {
		MyActivity activity = start("01099999999");
		assertEquals("인증된 사용자가 아닙니다", toast());
		assertTrue(activity.isFinishing());
		assertEquals(0, requests("delivery/workchk.php"));
		for (String number : new String[] {null, "12345"}) {
			activity = start(number);
			assertEquals("no number or a short one", "인증된 사용자가 아닙니다", toast());
			assertTrue(activity.isFinishing());
		}

		MyActivity.my_kisa_jobgb = null;
		Launch.phone(url + "missing/", "01012345678");
		activity = (MyActivity) Launch.launch();
		assertTrue("an answer that is no list", toast().contains("JSONException"));
		assertTrue(activity.isFinishing());

		stopServer();
		activity = start("01012345678");
		assertTrue(toast().contains("ConnectException"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * For 01044445555 the server offers a newer version. Yes saves the APK as
	 * download/DELIVERY.apk on external storage, byte for byte the stub's file, and starts an
	 * ACTION_VIEW install intent for that path.
	 */
	@Test
	public void newerServerVersionOffersTheUpdateAndYesOpensTheInstaller() throws Exception {
		MyActivity activity = start("01044445555");
		assertEquals("업데이트버전이 있습니다", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer("Yes");
		File apk = new File(Environment.getExternalStorageDirectory(), "download/DELIVERY.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/DELIVERY.apk").toPath()), Files.readAllBytes(apk.toPath()));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
	}

	/**
	 * 01022223333 is asked to check in. Yes posts worksave.php once, after which workchk.php
	 * reports an f_dte. A row tapped afterwards must still be selected after 25 seconds of looper
	 * time, longer than two refresh periods.
	 */
	@Test
	public void checkInYesRecordsItAndKeepsOneRefreshSoSelectionsStay() throws Exception {
		MyActivity activity = start("01022223333");
		assertEquals("출근여부를 선택하세요 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer("Yes");
		assertEquals(1, requests("delivery/worksave.php"));
		assertTrue(new String(get("delivery/workchk.php?PhoneNumber=01022223333"), "UTF-8").contains("f_dte"));
		assertEquals(Arrays.asList("102", "101"), rows(activity));

		row(activity, "101").performClick();
		idleFor(25);
		assertTrue(selected(row(activity, "101")));
	}

	/**
	 * A failed check-in save only toasts, and the admin button still opens Admin.
	 */
	@Test
	public void checkInThatCannotBeSavedLeavesTheMenuWorking() throws Exception {
		MyActivity activity = start("01022223333");
		stopServer();
		answer("Yes");
		assertTrue(toast().contains("ConnectException"));
		click(activity, R.id.admin);
		next(activity, Admin.class);
	}

	/**
	 * No finishes the screen without posting worksave.php.
	 */
	@Test
	public void checkInNoClosesTheScreen() throws Exception {
		MyActivity activity = start("01022223333");
		answer("No");
		assertTrue(activity.isFinishing());
		assertEquals(0, requests("delivery/worksave.php"));
	}

	/**
	 * The tabs for job type 01: cmdInq1 lists 104 and 103 and relabels confirm as 취소; cmdpickup
	 * lists 104 and 103 under the header 도착지; cmdend lists 107 to 105; cmdInq returns to 102 and
	 * 101 with v_gbn 1.
	 */
	@Test
	public void eachTabListsItsOrdersForTheJobTypesAllowedToUseIt() throws Exception {
		MyActivity activity = start("01012345678");
		click(activity, R.id.cmdInq1);
		assertEquals(Arrays.asList("104", "103"), rows(activity));
		assertEquals("취소", text(activity, R.id.confirm));
		click(activity, R.id.cmdpickup);
		assertEquals(Arrays.asList("104", "103"), rows(activity));
		assertEquals("도착지", text(activity, R.id.txtaddr));
		click(activity, R.id.cmdend);
		assertEquals(Arrays.asList("107", "106", "105"), rows(activity));
		click(activity, R.id.cmdInq);
		assertEquals(Arrays.asList("102", "101"), rows(activity));
		assertEquals("1", MyActivity.v_gbn);
	}

	/**
	 * 01033334444 starts on tab 3 and is refused cmdInq and cmdInq1 with 권한이 없습니다, leaving v_gbn
	 * at 3. 01022223333 is refused cmdpickup and cmdend.
	 */
	@Test
	public void tabsOutsideTheJobTypeAreRefused() throws Exception {
		MyActivity activity = start("01033334444");
		assertEquals("3", MyActivity.v_gbn);
		click(activity, R.id.cmdInq);
		assertEquals("권한이 없습니다", toast());
		click(activity, R.id.cmdInq1);
		assertEquals("권한이 없습니다", toast());
		assertEquals("3", MyActivity.v_gbn);

		MyActivity.v_gbn = "";
		activity = start("01022223333");
		click(activity, R.id.cmdpickup);
		assertEquals("권한이 없습니다", toast());
		click(activity, R.id.cmdend);
		assertEquals("권한이 없습니다", toast());
	}

	/**
	 * 01055556666 opens on tab 3, toasts that there are no orders or work area, and shows no rows.
	 */
	@Test
	public void anEmptyTabSaysSo() throws Exception {
		MyActivity activity = start("01055556666");
		assertEquals("3", MyActivity.v_gbn);
		assertEquals("오더 또는 업무지역이 없습니다", toast());
		assertTrue(rows(activity).isEmpty());
	}

	/**
	 * Another driver takes 102 directly on the server. The list still shows 102 after 9 seconds
	 * and has dropped it after 11, which fits a ten-second refresh.
	 */
	@Test
	public void listsRefreshEveryTenSeconds() throws Exception {
		MyActivity activity = start("01012345678");
		get("delivery/delvsave.php?f_seq=102&f_gbn=2&f_hpno=&my_seq=2&my_kisa_jobgb=05");
		idleFor(9);
		assertEquals(Arrays.asList("102", "101"), rows(activity));
		idleFor(2);
		assertEquals(Arrays.asList("101"), rows(activity));
	}

	/**
	 * Job type 01 never rings. 01022223333 rings once for its first top order after check-in and
	 * not again while 102 stays on top. It rings a second time once 102 is taken and 101 becomes
	 * the top. 01033334444 then rings on tab 3.
	 */
	@Test
	public void bellRingsForANewTopOrderOnlyForTheJobTypesThatWantIt() throws Exception {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> bells++);
		start("01012345678");
		assertEquals("job type 01 hears no bell", 0, bells);

		MyActivity.v_workgbn = "N";
		MyActivity.v_lastseq = "";
		MyActivity activity = start("01022223333");
		answer("Yes");
		assertEquals(1, bells);
		idleFor(11);
		assertEquals("same top order: no bell", 1, bells);
		get("delivery/delvsave.php?f_seq=102&f_gbn=2&f_hpno=&my_seq=4&my_kisa_jobgb=02");
		idleFor(10);
		assertEquals(Arrays.asList("101"), rows(activity));
		assertEquals(2, bells);

		MyActivity.v_gbn = "";
		MyActivity.v_lastseq = "";
		start("01033334444");
		assertEquals("job type 06 hears it on tab 3", 3, bells);
	}

	/**
	 * Only a network fix exists at first, giving latitude 37.4979 and one mapsave.php post, and an
	 * unchanged fix posts nothing more in 11 seconds. Once a GPS fix appears it is preferred:
	 * longitude becomes 126.978 and a second post follows within 10 seconds.
	 */
	@Test
	public void positionIsPostedOnlyWhenItChanges() throws Exception {
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(37.4979);
		network.setLongitude(127.0276);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		MyActivity activity = start("01012345678");
		assertEquals(37.4979, activity.latitude, 0);
		assertEquals(1, requests("delivery/mapsave.php"));
		idleFor(11);
		assertEquals(1, requests("delivery/mapsave.php"));

		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(37.5665);
		gps.setLongitude(126.978);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		idleFor(10);
		assertEquals(126.978, activity.longitude, 0);
		assertEquals(2, requests("delivery/mapsave.php"));
	}

	/**
	 * Confirm with nothing selected toasts 오더를 선택하세요. Taps toggle rows: 101 tapped twice is
	 * unselected, and a third tap selects it again. Confirm then sends both in one
	 * delvmultisave.php request, joined in tap order as 102^101^, switches to tab 2 and lists its
	 * orders.
	 */
	@Test
	public void tappedRowsMoveToTheNextStatusInOneRequest() throws Exception {
		MyActivity activity = start("01012345678");
		click(activity, R.id.confirm);
		assertEquals("오더를 선택하세요", toast());

		row(activity, "102").performClick();
		row(activity, "101").performClick();
		row(activity, "101").performClick();
		assertFalse(selected(row(activity, "101")));
		row(activity, "101").performClick();
		assertTrue(selected(row(activity, "102")));
		click(activity, R.id.confirm);
		assertEquals(1, requests("delivery/delvmultisave.php?f_seq=102^101^&f_gbn=2"));
		assertEquals("2", MyActivity.v_gbn);
		assertEquals(Arrays.asList("104", "103", "102", "101"), rows(activity));
	}

	/**
	 * Exit finishes the screen and kills the app's own process.
	 */
	@Test
	public void exitEndsTheApp() throws Exception {
		MyActivity activity = start("01012345678");
		click(activity, R.id.cmdexit);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
