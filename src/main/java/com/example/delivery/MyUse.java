/*
 * Fetches a JSON array of orders for the value in MyActivity.my_seq and shows it as a table, along
 * with a row count and a comma-grouped fee total. onCreate wires four buttons and then calls
 * order_search. That method clears the table and reads the whole HTTP response on the calling
 * thread. It then builds one TableRow per array element, using makeStringComma for each fee and
 * for the total. The first five cells of a row take visible width; the remaining cells are fixed
 * at zero width and carry the other order and customer fields. The back key is consumed, so this
 * screen is left only through three of the buttons, each of which finishes it after starting
 * another activity.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is silenced for the whole class, so no call in it is flagged for exceeding
 * the minimum API level; only the StrictMode call in onCreate is guarded at runtime.
 */
@SuppressLint("NewApi")
public class MyUse extends Activity implements View.OnClickListener {

	static final int DATE_DIALOG_ID = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		// StrictMode's default detection is turned on only on API level 11 and above; on level 10
		// or lower this step is skipped.
		if(android.os.Build.VERSION.SDK_INT > 10) {
		      StrictMode.enableDefaults();
		}
		
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, including the ones inside
		// order_search, or those lookups find nothing.
		setContentView(R.layout.myuse);

		// This button gets its own red text, size and rounded background, but its case in onClick
		// only breaks, so tapping it leaves the screen as it is.
		final Button bt1 = (Button) findViewById(R.id.cmdtodayorder);
		bt1.setOnClickListener(this);
		bt1.setTextColor(Color.RED);
		bt1.setTextSize(17);
		bt1.setBackgroundResource(R.drawable.rounded_corner1);

		final Button bt2 = (Button) findViewById(R.id.cmdtodayacc);
		bt2.setOnClickListener(this);
		
		final Button bt3 = (Button) findViewById(R.id.cmdinputoutput);
		bt3.setOnClickListener(this);
		
		final Button bt4 = (Button) findViewById(R.id.cmdexit);
		bt4.setOnClickListener(this);

		// The fetch runs synchronously here, so the first frame waits until the request completes
		// or hits one of its timeouts.
		order_search();
		
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {

		// The cmdtodayorder case does nothing; each of the other three cases starts its target
		// activity and then calls finish(), so this screen is not kept on the back stack.
		switch (v.getId()) {
		case R.id.cmdtodayorder:
			break;

		case R.id.cmdexit:

			// This activity finishes right after the start, so returning from Admin does not come
			// back here.
			Intent Admin1 = new Intent(this, Admin.class);
			startActivity(Admin1);
			finish();

			break;
			
		case R.id.cmdtodayacc:

			Intent intent1 = new Intent(this, MyAcc.class);
			startActivity(intent1);
			finish();
			
			break;
			
			
		case R.id.cmdinputoutput:

			Intent MyInout1 = new Intent(this, MyInout.class);
			startActivity(MyInout1);
			finish();
			
			break;	

		}

	}

	// 요청 처리
	public void order_search() {

		TableLayout tv = (TableLayout) findViewById(R.id.TableLayout1);
		// All existing rows are removed first, so each call rebuilds the table from scratch
		// instead of appending to the previous result.
		int childCount = tv.getChildCount();

		// remove the rows from the table
		tv.removeViews(0, childCount);

		// Collects the whole response body; it stays empty if the server does not answer 200.
		StringBuilder buf = new StringBuilder();
		String line = null;
		// Declared outside the try so the finally block can reach it.
		HttpURLConnection conn = null;

		try {
			// my_seq is appended to the query string as is, without URL encoding.
			URL url = new URL(MyActivity.v_url + "delivery/kisaorderlist.php?F_kisa_SEQ="
					+ MyActivity.my_seq);

			conn = (HttpURLConnection) url.openConnection();

			if (conn != null) {

				// 10000 ms means the connect step gives up after 10 seconds, and a read after 10
				// seconds without data.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// With caching off, every call asks the server again instead of reusing an earlier
				// response.
				conn.setUseCaches(false);

				// On any other status the body is not read and buf stays "". The JSONArray parse
				// below then throws a JSONException, which shows a toast and leaves the table
				// empty.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					while (true) {
						line = br.readLine();
						if (line == null)
							break;
						// readLine strips line endings, so "\n" is added back; the JSON parser
						// ignores this whitespace.
						buf.append(line + "\n");
					}
					br.close();
				}
				conn.disconnect();
			}

		} catch (Exception e) {
			// Shows the exception text and returns before parsing; the finally block still runs on
			// this path.
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Runs after both the normal path and the early return from the catch block.
			if (conn != null) conn.disconnect();
		}

		String jsonString = buf.toString();

		try {
			JSONArray ja = new JSONArray(jsonString);

			String s_seq = null;
			String s_gbn = null;
			String s_cust_addr1 = null;
			String s_cust_addrdongnm = null;
			String s_order_totfee = null;
			String s_etc1 = null;
			String s_etc2 = null;
			String s_etc3 = null;
			String s_etc4 = null;

			// This is an int sum of truncated fees. A cast from a double above 2147483647 yields
			// 2147483647, and the running sum wraps around if it passes that limit.
			int totfee = 0;
			TextView et3 = (TextView) findViewById(R.id.totcnt);
			// The count is the array length and is set before any row is built, so it still shows
			// the full length if a later row fails.
			et3.setText(String.valueOf(ja.length()));

			for (int i = 0; i < ja.length(); i++) {

				// Throws a JSONException if the element is not an object; this ends the loop and
				// leaves the rows already added in place.
				final JSONObject jo = ja.getJSONObject(i);

				TableRow r1 = new TableRow(this);
				// Every row fills the table's width with weight 1, so the cell weights below split
				// that width.
				r1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.FILL_PARENT, 1.0f));
				r1.setClickable(true);
				
				TextView t1 = new TextView(this);
				s_seq = String.valueOf(jo.getString("f_seq"));
				t1.setText(s_seq);
				t1.setBackgroundResource(R.drawable.editstyle);
				t1.setTextAppearance(this, R.style.HeaderText);
				// The sequence cell uses text size 5, far smaller than the 17 of the other cells,
				// and it has no layout weight.
				t1.setTextSize(5);
				r1.addView(t1);
				
				TextView t2 = new TextView(this);
				s_gbn = String.valueOf(jo.getString("v_gbn"));
				t2.setText(s_gbn);
				t2.setBackgroundResource(R.drawable.editstyle);
				t2.setTextAppearance(this, R.style.HeaderText);
				// Width 0 with a weight hands out spare width by ratio: 0.15 here against 0.45 for
				// the address cell is 1:3, so the address cell gets three times as much extra
				// space.
				TableRow.LayoutParams childParam1 = new TableRow.LayoutParams(0,
						 TableRow.LayoutParams.FILL_PARENT);
				childParam1.weight = 0.15f;
				t2.setLayoutParams(childParam1);
				t2.setTextSize(17);
				t2.setGravity(Gravity.TOP);
				r1.addView(t2);
				
				TextView t3 = new TextView(this);
				s_cust_addr1 = String.valueOf(jo.getString("F_CUST_ADDR2"));
				t3.setText(s_cust_addr1);
				t3.setBackgroundResource(R.drawable.editstyle);
				t3.setTextAppearance(this, R.style.HeaderText);
				TableRow.LayoutParams m_childParam1 = new TableRow.LayoutParams(0,
						 TableRow.LayoutParams.WRAP_CONTENT);
				m_childParam1.weight = 0.45f;
				t3.setLayoutParams(m_childParam1);
				t3.setTextSize(17);
				t3.setGravity(Gravity.TOP);
				r1.addView(t3);
				
				TextView t4 = new TextView(this);
				s_cust_addrdongnm = String.valueOf(jo.getString("F_CUST_ADDRDONGNM2"));
				t4.setText(s_cust_addrdongnm);
				t4.setBackgroundResource(R.drawable.editstyle);
				t4.setTextAppearance(this, R.style.HeaderText);
				t4.setTextSize(17);
				// Single-line mode keeps long district names from wrapping and making the row
				// taller.
				t4.setSingleLine();
				t4.setGravity(Gravity.CENTER_VERTICAL);
				r1.addView(t4);
				
				TextView t5 = new TextView(this);
				// The same fee string feeds both the display and the running total. For "1500.7",
				// the cell shows "1,501" because DecimalFormat rounds, but the total gains 1500
				// because the int cast truncates.
				s_order_totfee = String.valueOf(jo.getString("F_ORDER_TOTFEE"));
				// The fee is parsed as a number here and for the total below. The text null counts
				// as empty; other non-numeric text is rejected.
				t5.setText(makeStringComma(s_order_totfee));
				t5.setBackgroundResource(R.drawable.editstyle);
				t5.setTextAppearance(this, R.style.HeaderText);
				t5.setTextSize(17);
				t5.setGravity(Gravity.CENTER_VERTICAL);
				t5.setSingleLine();
				r1.addView(t5);
				
				// an empty or null fee counts as zero
				if (s_order_totfee.length() > 0 && !s_order_totfee.equals("null"))
					totfee = totfee + (int) Double.parseDouble(s_order_totfee);
				
				TextView t6 = new TextView(this);
				// An empty placeholder cell at zero width sits between the fee and F_ETC4, keeping
				// one extra column slot in the row.
				t6.setText("");
				t6.setBackgroundResource(R.drawable.editstyle);
				t6.setTextAppearance(this, R.style.HeaderText);
				// setWidth(0) fixes the view at zero pixels wide, so this and the later cells hold
				// their values in the row without taking visible space.
				t6.setWidth(0);
				r1.addView(t6);

				
				TextView t7 = new TextView(this);
				s_etc4 = String.valueOf(jo.getString("F_ETC4"));
				t7.setText(s_etc4);
				t7.setBackgroundResource(R.drawable.editstyle);
				t7.setTextAppearance(this, R.style.HeaderText);
				t7.setWidth(0);
				t7.setTextSize(17);
				r1.addView(t7);

				TextView t8 = new TextView(this);
				s_etc1 = String.valueOf(jo.getString("F_ETC1"));
				t8.setText(s_etc1);
				t8.setBackgroundResource(R.drawable.editstyle);
				t8.setTextAppearance(this, R.style.HeaderText);
				t8.setWidth(0);
				t8.setTextSize(17);
				r1.addView(t8);
				
				TextView t9 = new TextView(this);
				s_etc2 = String.valueOf(jo.getString("F_ETC2"));
				t9.setText(s_etc2);
				t9.setBackgroundResource(R.drawable.editstyle);
				t9.setTextAppearance(this, R.style.HeaderText);
				t9.setWidth(0);
				t9.setTextSize(17);
				r1.addView(t9);
				
				TextView t10 = new TextView(this);
				s_etc3 = String.valueOf(jo.getString("F_ETC3"));
				t10.setText(s_etc3);
				t10.setBackgroundResource(R.drawable.editstyle);
				t10.setTextAppearance(this, R.style.HeaderText);
				t10.setWidth(0);
				t10.setTextSize(17);
				r1.addView(t10);
				
				// F_BRAN_CD
				TextView t11 = new TextView(this);
				String s_BRAN_CD = String.valueOf(jo.getString("F_BRAN_CD"));
				t11.setText(s_BRAN_CD);
				t11.setBackgroundResource(R.drawable.editstyle);
				t11.setTextAppearance(this, R.style.HeaderText);
				t11.setWidth(0);
				t11.setTextSize(17);
				r1.addView(t11);
				
				// s_Sign
				TextView t12 = new TextView(this);
				String s_Sign = String.valueOf(jo.getString("F_SIGNTEST"));
				t12.setText(s_Sign);
				t12.setBackgroundResource(R.drawable.editstyle);
				t12.setTextAppearance(this, R.style.HeaderText);
				t12.setWidth(0);
				t12.setTextSize(17);
				r1.addView(t12);
				
				// F_CUST_ADDRDONGNM1
				TextView t13 = new TextView(this);
				String s_CUST_ADDRDONGNM1 = String.valueOf(jo.getString("F_CUST_ADDRDONGNM1"));
				t13.setText(s_CUST_ADDRDONGNM1);
				t13.setBackgroundResource(R.drawable.editstyle);
				t13.setTextAppearance(this, R.style.HeaderText);
				t13.setWidth(0);
				t13.setTextSize(17);
				r1.addView(t13);
				
				// F_CUST_ADDR1 + f_order_bungi1
				TextView t14 = new TextView(this);
				// The two fields are joined with one space; for "Main St" and "12" the cell holds
				// "Main St 12". A JSON null in either field shows up as the text null.
				String s_cust_addr2 = String.valueOf(jo.getString("F_CUST_ADDR1") + " " + jo.getString("f_order_bungi1")) ;
				t14.setText(s_cust_addr2);
				t14.setBackgroundResource(R.drawable.editstyle);
				t14.setTextAppearance(this, R.style.HeaderText);
				t14.setWidth(0);
				t14.setTextSize(17);
				r1.addView(t14);
				
				// s_ORDER_BIGO
				TextView t15 = new TextView(this);
				String s_ORDER_BIGO = String.valueOf(jo.getString("F_ORDER_BIGO"));
				t15.setText(s_ORDER_BIGO );
				t15.setBackgroundResource(R.drawable.editstyle);
				t15.setTextAppearance(this, R.style.HeaderText);
				t15.setWidth(0);
				t15.setTextSize(17);
				r1.addView(t15);

				// s_cust_compnm1
				TextView t16 = new TextView(this);
				String s_cust_compnm1 = String.valueOf(jo.getString("F_CUST_COMPNM1"));
				t16.setText(s_cust_compnm1);
				t16.setBackgroundResource(R.drawable.editstyle);
				t16.setTextAppearance(this, R.style.HeaderText);
				t16.setWidth(0);
				t16.setTextSize(17);
				r1.addView(t16);

				// s_cust_prs1
				TextView t17 = new TextView(this);
				String s_CUST_PRS1 = String.valueOf(jo.getString("F_CUST_PRS1"));
				t17.setText(s_CUST_PRS1);
				t17.setBackgroundResource(R.drawable.editstyle);
				t17.setTextAppearance(this, R.style.HeaderText);
				t17.setWidth(0);
				
				t17.setTextSize(17);
				r1.addView(t17);

				// F_CUST_DEPT1
				TextView t18 = new TextView(this);
				String s_CUST_DEPT1 = String
						.valueOf(jo.getString("F_CUST_DEPT1"));
				t18.setText(s_CUST_DEPT1);
				t18.setBackgroundResource(R.drawable.editstyle);
				t18.setTextAppearance(this, R.style.HeaderText);
				t18.setWidth(0);
				t18.setTextSize(17);
				r1.addView(t18);

				// F_CUST_TELNO1
				TextView t19 = new TextView(this);
				String s_CUST_TELNO1 = String.valueOf(jo
						.getString("F_CUST_TELNO1"));
				t19.setText(s_CUST_TELNO1);
				t19.setBackgroundResource(R.drawable.editstyle);
				t19.setTextAppearance(this, R.style.HeaderText);
				t19.setWidth(0);
				
				t19.setTextSize(17);
				r1.addView(t19);

				// F_CUST_HPNO1
				TextView t20 = new TextView(this);
				String s_CUST_HPNO1 = String
						.valueOf(jo.getString("F_CUST_HPNO1"));
				t20.setText(s_CUST_HPNO1);
				t20.setBackgroundResource(R.drawable.editstyle);
				t20.setTextAppearance(this, R.style.HeaderText);
				t20.setWidth(0);
				t20.setTextSize(17);
				r1.addView(t20);

				// s_cust_compnm2
				TextView t21 = new TextView(this);
				String s_cust_compnm2 = String
						.valueOf(jo.getString("F_CUST_COMPNM2"));
				t21.setText(s_cust_compnm2);
				t21.setBackgroundResource(R.drawable.editstyle);
				t21.setTextAppearance(this, R.style.HeaderText);
				t21.setWidth(0);
				t21.setTextSize(17);
				r1.addView(t21);

				// F_CUST_PRS2
				TextView t22 = new TextView(this);
				String s_CUST_PRS2 = String.valueOf(jo.getString("F_CUST_PRS2"));
				t22.setText(s_CUST_PRS2);
				t22.setBackgroundResource(R.drawable.editstyle);
				t22.setTextAppearance(this, R.style.HeaderText);
				t22.setWidth(0);
				t22.setTextSize(17);
				r1.addView(t22);

				// F_CUST_DEPT2
				TextView t23 = new TextView(this);
				String s_CUST_DEPT2 = String
						.valueOf(jo.getString("F_CUST_DEPT2"));
				t23.setText(s_CUST_DEPT2);
				t23.setBackgroundResource(R.drawable.editstyle);
				t23.setTextAppearance(this, R.style.HeaderText);
				t23.setWidth(0);
				
				t23.setTextSize(17);
				r1.addView(t23);

				// F_CUST_TELNO2
				TextView t24 = new TextView(this);
				String s_CUST_TELNO2 = String.valueOf(jo
						.getString("F_CUST_TELNO2"));
				t24.setText(s_CUST_TELNO2);
				t24.setBackgroundResource(R.drawable.editstyle);
				t24.setTextAppearance(this, R.style.HeaderText);
				t24.setWidth(0);
				t24.setTextSize(17);
				r1.addView(t24);

				// F_CUST_HPNO2
				TextView t25 = new TextView(this);
				String s_CUST_HPNO2 = String.valueOf(jo
						.getString("F_CUST_HPNO2"));
				t25.setText(s_CUST_HPNO2);
				t25.setBackgroundResource(R.drawable.editstyle);
				t25.setTextAppearance(this, R.style.HeaderText);
				t25.setWidth(0);
				t25.setTextSize(17);
				r1.addView(t25);

				// s_cust_compnm
				TextView t26 = new TextView(this);
				String s_cust_compnm = String.valueOf(jo.getString("F_CUST_COMPNM"));
				t26.setText(s_cust_compnm);
				t26.setBackgroundResource(R.drawable.editstyle);
				t26.setTextAppearance(this, R.style.HeaderText);
				t26.setWidth(0);
				t26.setTextSize(17);
				r1.addView(t26);

				// F_CUST_PRS
				TextView t27 = new TextView(this);
				String s_CUST_PRS = String.valueOf(jo.getString("F_CUST_PRS"));
				t27.setText(s_CUST_PRS);
				t27.setBackgroundResource(R.drawable.editstyle);
				t27.setTextAppearance(this, R.style.HeaderText);
				t27.setWidth(0);
				
				t27.setTextSize(17);
				r1.addView(t27);
				
				// F_CUST_DEPT
				TextView t28 = new TextView(this);
				String s_CUST_DEPT = String.valueOf(jo.getString("F_CUST_DEPT"));
				t28.setText(s_CUST_DEPT);
				t28.setBackgroundResource(R.drawable.editstyle);
				t28.setTextAppearance(this, R.style.HeaderText);
				t28.setWidth(0);
				t28.setTextSize(17);
				r1.addView(t28);
				
				// F_CUST_TELNO
				TextView t29 = new TextView(this);
				String s_CUST_TELNO = String.valueOf(jo.getString("F_CUST_TELNO"));
				t29.setText(s_CUST_TELNO);
				t29.setBackgroundResource(R.drawable.editstyle);
				t29.setTextAppearance(this, R.style.HeaderText);
				t29.setWidth(0);
				
				t29.setTextSize(17);
				r1.addView(t29);
				
				// F_CUST_HPNO
				TextView t30 = new TextView(this);
				String s_CUST_HPNO = String.valueOf(jo.getString("F_CUST_HPNO"));
				t30.setText(s_CUST_HPNO);
				t30.setBackgroundResource(R.drawable.editstyle);
				t30.setTextAppearance(this, R.style.HeaderText);
				t30.setWidth(0);
				
				t30.setTextSize(17);
				r1.addView(t30);
				
				// F_CUST_YAKDO
				TextView t31 = new TextView(this);
				String s_CUST_YAKDO = String.valueOf(jo.getString("F_CUST_YAKDO"));
				t31.setText(s_CUST_YAKDO);
				t31.setBackgroundResource(R.drawable.editstyle);
				t31.setTextAppearance(this, R.style.HeaderText);
				t31.setWidth(0);
				
				t31.setTextSize(17);
				r1.addView(t31);

				// F_CUST_YAKDO1
				TextView t32 = new TextView(this);
				String s_CUST_YAKDO1 = String.valueOf(jo.getString("F_CUST_YAKDO1"));
				t32.setText(s_CUST_YAKDO1);
				t32.setBackgroundResource(R.drawable.editstyle);
				t32.setTextAppearance(this, R.style.HeaderText);
				t32.setWidth(0);
				
				t32.setTextSize(17);
				r1.addView(t32);
				
				// F_CUST_YAKDO2
				TextView t33 = new TextView(this);
				String s_CUST_YAKDO2 = String.valueOf(jo.getString("F_CUST_YAKDO2"));
				t33.setText(s_CUST_YAKDO2);
				t33.setBackgroundResource(R.drawable.editstyle);
				t33.setTextAppearance(this, R.style.HeaderText);
				t33.setWidth(0);
				
				t33.setTextSize(17);
				r1.addView(t33);

				// order number: F_ORDER_DTE-F_DAY_SEQ
				TextView t34 = new TextView(this);
				// The left operand is already a String, so '-' is appended as a character, not
				// added as a number. For example, F_ORDER_DTE "20" and F_DAY_SEQ "3" give "20-3".
				String s_orderno = String.valueOf(jo.getString("F_ORDER_DTE")) + '-' + String.valueOf(jo.getString("F_DAY_SEQ"));
				t34.setText(s_orderno);
				t34.setBackgroundResource(R.drawable.editstyle);
				t34.setTextAppearance(this, R.style.HeaderText);
				t34.setWidth(0);
				
				t34.setTextSize(17);
				r1.addView(t34);

				// A row reaches the table only after all its fields have been read. If a key is
				// missing, getString throws before this line, that row is dropped, and earlier
				// rows remain.
				tv.addView(r1);

				// The row was made clickable above, but this listener's body is empty.
				r1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
					}
				});
				
				// The total is rewritten after each completed row, so it ends up showing the sum
				// of all rows added. With an empty array the loop never runs and the field keeps
				// its earlier text.
				TextView et4 = (TextView) findViewById(R.id.totamt);
				et4.setText(makeStringComma(String.valueOf(totfee)));
				
			}
		} catch (JSONException e) {
			// Reports both parse failures and missing keys; rows and the count set before the
			// failure stay on screen.
			Toast.makeText(this, ""+e.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Formats a number with grouping, for example "1234567" gives "1,234,567". An empty
	 * string or the text null gives "". A non-numeric string throws NumberFormatException, which the JSONException
	 * handler in order_search does not catch. DecimalFormat takes its grouping symbol from the
	 * default locale.
	 */
	protected String makeStringComma(String str) {
	       // Guards the two values treated as no fee; any other text goes straight to parseDouble.
	       if (str.length() == 0 || str.equals("null"))
	           return "";
	       // Double.parseDouble accepts forms like "1500.7" or "1e3", so they format as numbers
	       // too.
	       double value = Double.parseDouble(str);
	       
	       // The pattern groups digits by three and shows no fraction digits, so 1234.6 formats as
	       // "1,235" after rounding.
	       DecimalFormat format = new DecimalFormat("###,###"); 
	       return format.format(value);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu has no entries.
        return true;
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of the back key are consumed, so the system never sees it;
		// every other key goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * These are class-level statics, shared by every instance for the life of the process. Inside
	 * order_search, the local s_gbn hides this field, so the values read there are stored in the
	 * local only.
	 */
	public static String s_gbn;
	public static String m_gbn;
	public static String m_cust_addr1;
	public static String m_cust_addr2;
	public static String m_order_totfee;
	
	public static String m_ETC1;
	public static String m_ETC2;
	public static String m_ETC3;
	public static String m_ETC4;
	
	public static String m_seq;
	public static String m_BRANNM;
	
	public static String m_CUST_COMPNM1;
    public static String m_CUST_PRS1;
    public static String m_CUST_DEPT1;
    public static String m_CUST_TELNO1;
    public static String m_CUST_HPNO1;
    
    public static String m_CUST_COMPNM2;
    public static String m_CUST_PRS2;
    public static String m_CUST_DEPT2;
    public static String m_CUST_TELNO2;
    public static String m_CUST_HPNO2;
    
    public static String m_CUST_COMPNM;
    public static String m_CUST_PRS;
    public static String m_CUST_DEPT;
    public static String m_CUST_TELNO;
    public static String m_CUST_HPNO;
    
    public static String m_CUST_YAKDO;
    public static String m_CUST_YAKDO1;
    public static String m_CUST_YAKDO2;
    
    public static String m_CUST_POSTNO1;
	public static String m_CUST_POSTNO2;
	
	public static String m_ORDER_BIGO;
	public static String m_CUST_ADDRDONG1;
	public static String m_CUST_ADDRDONG2;
	
	public static String m_CUST_ADDRDONGNM1;
	public static String m_CUST_ADDRDONGNM2;
	public static String m_SIGN;
	
}
