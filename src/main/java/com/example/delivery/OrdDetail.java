/*
 * Shows one delivery order, fetched from the server by MyActivity.v_seq, and moves its status
 * forward or back. onCreate sizes the cancel and pickup buttons from MyActivity.v_gbn and
 * MyActivity.m_gbn. order_search then copies the order's fields into MyActivity's static fields
 * and fills the text views. The pickup and cancel buttons call order_save, which sends a new
 * status code to the server, and only on success do they update v_gbn and return to MyActivity.
 * The departure, arrival and first buttons set MyActivity.info_gbn, which Mymap also reads to pick
 * its page.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class OrdDetail extends Activity implements View.OnClickListener {
	TextView textview;
	public static String s_addr;
	public static String m_addr;
	
	Button button;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orddetail);
		
		ImageView bt4 = (ImageView) findViewById(R.id.btnphone2);
		bt4.setOnClickListener(this);
		
		Button bt5 = (Button) findViewById(R.id.btndeparture);
		bt5.setOnClickListener(this);
		
		Button bt6 = (Button) findViewById(R.id.btnarrive);
		bt6.setOnClickListener(this);
		
		Button bt7 = (Button) findViewById(R.id.btnfirst);
		bt7.setOnClickListener(this);
		
		Button bt8 = (Button) findViewById(R.id.btnarrivesign);
		bt8.setOnClickListener(this);
								
		Button bt1 = (Button) findViewById(R.id.orddetailclose);
		// The close, cancel and pickup buttons take their width and height from
		// MyActivity.m_buttonsize and m_buttonsize1. The state blocks below hide a button by
		// giving it zero width.
		bt1.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
		bt1.setOnClickListener(this);
		
		Button btorderdetailcancel = (Button) findViewById(R.id.orddetailcancel);
		btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
		btorderdetailcancel.setOnClickListener(this);
		
		Button btorderdetailpickup = (Button) findViewById(R.id.orddetailpickup);
		btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
		btorderdetailpickup.setOnClickListener(this);		
		
		// These blocks lay out the buttons for each order state. States 1, 3 and 4 hide cancel and
		// show pickup with their own label, while state 2 shows cancel and shows pickup only for
		// job types 04 and 05.
		if (MyActivity.v_gbn == "1")
		{
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
			btorderdetailpickup.setText("확인");
			bt1.setText("닫기");	
		}
		
		if (MyActivity.v_gbn == "2")
		{
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
			
			if (MyActivity.my_kisa_jobgb.equals("04") || MyActivity.my_kisa_jobgb.equals("05"))
			{
				btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
				btorderdetailpickup.setText("픽업");
			}
			else
			{
				btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
				btorderdetailpickup.setText("");
			}
			
			
			bt1.setText("닫기");	
		}
		
		if (MyActivity.v_gbn == "3")
		{
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));		
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
			btorderdetailpickup.setText("확인");
			bt1.setText("닫기");	
		}
		
		if (MyActivity.v_gbn == "4")
		{
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
			btorderdetailpickup.setText("완료");
			bt1.setText("닫기");			
		}
		
		// This runs after the v_gbn blocks, so when m_gbn matches this status text, both cancel
		// and pickup are hidden whatever the state, leaving only close.
		if (MyActivity.m_gbn.equals("배송완료"))
		{
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
			btorderdetailpickup.setText("완료");
			bt1.setText("닫기");
		}
		
		// The fetch runs after the layout is set, so the buttons are already sized even if it
		// fails and returns early.
		order_search(MyActivity.v_seq);
		
	}
	
	/**
	 * Reads the whole response into sb one line at a time, parses it as a JSON array, and for each
	 * element overwrites the MyActivity static fields and the detail text views. A non-200 status
	 * leaves sb empty, so the JSON parse fails and the error is shown as a toast. An empty array
	 * changes nothing, and with several elements the last one wins.
	 */
	private void order_search(String seq) {
        StringBuilder sb = new StringBuilder();	
    	HttpURLConnection conn = null;
    	try {
    			URL url = new URL(MyActivity.v_url+"delivery/seqsearch.php?f_seq="+seq);   
    	        conn = (HttpURLConnection)url.openConnection();
    	        if(conn != null)
    	        {
    	            // Both timeouts are 10 s. A timeout surfaces as an exception, which is shown
    	            // in a toast before returning without touching the views.
    	            conn.setConnectTimeout(10000); 
    	            conn.setReadTimeout(10000);
    	            conn.setUseCaches(false);
    	            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
    	            {
    	                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	                for(;;)
    	                {

    	                    String line = br.readLine();
    	                    if(line == null)
    	                    break;
    	                    sb.append(line+"\n");
    	                }
    	                br.close();
    	            }
    	            
    	            conn.disconnect();
    	        }
    	    }

    	    catch(Exception ex){
    	    	Toast.makeText(this, ""+ex.toString(), Toast.LENGTH_SHORT).show();
    	    	return;
    	    }
    	    finally { if (conn != null) conn.disconnect(); }
    	    String jsonString = sb.toString();
    		 try {
    	            JSONArray ja = new JSONArray(jsonString);
    	            JSONObject jo = null; 
    	            for(int i=0; i < ja.length(); i++ ){
    	                jo = ja.getJSONObject(i);
    	                MyActivity.m_order_totfee = String.valueOf(jo.getString("F_ORDER_TOTFEE"));
    	                MyActivity.m_ETC4 = String.valueOf(jo.getString("F_ETC4"));
    	                MyActivity.m_ETC1 = String.valueOf(jo.getString("F_ETC1"));
    	                MyActivity.m_ETC2 = String.valueOf(jo.getString("F_ETC2"));
    	                MyActivity.m_ETC3 = String.valueOf(jo.getString("F_ETC3"));    	                
    	                MyActivity.m_BRANNM = String.valueOf(jo.getString("F_BRAN_CD")); 
    	                MyActivity.m_SIGN = String.valueOf(jo.getString("F_SIGNTEST")); 
    	                MyActivity.m_CUST_ADDRDONGNM1 = String.valueOf(jo.getString("F_CUST_ADDRDONGNM1")); 
    	                MyActivity.m_ORDER_BIGO  = String.valueOf(jo.getString("F_ORDER_BIGO"));
    	                MyActivity.m_CUST_COMPNM1  = String.valueOf(jo.getString("F_CUST_COMPNM1"));
    	                MyActivity.m_CUST_PRS1  = String.valueOf(jo.getString("F_CUST_PRS1"));
    	                MyActivity.m_CUST_DEPT1  = String.valueOf(jo.getString("F_CUST_DEPT1"));
    	                MyActivity.m_CUST_TELNO1  = String.valueOf(jo.getString("F_CUST_TELNO1"));
    	                MyActivity.m_CUST_HPNO1  = String.valueOf(jo.getString("F_CUST_HPNO1"));    	                
    	                MyActivity.m_CUST_COMPNM2  = String.valueOf(jo.getString("F_CUST_COMPNM2"));
    	                MyActivity.m_CUST_PRS2  = String.valueOf(jo.getString("F_CUST_PRS2"));
    	                MyActivity.m_CUST_DEPT2  = String.valueOf(jo.getString("F_CUST_DEPT2"));
    	                MyActivity.m_CUST_TELNO2  = String.valueOf(jo.getString("F_CUST_TELNO2"));
    	                MyActivity.m_CUST_HPNO2  = String.valueOf(jo.getString("F_CUST_HPNO2"));

    	                MyActivity.m_CUST_COMPNM  = String.valueOf(jo.getString("F_CUST_COMPNM"));
    	                MyActivity.m_CUST_PRS  = String.valueOf(jo.getString("F_CUST_PRS"));
    	                MyActivity.m_CUST_DEPT  = String.valueOf(jo.getString("F_CUST_DEPT"));
    	                MyActivity.m_CUST_TELNO  = String.valueOf(jo.getString("F_CUST_TELNO"));
    	                MyActivity.m_CUST_HPNO  = String.valueOf(jo.getString("F_CUST_HPNO"));
    	                MyActivity.m_CUST_YAKDO  = String.valueOf(jo.getString("F_CUST_YAKDO"));
    	                MyActivity.m_CUST_YAKDO1  = String.valueOf(jo.getString("F_CUST_YAKDO1"));
    	                MyActivity.m_CUST_YAKDO2  = String.valueOf(jo.getString("F_CUST_YAKDO2"));
    	                // The order number joins the order date and the day sequence with a
    	                // hyphen, so for example F_ORDER_DTE "X" and F_DAY_SEQ "7" give "X-7".
    	                MyActivity.m_orderno = String.valueOf(jo.getString("F_ORDER_DTE")) + '-' + String.valueOf(jo.getString("F_DAY_SEQ"));
    	                MyActivity.m_cust_addr = String.valueOf(jo.getString("F_CUST_ADDR"));
    	                MyActivity.m_cust_addr_detail = String.valueOf(jo.getString("F_CUST_ADDR_DETAIL"));
    	                MyActivity.m_cust_addr1_detail = String.valueOf(jo.getString("F_CUST_ADDR1_DETAIL"));
    	                MyActivity.m_ORDER_TFEE = String.valueOf(jo.getString("F_ORDER_TFEE"));
    	                MyActivity.m_ORDER_ADDFEE = String.valueOf(jo.getString("F_ORDER_ADDFEE"));
    	                MyActivity.m_cust_addr2_detail = String.valueOf(jo.getString("F_CUST_ADDR2_DETAIL"));
    	        		
    	        		// textview is reused for each lookup. The branch line also shows
    	        		// MyActivity.m_bran_telno, which this response does not assign.
    	        		textview = (TextView) findViewById(R.id.txtdetail11);
    	        		textview.setText(MyActivity.m_BRANNM + " [" + MyActivity.m_bran_telno + "] ");
   	        		
    	        		textview = (TextView) findViewById(R.id.f_etc1);
    	        		textview.setText(MyActivity.m_ETC1);
    	        		
    	        		textview = (TextView) findViewById(R.id.f_etc2);
    	        		textview.setText(MyActivity.m_ETC2);
    	        		
    	        		textview = (TextView) findViewById(R.id.f_etc3);
    	        		textview.setText(MyActivity.m_ETC3);
    	        		
    	        		textview = (TextView) findViewById(R.id.f_etc4);
    	        		textview.setText(MyActivity.m_ETC4);    	        		
    	        	
    	        		textview = (TextView) findViewById(R.id.f_orderfee);
    	        		// Fees pass through makeStringComma, so "12500" shows as " 12,500", and an
    	        		// empty or "null" fee shows as a single space.
    	        		textview.setText(" " + makeStringComma(MyActivity.m_order_totfee));
    	        		
    	        		textview = (TextView) findViewById(R.id.f_addorderfee);
    	        		// The additional fee is always shown as 0 here, whatever F_ORDER_ADDFEE
    	        		// holds.
    	        		textview.setText(" 0");    	                
    	        		
    	        		textview = (TextView) findViewById(R.id.f_torderfee);
    	        		textview.setText(" " + makeStringComma(MyActivity.m_ORDER_TFEE));    	        		
    	                
    	        		textview = (TextView) findViewById(R.id.txtdelv);
    	        		textview.setText(MyActivity.m_ORDER_BIGO);    	               
    	                
    	        		textview = (TextView) findViewById(R.id.txtdeparture);
    	        		// Departure and arrival come from m_cust_addr1 and m_cust_addr2, which
    	        		// this loop does not assign, so they show whatever values were set before
    	        		// this screen opened.
    	        		textview.setText(MyActivity.m_cust_addr1);    	        		
    	        		
    	        		textview = (TextView) findViewById(R.id.txtarrive);
    	        		textview.setText(MyActivity.m_cust_addr2);    	        		
    	        		
    	        		textview = (TextView) findViewById(R.id.txtfirst);
    	        		textview.setText(MyActivity.m_CUST_COMPNM);  
    	                
    	            }
    	 }
    	    catch(JSONException e){
    	    	Toast.makeText(this, ""+e.toString(), Toast.LENGTH_SHORT).show();
    	    } 
    		
    	
	} 
	
	/**
	 * Returns "" for empty text or for the literal "null", which is what getString yields for a
	 * JSON null. Otherwise it parses the text as a double and groups thousands with no decimals,
	 * so "1234567" gives "1,234,567" and "1234.6" rounds to "1,235". parseDouble throws
	 * NumberFormatException on any other non-numeric text.
	 */
	protected String makeStringComma(String str)
	{
		if (str.length() == 0 || str.equals("null"))
			return "";
		double value = Double.parseDouble(str);
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(value);
	}
	
	/**
	 * Switches the ringer to normal and raises the ring stream to its maximum; FLAG_PLAY_SOUND
	 * plays a feedback tone for the change.
	 */
	public void Audio(){
		
		AudioManager am;
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		am.setStreamVolume (AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING),AudioManager.FLAG_PLAY_SOUND);
	}
	
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {	
		case R.id.btnphone2:
	    { 
			// Dials MyActivity.m_bran_telno directly with ACTION_CALL, which needs the CALL_PHONE
			// permission. An empty number does nothing.
			String s_phone2 = MyActivity.m_bran_telno; 
    	    if(!"".equals(s_phone2))
    	    { 
    	    	Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_phone2));   
            
    	    	startActivity(intent2);
    	    }
   	    	break;
        }
		case R.id.btndeparture:
	    { 
				// info_gbn records which button was pressed (1 departure, 2 arrival, 3 first) for
				// the screens that follow, including the page Mymap chooses. This screen finishes,
				// so returning to it rebuilds it from the server.
				MyActivity.info_gbn = "1";
    	    	Intent intentOrdDetailinfo = new Intent(OrdDetail.this, OrdDetailinfo.class);
    	    	startActivity(intentOrdDetailinfo);
				finish();	    	   
   	    	break;
        }
		case R.id.btnarrive:
	    { 
				MyActivity.info_gbn = "2";
    	    	Intent intentOrdDetailinfo1 = new Intent(OrdDetail.this, OrdDetailinfo.class);
    	    	startActivity(intentOrdDetailinfo1);
				finish();	    	   
   	    	break;
        }
		
		case R.id.btnarrivesign:
		{ 
		    
    	    	// The signature screen opens without changing v_gbn.
    	    	Intent intentWebSign = new Intent(OrdDetail.this, WebSign.class);
    	    	startActivity(intentWebSign);
				finish();	    	   		    	   
   	    	break;
        }
		
		case R.id.btnfirst:
	    { 
				MyActivity.info_gbn = "3";
    	    	Intent intentOrdDetailinfo2 = new Intent(OrdDetail.this, OrdDetailinfo.class);
    	    	startActivity(intentOrdDetailinfo2);
				finish();	    	   
   	    	break;
        }
		
		// with an unknown state this falls through to the cancel handling
		case R.id.orddetailpickup:
	    { 
			   // Each state saves the next status code before changing v_gbn, and a failed save
			   // leaves both v_gbn and this screen as they are. State 1 saves 2 and becomes 2;
			   // state 2 saves 3 but stays 2; state 3 saves 4 and becomes 4; state 4 opens
			   // SignActivity without saving.
			   if (MyActivity.v_gbn == "1")
			   {
	    		   if (!order_save(MyActivity.v_seq, "2")) break;
	    		   MyActivity.v_gbn = "2";
	    		   intent = new Intent(OrdDetail.this, MyActivity.class);
	    		   startActivity(intent);
	    		   finish();
	    		   break;
			   }
			   else 
				   if (MyActivity.v_gbn == "2") 
				   {
					   if (!order_save(MyActivity.v_seq, "3")) break;
					   MyActivity.v_gbn = "2";
					   intent = new Intent(OrdDetail.this, MyActivity.class);
					   startActivity(intent);
					   finish();
					   break;
				   }
				   else 
					   if (MyActivity.v_gbn == "3") 
					   {
						   if (!order_save(MyActivity.v_seq, "4")) break;
						   MyActivity.v_gbn = "4";
						   intent = new Intent(OrdDetail.this, MyActivity.class);
						   startActivity(intent);
						   finish();
						   break;
					   }
					   else
						   if (MyActivity.v_gbn == "4") 
						   {
							   Intent intentSignActivity = new Intent(OrdDetail.this, SignActivity.class);	    	    	
							   startActivity(intentSignActivity);
							   finish();
							   break;
						   }
        }	
		
		// Steps the status back by one: from 2 it saves 1, and from 3 it saves 2. The check for 2
		// comes first, so an order at 3 drops only to 2; with the checks swapped, one press would
		// take it down to 1. Any other state returns to MyActivity without saving, and a failed
		// save stays on this screen.
		case R.id.orddetailcancel:
	    {
			   if (MyActivity.v_gbn == "2") 
			   {
				   if (!order_save(MyActivity.v_seq, "1")) break;
		    		MyActivity.v_gbn = "1";
			   }	    		
			   
			   if (MyActivity.v_gbn == "3") 
			   {
				   if (!order_save(MyActivity.v_seq, "2")) break;
		    		MyActivity.v_gbn = "2";	    	   
			   }
			   Intent intent3 = new Intent(OrdDetail.this, MyActivity.class);
			   startActivity(intent3);
			   finish();			   			   
   	    	break;
        }	
		case R.id.orddetailclose:
			
			// When m_gbn matches this status text, v_gbn is forced to 4 before returning, so
			// MyActivity resumes with state 4; otherwise v_gbn is left unchanged.
			if (MyActivity.m_gbn.equals("배송완료"))
			{
				MyActivity.v_gbn = "4"; 
				Intent intent1 = new Intent(OrdDetail.this, MyActivity.class);
				startActivity(intent1);
				finish(); 
			}
			else 
			{
				Intent intent1 = new Intent(OrdDetail.this, MyActivity.class);
				startActivity(intent1);
				finish(); 				
			}
			break;
		default:
			break;
		}

	}
	
    /**
     * Sends the new status gbn for order seq, passing the phone number, MyActivity.my_seq and
     * my_kisa_jobgb as query parameters. Success means only an HTTP 200 and a complete read; the
     * body is collected but not examined. Any other status becomes an IOException, so like
     * connection and timeout failures it shows a toast and returns false.
     */
    public boolean order_save(String seq, String gbn) {
    	String s_phone;
    	
    	s_phone = MyActivity.PhoneNumber;
        StringBuilder sb = new StringBuilder();	
        HttpURLConnection conn = null;
        try {   	               
    			URL url = new URL(MyActivity.v_url+"delivery/delvsave.php?f_seq="+seq+"&f_gbn="+gbn+"&f_hpno="+s_phone+"&my_seq="+MyActivity.my_seq+"&my_kisa_jobgb="+MyActivity.my_kisa_jobgb);   
    	        
    	        conn = (HttpURLConnection)url.openConnection();
    	        if(conn != null)
    	        {
    	            conn.setConnectTimeout(10000); 
    	            conn.setReadTimeout(10000);
    	            conn.setUseCaches(false);
    	            if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
    	            {
    	                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	                for(;;)
    	                {

    	                    String line = br.readLine();
    	                    if(line == null)
    	                    break;
    	                    sb.append(line+"\n");
    	                }
    	                br.close();
    	            }
    	            else throw new IOException("HTTP " + conn.getResponseCode());
    	            
    	            conn.disconnect();
    	        }
    	    }

    	    catch(Exception ex){
    	    	
    	    	   Toast.makeText(this, ""+ex.toString(), Toast.LENGTH_SHORT).show();
    	    	   return false;
    	    }    	   
    	    finally { if (conn != null) conn.disconnect(); }
    	    return true;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	// the back key is swallowed on this screen
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Handled at dispatch level, so onKeyDown and onBackPressed never receive the back key and
		// only the on-screen buttons leave this screen.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}
	

}
