/*
 * Tests of the order detail screens against the stub server. Each test signs in driver
 * 01012345678, opens an order by long-pressing its row on a chosen tab, and checks several things:
 * the fields shown, the status the server records after pickup, cancel or completion, the contact
 * and call buttons, the map pages and the signature flow. Server state is read back through
 * seqsearch.php, bypassing the app. Screens are followed with next(), which checks and builds the
 * started activity in one step.
 */
package com.example.delivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 7 to 13: order and contact details, OrderDetail, map, signature, calls. */
public class DetailTest extends AppTestBase {

	/** Signs in driver 01, opens a tab and long-presses the row of an order. */
	private OrdDetail open(int tab, String seq) throws Exception {
		MyActivity main = start("01012345678");
		click(main, tab);
		row(main, seq).performLongClick();
		return next(main, OrdDetail.class);
	}

	/**
	 * The search page answers with a JSON array, and the order is its first element.
	 */
	private JSONObject order(String seq) throws Exception {
		return new org.json.JSONArray(new String(get("delivery/seqsearch.php?f_seq=" + seq), "UTF-8")).getJSONObject(0);
	}

	/**
	 * Returns null when the click started nothing, which is how an empty number shows. Otherwise
	 * the started intent must be ACTION_CALL, and its tel: URI is returned.
	 */
	private static String call(Activity activity, int id) {
		click(activity, id);
		Intent call = shadowOf(activity).getNextStartedActivity();
		if (call == null) {
			return null;
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	/** The page that the map opened from the given screen loads. */
	private static String mapUrl(Activity from) {
		// Because this goes through next, it also asserts that the started screen is Mymap and
		// consumes that intent.
		return shadowOf((WebView) next(from, Mymap.class).findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/**
	 * Order 103 on the cmdInq1 tab: the long press stores 103 in MyActivity.v_seq, and the detail
	 * shows the fetched fields. Fees are grouped and prefixed with a space, and zero shows as "
	 * 0". Closing starts the main list and finishes the detail.
	 */
	@Test
	public void longPressOpensTheFetchedOrder() throws Exception {
		OrdDetail detail = open(R.id.cmdInq1, "103");
		assertEquals("103", MyActivity.v_seq);
		assertEquals(" 12,000", text(detail, R.id.f_orderfee));
		assertEquals(" 0", text(detail, R.id.f_addorderfee));
		assertEquals("강남지점 [0212345678] ", text(detail, R.id.txtdetail11));
		assertEquals("서울 송파구 잠실동 40 4층", text(detail, R.id.txtdeparture));
		assertEquals("서울 마포구 서교동 395", text(detail, R.id.txtarrive));
		assertEquals("바른회계", text(detail, R.id.txtfirst));
		assertEquals("급송", text(detail, R.id.txtdelv));
		assertEquals("라보", text(detail, R.id.f_etc1));
		click(detail, R.id.orddetailclose);
		next(detail, MyActivity.class);
		assertTrue(detail.isFinishing());
	}

	/**
	 * The same button advances an order according to the tab it was opened from. On cmdInq it
	 * becomes 픽업 with the signed-in driver in F_KISA_NM. On cmdInq1, cancel returns the order to
	 * 접수. On cmdpickup the button reads 확인 and moves the order to 도착. Each time, MyActivity.v_gbn
	 * names the tab the main list reopens on.
	 */
	@Test
	public void pickupAndCancelChangeTheStatusByTab() throws Exception {
		OrdDetail detail = open(R.id.cmdInq, "101");
		click(detail, R.id.orddetailpickup);
		assertEquals("픽업", order("101").getString("v_gbn"));
		assertEquals("김민수", order("101").getString("F_KISA_NM"));
		assertEquals("2", MyActivity.v_gbn);
		// After pickup, 101 appears in the tab-2 list, which now holds 104, 103 and 101 in
		// descending order.
		assertEquals(Arrays.asList("104", "103", "101"), rows(next(detail, MyActivity.class)));

		detail = open(R.id.cmdInq1, "103");
		click(detail, R.id.orddetailcancel);
		assertEquals("cancel takes it back to the open orders", "접수", order("103").getString("v_gbn"));
		assertEquals("1", MyActivity.v_gbn);

		detail = open(R.id.cmdpickup, "104");
		// Order 104's decimal fee renders as " 15,000", and its null total fee as a lone space, so
		// the joined text ends in " | ".
		assertEquals("a decimal fee and a null one", " 15,000 | ", text(detail, R.id.f_orderfee) + " |" + text(detail, R.id.f_torderfee));
		assertEquals("확인", text(detail, R.id.orddetailpickup));
		click(detail, R.id.orddetailpickup);
		assertEquals("도착", order("104").getString("v_gbn"));
		assertEquals(Arrays.asList("107", "106", "105", "104"), rows(next(detail, MyActivity.class)));
	}

	/**
	 * With the server stopped, every save button must fail in place: cancel on both detail
	 * screens, pickup on OrderDetail and save on the signature pad. Each shows a ConnectException
	 * toast, no screen finishes or starts another, and v_gbn stays 2.
	 */
	@Test
	public void aSaveTheServerDoesNotTakeKeepsTheScreenAndTheTab() throws Exception {
		OrdDetail detail = open(R.id.cmdInq1, "103");
		stopServer();
		click(detail, R.id.orddetailcancel);
		// These screens are built with no intent, right after open() loaded order 103.
		OrdDetailinfo info = Robolectric.buildActivity(OrdDetailinfo.class).setup().get();
		click(info, R.id.orddetailcancel);
		OrderDetail order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		click(order, R.id.orderdetailpickup);
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		click(sign, R.id.signsave);
		assertTrue(toast().contains("ConnectException"));
		for (Activity screen : new Activity[] {detail, info, order, sign}) {
			assertFalse(screen.isFinishing());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		assertEquals("2", MyActivity.v_gbn);
	}

	/**
	 * Each contact button opens OrdDetailinfo for one side: departure, arrival or requester, named
	 * in btncomp. Closing it starts a fresh OrdDetail, which the next click then uses.
	 */
	@Test
	public void contactButtonsShowThatContact() throws Exception {
		OrdDetail detail = open(R.id.cmdInq1, "103");
		click(detail, R.id.btndeparture);
		OrdDetailinfo info = next(detail, OrdDetailinfo.class);
		assertEquals("출발지정보", text(info, R.id.btncomp));
		assertEquals("다온물산 영업팀 최주임 0255503456", text(info, R.id.txtcomp) + " " + text(info, R.id.txtdept) + " " + text(info, R.id.txtname) + " " + text(info, R.id.txttelno));
		assertEquals("서울 송파구 잠실동 40 4층 잠실역 8번 출구", text(info, R.id.txtaddr) + " " + text(info, R.id.txtyakdo));
		click(info, R.id.orddetailclose);
		detail = next(info, OrdDetail.class);

		click(detail, R.id.btnarrive);
		info = next(detail, OrdDetailinfo.class);
		assertEquals("도착지정보", text(info, R.id.btncomp));
		assertEquals("하늘디자인 01077004567 102호", text(info, R.id.txtcomp) + " " + text(info, R.id.txthpno) + " " + text(info, R.id.txtaddrdetail));
		click(info, R.id.orddetailclose);
		detail = next(info, OrdDetail.class);

		click(detail, R.id.btnfirst);
		info = next(detail, OrdDetailinfo.class);
		assertEquals("의뢰지정보", text(info, R.id.btncomp));
		assertEquals("바른회계 서울 영등포구 여의도동 23 본관", text(info, R.id.txtcomp) + " " + text(info, R.id.txtaddr) + " " + text(info, R.id.txtaddrdetail));
	}

	/**
	 * A stored number becomes an ACTION_CALL tel: intent. The departure side has no mobile number,
	 * so btnphone1 starts nothing there. After OrderDetail switches to the arrival side with
	 * btnarrive, the same button calls 01077004567.
	 */
	@Test
	public void callButtonsCallThatNumberAndNoneWhenEmpty() throws Exception {
		OrdDetail detail = open(R.id.cmdInq1, "103");
		assertEquals("tel:0212345678", call(detail, R.id.btnphone2));
		click(detail, R.id.btndeparture);
		OrdDetailinfo info = next(detail, OrdDetailinfo.class);
		assertEquals("tel:0255503456", call(info, R.id.btnphone));
		assertNull("no mobile number", call(info, R.id.btnphone1));

		OrderDetail order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		assertEquals("tel:0255503456", call(order, R.id.btnphone));
		assertNull(call(order, R.id.btnphone1));
		assertEquals("tel:0212345678", call(order, R.id.btnphone2));
		click(order, R.id.btnarrive);
		assertEquals("tel:01077004567", call(order, R.id.btnphone1));
	}

	/**
	 * OrderDetail opens on the pickup side. btnarrive and txtdelv switch sides, and the label on
	 * btnarrive names the side not shown. btnaddr, btnjukyo, btncomp and btnyakdo each copy one
	 * field into txtdelv, with its label in editdelv. The map page depends on the side: map1 with
	 * gbn=2 from the pickup side, map with gbn=1 from the delivery side.
	 */
	@Test
	public void orderDetailTogglesSidesAndCopiesFieldsIntoTheMemo() throws Exception {
		open(R.id.cmdInq1, "103");
		OrderDetail order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		assertEquals("다온물산", text(order, R.id.txtdetail3));
		click(order, R.id.btnarrive);
		assertEquals("하늘디자인 서울 마포구 서교동 395 픽업지", text(order, R.id.txtdetail3) + " " + text(order, R.id.txtdetail8) + " " + text(order, R.id.btnarrive));
		assertEquals(" 배송지정보", text(order, R.id.textView1));
		click(order, R.id.btnaddr);
		assertEquals(" 주소 서울 마포구 서교동 395", text(order, R.id.editdelv) + " " + text(order, R.id.txtdelv));
		click(order, R.id.btnjukyo);
		assertEquals(" 적요 급송", text(order, R.id.editdelv) + " " + text(order, R.id.txtdelv));
		click(order, R.id.txtdelv);
		assertEquals("다온물산 배송지", text(order, R.id.txtdetail3) + " " + text(order, R.id.btnarrive));
		click(order, R.id.btncomp);
		assertEquals(" 접수점 강남지점 [0212345678] ", text(order, R.id.editdelv) + " " + text(order, R.id.txtdelv));
		click(order, R.id.btnyakdo);
		assertEquals("잠실역 8번 출구", text(order, R.id.txtdelv));
		click(order, R.id.btnmap);
		assertTrue(mapUrl(order).startsWith("https://delivery-maps.example/admin/mobile/map1.asp?s_addr=서울 송파구 잠실동 40 4층&e_addr=서울 마포구 서교동 395&gbn=2&"));
		order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		click(order, R.id.btnarrive);
		click(order, R.id.btnmap);
		assertTrue(mapUrl(order).startsWith("https://delivery-maps.example/admin/mobile/map.asp?s_addr=서울 송파구 잠실동 40 4층&e_addr=서울 마포구 서교동 395&gbn=1&"));

		// With v_gbn 4, the screen opens on the delivery side. Its pickup button then records 배송완료
		// for 103 and returns to the main list. A later OrderDetail's signview button finishes the
		// screen without starting another.
		MyActivity.v_gbn = "4";
		order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		assertEquals("tab 4 opens on the delivery side", "하늘디자인", text(order, R.id.txtdetail3));
		click(order, R.id.orderdetailpickup);
		assertEquals("배송완료", order("103").getString("v_gbn"));
		next(order, MyActivity.class);
		order = Robolectric.buildActivity(OrderDetail.class).setup().get();
		click(order, R.id.signview);
		assertTrue(order.isFinishing());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	/**
	 * From the arrival info, the map loads map1 with gbn=2 and the requester address as o_addr.
	 * The page's HybridApp JavaScript interface is invoked here by reflection to report
	 * coordinates. The road button then reloads with the destination coordinates, the subway
	 * button hands both points to an external map app as a public-transit route, and close returns
	 * to the detail.
	 */
	@Test
	public void mapLoadsTheSideAndHandsTheRouteToTheMapApp() throws Exception {
		OrdDetail detail = open(R.id.cmdInq1, "103");
		click(detail, R.id.btnarrive);
		OrdDetailinfo info = next(detail, OrdDetailinfo.class);
		click(info, R.id.btnmap);
		Mymap map = next(info, Mymap.class);
		WebView web = (WebView) map.findViewById(R.id.webview);
		assertEquals("https://delivery-maps.example/admin/mobile/map1.asp?s_addr=서울 송파구 잠실동 40 4층&e_addr=서울 마포구 서교동 395&gbn=2&o_addr=서울 영등포구 여의도동 23", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("HybridApp");
		// The arguments are start latitude, start longitude, end latitude and end longitude: 37.55
		// and 126.92 reappear as m_lat1 and m_lng1 and as the route's ep.
		bridge.getClass().getMethod("setMessage", String.class, String.class, String.class, String.class).invoke(bridge, "37.51", "127.10", "37.55", "126.92");
		idle();
		click(map, R.id.maproad);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://delivery-maps.example/admin/mobile/maproad1.asp?s_addr=서울 송파구 잠실동 40 4층&e_addr=서울 마포구 서교동 395&m_lat1=37.55&m_lng1=126.92&gbn=2"));
		click(map, R.id.mapsubway);
		assertEquals("daummaps://route?sp=37.51,127.10&ep=37.55,126.92&by=PUBLICTRANSIT", shadowOf(map).getNextStartedActivity().getData().toString());
		click(map, R.id.mapclose);
		next(map, OrdDetail.class);
	}

	/**
	 * Order 105 on the cmdend tab: its button reads 완료 and opens the signature pad. Closing the
	 * pad leaves the order at 도착. Drawing and saving sets v_gbn to 4 and lists 105 as 배송완료. The
	 * reopened detail then carries the stored sign path, which WebSign loads under the server URL.
	 */
	@Test
	public void signatureCompletesTheOrderAndIsShownAfterwards() throws Exception {
		OrdDetail detail = open(R.id.cmdend, "105");
		assertEquals("완료", text(detail, R.id.orddetailpickup));
		click(detail, R.id.orddetailpickup);
		SignActivity sign = next(detail, SignActivity.class);
		click(sign, R.id.signclose);
		detail = next(sign, OrdDetail.class);
		assertEquals("도착", order("105").getString("v_gbn"));

		click(detail, R.id.orddetailpickup);
		sign = next(detail, SignActivity.class);
		View pad = ((FrameLayout) sign.findViewById(R.id.signpad)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP at three points draw one stroke of two segments.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
		click(sign, R.id.signsave);
		assertEquals("4", MyActivity.v_gbn);
		MyActivity main = next(sign, MyActivity.class);
		assertEquals("배송완료", ((android.widget.TextView) row(main, "105").getChildAt(1)).getText().toString());

		row(main, "105").performLongClick();
		detail = next(main, OrdDetail.class);
		assertEquals("delivery/sign/105.png", MyActivity.m_SIGN);
		byte[] png = get(MyActivity.m_SIGN);
		// Every PNG file begins with the byte 0x89 followed by P, N and G.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		click(detail, R.id.btnarrivesign);
		WebSign web = next(detail, WebSign.class);
		assertEquals(url + "delivery/sign/105.png", shadowOf((WebView) web.findViewById(R.id.signweb)).getLastLoadedUrl());
		click(web, R.id.signwebclose);
		next(web, OrdDetail.class);
	}
}
