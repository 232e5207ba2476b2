/*
 * Shows delivery records for a chosen date range as a two-row-per-record table, fetched as JSON
 * over HTTP. onCreate sets both date buttons to today, wires the click handlers and runs a first
 * search. A date button stores which end it is in s_gbn and opens a picker, whose listener writes
 * the picked date back onto that button. The search button re-reads both button texts and rebuilds
 * the table, and the other buttons switch to other activities and finish this one. The last
 * record's F_KISA_AMT is shown in the total field and kept in MyActivity.m_kisa_amt, which
 * onCreate displays before its own search.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity because showDatePicker needs getSupportFragmentManager to show the
 * picker fragment.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class MyInout extends FragmentActivity  implements View.OnClickListener {

	// "1" targets the start-date button and "2" the end-date button; it must be set before
	// showDatePicker, because ondate reads it later when the user confirms a date.
	public static String s_gbn;

	static final int DATE_DIALOG_ID = 0;
	
	// cmdinputoutput2 is registered in onCreate but has no case here, so it falls to default and
	// does nothing.
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		Intent MyAcc,MyUse;

		switch (v.getId()) {
		case R.id.cmdtodayorder2: // 금일주문
			MyUse = new Intent(this, MyUse.class);
			startActivity(MyUse);
			// Finishing removes this screen from the stack, and since dispatchKeyEvent swallows
			// Back, these buttons are the only way to leave.
			finish();
			break;
		case R.id.cmdtodayacc2: // 금일정산
			MyAcc  = new Intent(this, MyAcc.class);
			startActivity(MyAcc);
			finish();
			break;
		case R.id.cmdexit2: // 종료
			Intent Admin = new Intent(this, Admin.class);
			startActivity(Admin);
			finish();
			break;

		case R.id.txtdte1: // 시작
			s_gbn="1";
			showDatePicker();
			
			break;
		case R.id.txtdte2: // 끝
			s_gbn="2";
			showDatePicker();
			break;
		case R.id.mcdmsearch: // 조회
			order_search();
			break;

		default:
			break;
		}
	}

	
	
	// Clears the table, queries the server with the two button dates, then adds two rows per JSON
	// record. Network or I/O errors end with a toast and an empty table; JSON errors toast after
	// the rows built so far.
	private void order_search() {
		TableRow r1;
		TableRow r2;
		TextView t1,t5,t6,t7,t8;
		String str,s_seq,s_seq1,s_kisaamt,s_gbn1,f_input_amt,
		       s_mile,s_inout,s_dong1,s_dong2,s_order_rate;
		String s_order_totfee;
		Button bt1,bt2;
		String s_dte1,s_dte2;
		
		// Removing every child first keeps repeated searches from appending to earlier results.
		TableLayout myLayout = (TableLayout) findViewById(R.id.TableLayout1);
		int childCount = myLayout.getChildCount(); 
		myLayout.removeViews(0, childCount);  

		bt1 = (Button) findViewById(R.id.txtdte1);
		// The button text is yyyy-MM-dd, as written by onCreate or ondate, and goes into the query
		// string unencoded.
		s_dte1 = bt1.getText().toString();

		bt2 = (Button) findViewById(R.id.txtdte2);
		s_dte2 = bt2.getText().toString();

		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = null;

		try {

			URL url1 = new URL(MyActivity.v_url + "delivery/" +  "inoutsearch.php?my_seq="
					+ MyActivity.my_seq.toString() + "&s_dte1=" + s_dte1
					+ "&s_dte2=" + s_dte2);

			conn = (HttpURLConnection) url1.openConnection();
			if (conn != null) { // 연결되었으면.
				// Both limits are 10 seconds; a timeout throws into the catch below, which toasts
				// and returns before any row is built.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				// On any non-200 response sb stays empty, so new JSONArray("") below throws
				// JSONException and the table stays empty.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					for (;;) {
						String line = br.readLine();
						if (line == null)
							break;
						sb.append(line + "\n");
					}
					br.close();
				}
				conn.disconnect();
			}
		} catch (Exception ex) {
			Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (conn != null) conn.disconnect();
		}

		// 테이블 Row생성
		str = sb.toString();
		try { // json의 자료가 있다면.

			// The body must be a top-level JSON array; an object or text throws JSONException,
			// caught at the end.
			JSONArray ja = new JSONArray(str); // 배열 선언

			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);

				// First row of the pair: sequence, order date, route and F_KISA_FEE.
				r2 = new TableRow(this);
				r2.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, 1.0f));
				r2.setClickable(true);
				
					t1 = new TextView(this);
					s_seq = String.valueOf(jo.getString("f_seq"));
					t1.setText(s_seq);
	
					t1.setBackgroundResource(R.drawable.border);
					t1.setTextAppearance(this, R.style.HeaderText);
					t1.setHeight(100);
	
					r2.addView(t1);

				t1 = new TextView(this);
				
				str = String.valueOf(jo.getString("F_ORDER_DTE"));
				
				// Drops the first two characters, then splits the next six, so "abcdefgh" becomes
				// "cd-ef-gh". A value shorter than eight characters throws
				// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
				str = str.substring(2);
				str = str.substring(0, 2) + "-" + str.substring(2,4) + "-" + str.substring(4,6);
				
				t1.setText(str);
				t1.setBackgroundResource(R.drawable.editstyle);
				t1.setTextAppearance(this, R.style.HeaderText);
				TableRow.LayoutParams childParam1 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				// Columns share width by weight, 0.15, 0.4 and 0.15 in each row; the sequence cell
				// has none and keeps its own size.
				childParam1.weight = 0.15f;
				t1.setLayoutParams(childParam1);

				t1.setTextSize(15.0f);
				t1.setSingleLine();
				t1.setGravity(Gravity.CENTER_VERTICAL);

				r2.addView(t1);

				t1 = new TextView(this);
				
				s_dong1 = String.valueOf(jo.getString("F_CUST_ADDRDONGNM1"));
				s_dong2 = String.valueOf(jo.getString("F_CUST_ADDRDONGNM2"));
				
				
				// Produces " dong1->dong2" with a leading space from the two address fields.
				s_dong2=s_dong1 + "->" + s_dong2;      

				
				  s_dong2=" " + s_dong2;
				
				t1.setText(s_dong2);
				t1.setBackgroundResource(R.drawable.editstyle);
				t1.setTextAppearance(this, R.style.HeaderText);

				t1.setSingleLine();

				TableRow.LayoutParams childParam11 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				childParam11.weight = 0.4f;
				t1.setLayoutParams(childParam11);

				t1.setTextSize(15.0f);

				t1.setGravity(Gravity.CENTER_VERTICAL);

				r2.addView(t1);
               
				// 네번째 컬럼....
				t1 = new TextView(this);
				s_order_totfee = String.valueOf(jo.getString("F_KISA_FEE"));
				
				// A value of "null" shows as a blank; other non-numeric text throws
				// NumberFormatException, which this method does not catch.
				t1.setText(" " + makeStringComma(s_order_totfee));
				t1.setBackgroundResource(R.drawable.editstyle);
				t1.setTextAppearance(this, R.style.HeaderText);

				TableRow.LayoutParams childParam2 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				childParam2.weight = 0.15f;
				t1.setLayoutParams(childParam2);

				t1.setTextSize(15.0f);
				t1.setGravity(Gravity.CENTER_VERTICAL);
				t1.setSingleLine();

				r2.addView(t1);

				myLayout.addView(r2); // 첫번째 Row생성
				

				
				// Second row of the pair: sequence again, payment type, amount with in/out label,
				// and F_ORDER_RATE.
				r1 = new TableRow(this);
				r1.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, 1.0f));
				r1.setClickable(true);
				
				t5 = new TextView(this);
				s_seq1 = String.valueOf(jo.getString("f_seq"));
				t5.setText(s_seq1);

				t5.setBackgroundResource(R.drawable.border);
				t5.setTextAppearance(this, R.style.HeaderText);
				t5.setHeight(100);

				r1.addView(t5);

				t6 = new TextView(this);
				s_gbn1 = String.valueOf(jo.getString("F_ETC4NM"));
				
				// A 선불 record with f_credit "Y" is shown as 신용; every other record shows F_ETC4NM
				// unchanged.
				if ( String.valueOf(jo.getString("f_credit")).equals("Y") && String.valueOf(jo.getString("F_ETC4NM")).equals("선불")) {
					t6.setText("신용");
				}else{
	                  t6.setText(s_gbn1);
				}
				t6.setBackgroundResource(R.drawable.editstyle);
				t6.setTextAppearance(this, R.style.HeaderText);

				TableRow.LayoutParams childParam6 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				childParam6.weight = 0.15f;
				t6.setLayoutParams(childParam6);
				t6.setTextSize(15.0f);

				t6.setSingleLine();
				t6.setGravity(Gravity.CENTER_VERTICAL);
				r1.addView(t6);

				t7 = new TextView(this);
				// 착불, or 선불 with an empty f_credit, is labelled 지출; all else, including 선불 with
				// f_credit "Y", is 입금.
				if ( s_gbn1.equals("착불") || ( String.valueOf(jo.getString("f_credit")).equals("") && s_gbn1.equals("선불")) )  {
					s_inout = "지출";
				} else {
					s_inout = "입금";
				}
				
				s_mile = String.valueOf(jo.getString("F_CUST_MILEAGE"));
				
				// Mileage is appended only when the text is not exactly "0", the type is 선불 or 착불
				// and f_credit is not "Y"; "1500" then yields " 마일리지 1,500".
				if ( ! s_mile.equals("0")) {
					
					s_mile = makeStringComma(s_mile);
					
					if ( ( String.valueOf(jo.getString("F_ETC4NM")).equals("선불") || String.valueOf(jo.getString("F_ETC4NM")).equals("착불") ) && ! String.valueOf(jo.getString("f_credit")).equals("Y") )
					    s_inout = s_inout + " 마일리지 " + s_mile;
				    				
				}
				
				
				f_input_amt = String.valueOf(jo.getString("F_INPUT_AMT"));

				t7.setText(makeStringComma(f_input_amt) + " " + s_inout);
				
				t7.setBackgroundResource(R.drawable.editstyle);
				t7.setTextAppearance(this, R.style.HeaderText);

				t7.setSingleLine();

				TableRow.LayoutParams childParam7 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				childParam7.weight = 0.4f;
				t7.setLayoutParams(childParam7);

				t7.setTextSize(15.0f);
				// Repeats the 지출 test so expense amounts are blue and income amounts black.
				if ( s_gbn1.equals("착불") || ( String.valueOf(jo.getString("f_credit")).equals("") && s_gbn1.equals("선불")) )  {
					t7.setTextColor(Color.BLUE);
				} else {
					t7.setTextColor(Color.BLACK); 
				}
				
				t7.setGravity(Gravity.CENTER_VERTICAL);

				r1.addView(t7);

				// 네번째 컬럼....
				t8 = new TextView(this);
				s_order_rate = String.valueOf(jo.getString("F_ORDER_RATE"));
				
				t8.setText(" " + makeStringComma(s_order_rate));
				t8.setBackgroundResource(R.drawable.editstyle);
				t8.setTextAppearance(this, R.style.HeaderText);

				TableRow.LayoutParams childParam8 = new TableRow.LayoutParams(0,
						LayoutParams.WRAP_CONTENT);
				childParam8.weight = 0.15f;
				t8.setLayoutParams(childParam8);

				t8.setTextSize(15.0f);
				
				t8.setGravity(Gravity.CENTER_VERTICAL);
        
				t8.setSingleLine();
				r1.addView(t8);

				myLayout.addView(r1); // 두번째 Row생성
				
				
				// Overwritten on every record, so the last record's F_KISA_AMT remains; an empty
				// array leaves the previous value.
				TextView et4 = (TextView) findViewById(R.id.totamt);  
				s_kisaamt = String.valueOf(jo.getString("F_KISA_AMT")); 
				et4.setText(makeStringComma(s_kisaamt));
				
				// Kept so onCreate can show it on the next visit before its search returns.
				MyActivity.m_kisa_amt = String.valueOf(jo.getString("F_KISA_AMT"));

			}

		} catch (JSONException e) {
			Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	protected void onCreate(Bundle savedInstanceState) {
     
          
		// On API levels above 10 this turns on StrictMode's default checks, which log violations
		// such as the network call made on the main thread in order_search.
		if (android.os.Build.VERSION.SDK_INT > 10) { 
			StrictMode.enableDefaults(); 
		}
		
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.myinout);
		
		long now = System.currentTimeMillis();
    	Date date = new Date(now);
    	
    	SimpleDateFormat CurYearFormat = new SimpleDateFormat("yyyy");  
    	SimpleDateFormat CurMonthFormat = new SimpleDateFormat("MM");
    	SimpleDateFormat CurDayFormat = new SimpleDateFormat("dd");

    	String strCurYear = CurYearFormat.format(date); 
    	String strCurMonth = CurMonthFormat.format(date); 
    	String strCurDay = CurDayFormat.format(date); 

    	// Same yyyy-MM-dd layout that ondate writes, so the server gets one date format either
    	// way.
    	String strymd = strCurYear + "-" + strCurMonth + "-" + strCurDay;
		
		Button bt1 = (Button) findViewById(R.id.cmdtodayorder2);
		bt1.setOnClickListener(this);

		Button bt2 = (Button) findViewById(R.id.cmdtodayacc2);
		bt2.setOnClickListener(this);
		
		Button bt3 = (Button) findViewById(R.id.cmdinputoutput2);
		bt3.setOnClickListener(this);
		bt3.setTextColor(Color.RED);
		bt3.setTextSize(17.0f);          
        bt3.setBackgroundResource(R.drawable.rounded_corner1);
		
		Button bt4 = (Button) findViewById(R.id.cmdexit2);
		bt4.setOnClickListener(this);
		
		Button bt5 = (Button) findViewById(R.id.txtdte1);
		bt5.setOnClickListener(this);
		bt5.setText(strymd);
		
		Button bt6 = (Button) findViewById(R.id.mcdmsearch);
		bt6.setOnClickListener(this);
		
		Button bt7 = (Button) findViewById(R.id.txtdte2);
		bt7.setOnClickListener(this);
		bt7.setText(strymd);
		
		TextView et4 = (TextView) findViewById(R.id.totamt);  
		// MyActivity.m_kisa_amt must be non-null here, since makeStringComma calls length() on it.
		et4.setText(makeStringComma(MyActivity.m_kisa_amt));
		
		// Opens with today's records, both dates being today.
		order_search();
		
		return; 
	}
	
	
	// Converts digit strings to grouped form, for example "1234567" becomes "1,234,567" and
	// "-1500" becomes "-1,500". Empty input or the text null returns "". Other non-numeric text
	// throws NumberFormatException, and null throws at str.length().
	protected String makeStringComma(String str) {
        if (str.length() == 0 || str.equals("null"))
            return "";
        double value = Double.parseDouble(str);
        // The pattern has no fraction digits, so DecimalFormat rounds half-even: "1234.5" gives
        // "1,234" and "1235.5" gives "1,236".
        DecimalFormat format = new DecimalFormat("###,###");
        return format.format(value);
    }
	
	// The picker always opens at today's date, not at the date already on the button.
	private void showDatePicker() {
	       DatePickerFragment date = new DatePickerFragment();
	       /**
	        * Set Up Current Date Into dialog
	        */
	       Calendar calender = Calendar.getInstance(); 
	       Bundle args = new Bundle();
	       args.putInt("year", calender.get(Calendar.YEAR));
	       args.putInt("month", calender.get(Calendar.MONTH));
	       args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
	       date.setArguments(args);
	       /**
	        * Set Call back to capture selected date
	        */
	       date.setCallBack(ondate);
	       date.show(getSupportFragmentManager(), "Date Picker");
	    }

	
	
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() { 

	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	                          int dayOfMonth) { 
	    	
	    	// monthOfYear is zero-based, hence +1; month and day are zero-padded, so index 2 and
	    	// day 5 give "03" and "05".
	    	String sM =  String.valueOf(monthOfYear+1) ;
    		if ( sM.length() == 1)
    			sM= "0" + sM;
    		
    		String sD =  String.valueOf(dayOfMonth) ;
    		if ( sD.length() == 1)
    			sD = "0" + sD;
    		
	    	Button et;    		
    		
    		// Any s_gbn other than "1" updates the end-date button.
    		if (s_gbn.equals("1")) { 
    			et = (Button) findViewById(R.id.txtdte1);
                et.setText( String.valueOf(year) + "-" + sM + "-" + sD);
    		} else {
                et = (Button) findViewById(R.id.txtdte2);
  	            et.setText( String.valueOf(year) + "-" + sM + "-" + sD);
    		}

	    }
	};
	
   
	
	// Back is consumed on both key down and key up, so it never closes this screen.
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    { 
         // Check if this was the back pressed
     if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
    		 return true;
    	 else
    		 return super.dispatchKeyEvent(event);
    }
	

}
