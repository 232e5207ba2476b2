/*
 * Shows the sender, receiver or requester details of one order and lets a driver call the shown
 * numbers, open a map, or move the order status forward or back. Everything it shows comes from
 * public static fields on MyActivity: info_gbn picks which contact set fills the text views, and
 * v_gbn with m_gbn decides which action buttons appear. Click handling goes through one onClick
 * method, which saves status changes through order_save (a blocking HTTP GET), writes the new
 * state back into MyActivity.v_gbn, then starts MyActivity, OrdDetail, Mymap or SignActivity and
 * finishes itself. The back key is swallowed, so the screen is left through its buttons.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

/**
 * One listener instance, this activity, serves every clickable view, and onClick tells them apart
 * by view id.
 */
@SuppressLint("NewApi")
public class OrdDetailinfo extends Activity  implements View.OnClickListener{
	
	/**
	 * Scratch reference reassigned by every findViewById in both onCreate and onClick; it holds no
	 * lasting state.
	 */
	TextView textview;
	Button button;
	/**
	 * Filled by the map button with the address and its detail joined together, just before Mymap
	 * is started.
	 */
	public static String s_addr;
	public static String m_addr;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orddetailinfo);
		
		// Header whose text and background drawable mark which of the three contact sets is on
		// screen.
		TextView btbtncomp = (TextView) findViewById(R.id.btncomp);

		// info_gbn values "1", "2" and "3" select the fields with suffix 1, suffix 2 and no
		// suffix. Any other value leaves the layout's default texts. The remark field m_ORDER_BIGO
		// is the same in all three cases.
		if (MyActivity.info_gbn.equals("1")){
			btbtncomp.setText( "출발지정보");
			btbtncomp.setBackgroundResource(R.drawable.rounded_corner44);
			textview = (TextView) findViewById(R.id.txtcomp);
			textview.setText(MyActivity.m_CUST_COMPNM1);
			textview = (TextView) findViewById(R.id.txtdept);
			textview.setText(MyActivity.m_CUST_DEPT1);
			textview = (TextView) findViewById(R.id.txtname);
			textview.setText(MyActivity.m_CUST_PRS1);
			textview = (TextView) findViewById(R.id.txttelno);
			textview.setText(MyActivity.m_CUST_TELNO1);
			textview = (TextView) findViewById(R.id.txthpno);
			textview.setText(MyActivity.m_CUST_HPNO1);
			textview = (TextView) findViewById(R.id.txtaddr);
			textview.setText(MyActivity.m_cust_addr1);
			textview = (TextView) findViewById(R.id.txtaddrdetail);
			textview.setText(MyActivity.m_cust_addr1_detail);
			textview = (TextView) findViewById(R.id.txtyakdo);
			textview.setText(MyActivity.m_CUST_YAKDO1);
			textview = (TextView) findViewById(R.id.txtbigo);
			textview.setText(MyActivity.m_ORDER_BIGO);
		}	
		
		if (MyActivity.info_gbn.equals("2")){
			btbtncomp.setText( "도착지정보");
			btbtncomp.setBackgroundResource(R.drawable.rounded_corner55);
			textview = (TextView) findViewById(R.id.txtcomp);
			textview.setText(MyActivity.m_CUST_COMPNM2);
			textview = (TextView) findViewById(R.id.txtdept);
			textview.setText(MyActivity.m_CUST_DEPT2);
			textview = (TextView) findViewById(R.id.txtname);
			textview.setText(MyActivity.m_CUST_PRS2);
			textview = (TextView) findViewById(R.id.txttelno);
			textview.setText(MyActivity.m_CUST_TELNO2);
			textview = (TextView) findViewById(R.id.txthpno);
			textview.setText(MyActivity.m_CUST_HPNO2);
			textview = (TextView) findViewById(R.id.txtaddr);
			textview.setText(MyActivity.m_cust_addr2);
			textview = (TextView) findViewById(R.id.txtaddrdetail);
			textview.setText(MyActivity.m_cust_addr2_detail);	
			textview = (TextView) findViewById(R.id.txtyakdo);
			textview.setText(MyActivity.m_CUST_YAKDO2);
			textview = (TextView) findViewById(R.id.txtbigo);
			textview.setText(MyActivity.m_ORDER_BIGO);			
		}	
		
		
		if (MyActivity.info_gbn.equals("3")){
			btbtncomp.setText( "의뢰지정보");
			btbtncomp.setBackgroundResource(R.drawable.rounded_corner66);
			textview = (TextView) findViewById(R.id.txtcomp);
			textview.setText(MyActivity.m_CUST_COMPNM);
			textview = (TextView) findViewById(R.id.txtdept);
			textview.setText(MyActivity.m_CUST_DEPT);
			textview = (TextView) findViewById(R.id.txtname);
			textview.setText(MyActivity.m_CUST_PRS);
			textview = (TextView) findViewById(R.id.txttelno);
			textview.setText(MyActivity.m_CUST_TELNO);
			textview = (TextView) findViewById(R.id.txthpno);
			textview.setText(MyActivity.m_CUST_HPNO);
			textview = (TextView) findViewById(R.id.txtaddr);
			textview.setText(MyActivity.m_cust_addr);
			textview = (TextView) findViewById(R.id.txtaddrdetail);
			textview.setText(MyActivity.m_cust_addr_detail);
			textview = (TextView) findViewById(R.id.txtyakdo);
			textview.setText(MyActivity.m_CUST_YAKDO);
			textview = (TextView) findViewById(R.id.txtbigo);
			textview.setText(MyActivity.m_ORDER_BIGO);
		}			
		
		
		// The two phone buttons read their numbers back from the text views filled above, so they
		// dial the party currently shown.
		ImageView bt12 = (ImageView) findViewById(R.id.btnphone);
		bt12.setOnClickListener(this);
		ImageView bt13 = (ImageView) findViewById(R.id.btnphone1);
		bt13.setOnClickListener(this);
		ImageView bt16 = (ImageView) findViewById(R.id.btnmap);
		bt16.setOnClickListener(this);
		
		// Every button first gets the standard m_buttonsize by m_buttonsize1 size. The state
		// blocks below hide a button by giving it width 0 instead of changing its visibility.
		Button btorderdetailcancel = (Button) findViewById(R.id.orddetailcancel);
		btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));
		btorderdetailcancel.setOnClickListener(this);
		Button btorderdetailpickup = (Button) findViewById(R.id.orddetailpickup);
		btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));
		btorderdetailpickup.setOnClickListener(this);		
		
		Button bt1 = (Button) findViewById(R.id.orddetailclose);
		bt1.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));
		bt1.setOnClickListener(this);

		// States 1, 3 and 4 hide cancel and leave one action button, whose label depends on the
		// state. Only state 2 keeps cancel visible.
		if (MyActivity.v_gbn == "1"){				
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));		
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));		
			btorderdetailpickup.setText( "확인");
			bt1.setText( "닫기");
			
		}			
		// For other job types the pickup button is collapsed to width 0 with empty text, leaving
		// only cancel and close.
		if (MyActivity.v_gbn == "2"){				
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));	
			//픽업 버튼은 업무구분 04, 05에서만 보이게
			if(MyActivity.my_kisa_jobgb.equals("04") || MyActivity.my_kisa_jobgb.equals("05"))  {
				btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));		
				btorderdetailpickup.setText( "픽업");
			} else {
				btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));		
				btorderdetailpickup.setText("");				
			}
			bt1.setText( "닫기");
		}			
		if (MyActivity.v_gbn == "3"){			
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));			
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));
			btorderdetailpickup.setText( "확인");
			bt1.setText( "닫기");
			
		}				
		if (MyActivity.v_gbn == "4"){			
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));			
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(MyActivity.m_buttonsize , MyActivity.m_buttonsize1));
			btorderdetailpickup.setText( "완료");
			bt1.setText( "닫기");			
		}	
		
		// Runs after the v_gbn blocks, so a completed delivery overrides them and collapses both
		// cancel and pickup, leaving close alone.
		if (MyActivity.m_gbn.equals("배송완료")){	
			btorderdetailcancel.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));			
			btorderdetailpickup.setLayoutParams(new LinearLayout.LayoutParams(0 , MyActivity.m_buttonsize1));
			btorderdetailpickup.setText( "완료");
			bt1.setText( "닫기");			
		}					
		
	}

	@Override
	public void onClick(View v) {

		// The btnphone2 case dials the branch number m_bran_telno. ACTION_CALL places the call
		// directly rather than opening the dialer.
		switch (v.getId()){
			case R.id.btnphone2:		
				String s_phone2 = MyActivity.m_bran_telno;			
				if (!"".equals(s_phone2)){
					// Initiate the call via the system phone app
					Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_phone2));			
					startActivity(intent2);
				}			
				break;			
			case R.id.btnphone:
				textview = (TextView) findViewById(R.id.txttelno);			
				// Reads the text that onCreate copied from MyActivity. An empty field skips the
				// call.
				String s_phone =(String) textview.getText();			
				if (!"".equals(s_phone)){
					// Initiate the call via the system phone app
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_phone));			
					startActivity(intent);
				}			
				break;
			case R.id.btnphone1:
				textview = (TextView) findViewById(R.id.txthpno);
				String s_phone1 =(String) textview.getText();
				if (!"".equals(s_phone1)){
						// Initiate the call via the system phone app
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_phone1));
						startActivity(intent);
				}
				break;
			case R.id.btnmap:
				textview = (TextView) findViewById(R.id.txtaddr);
				// The two parts are joined with no separator. For example, "Main St 5" and "Apt 2"
				// become "Main St 5Apt 2". The map opens only when the combined text is not empty.
				s_addr =(String) textview.getText();
				textview = (TextView) findViewById(R.id.txtaddrdetail);
				s_addr = s_addr +(String) textview.getText();
				if (!s_addr.equals("")){
					Intent intentMymap= new Intent(OrdDetailinfo.this,Mymap.class);
					startActivity(intentMymap);
					// Finishing here means closing the map does not return to this screen.
					finish();
				}			
				break;
			case R.id.orddetailpickup:
				// Pickup button state machine. State 1 saves "2" and moves to state 2. State 2
				// saves "3" and stays in state 2. State 3 saves "4" and moves to state 4. State 4
				// opens the signature screen without saving. Each handled state breaks out of the
				// switch itself, and a failed save stays on this screen.
				if (MyActivity.v_gbn == "1"){				
					if (!order_save(MyActivity.v_seq, "2")) break;	
					MyActivity.v_gbn="2";				
					Intent intent2 = new Intent(OrdDetailinfo.this, MyActivity.class);
					startActivity(intent2);
					finish();			
					break;
				}										
				else {
					if (MyActivity.v_gbn == "2"){				
						if (!order_save(MyActivity.v_seq, "3")) break;	
						MyActivity.v_gbn="2";
						Intent intent2 = new Intent(OrdDetailinfo.this, MyActivity.class);
						startActivity(intent2);
						finish();					
						break;
					}
					else {
						if (MyActivity.v_gbn == "3"){				
							if (!order_save(MyActivity.v_seq, "4")) break;	
							MyActivity.v_gbn="4";
							Intent intent2 = new Intent(OrdDetailinfo.this, MyActivity.class);
							startActivity(intent2);
							finish();					
							break;
						}
						else {
							// State 4 saves nothing here and hands over to the signature screen.
							if (MyActivity.v_gbn == "4"){																						
								Intent intentSignActivity= new Intent(OrdDetailinfo.this,SignActivity.class);
								startActivity(intentSignActivity);
								finish();	
								break;
							}
						}

					}
				}						
				// any other state falls through to the cancel handling
			case R.id.orddetailcancel:
				// The order of these two checks matters. State 2 becomes 1, which the next check
				// ignores. If the checks were swapped, state 3 would become 2 and then immediately
				// be saved again as "1". A failed save stays on this screen.
				if (MyActivity.v_gbn == "2"){				
					if (!order_save(MyActivity.v_seq, "1")) break;	
					MyActivity.v_gbn="1";				
				}
				if (MyActivity.v_gbn == "3"){				
					if (!order_save(MyActivity.v_seq, "2")) break;	
					MyActivity.v_gbn="2";					
				}
				// Reached by cancel in any state, and by pickup in an unhandled state. In state 1
				// or 4 nothing is saved and the screen just returns to MyActivity.
				Intent intent3 = new Intent(OrdDetailinfo.this, MyActivity.class);
				startActivity(intent3);
				finish();		
				break;					
			case R.id.orddetailclose:
				// Both branches open OrdDetail and finish. A completed delivery additionally
				// forces v_gbn to "4" first.
				if (MyActivity.m_gbn.equals("배송완료")){	
					MyActivity.v_gbn="4";
					Intent intent1 = new Intent(OrdDetailinfo.this, OrdDetail.class);
					startActivity(intent1);
					finish();	
				}else{
					Intent intent1 = new Intent(OrdDetailinfo.this, OrdDetail.class);
					startActivity(intent1);
					finish();			
				}
				break;					

			
		}

	}	
	
	/**
	 * Sends one status update as a GET request built from the order sequence, the new status code
	 * and the driver's identifiers. The response body is read to the end. Any exception, a timeout
	 * or a status other than 200 shows a toast and returns false, so the caller stays put.
	 */
	public boolean order_save( String seq, String gbn) {

		// The device phone number is sent as f_hpno, next to the driver's my_seq and job type.
		String s_phone =MyActivity.PhoneNumber;		
		URL url;

	    StringBuilder sb = new StringBuilder();
	    // Example: seq "15" with gbn "3" gives v_url followed by
	    // delivery/delvsave.php?f_seq=15&f_gbn=3&f_hpno=…&my_seq=…&my_kisa_jobgb=…, with values
	    // inserted as they are.
	    String strUrl = MyActivity.v_url + "delivery/delvsave.php?f_seq="+ seq+"&f_gbn="+gbn+"&f_hpno="+ s_phone+"&my_seq="+ MyActivity.my_seq+"&my_kisa_jobgb="+ MyActivity.my_kisa_jobgb;


		HttpURLConnection conn = null;
		try {

					
			url = new URL(strUrl);
			
			// openConnection does not contact the server. The request goes out when
			// getResponseCode is first called below.
			conn = (HttpURLConnection)url.openConnection();
			if (conn != null) {

				
				// The 10 s timeouts cover connecting and each read of the response.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setUseCaches(false);
				// A non-200 response is not read; it is reported as a failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					
					// readLine drops each line terminator, so a "\n" is appended to every line
					// collected.
					while (true) {
						String line = br.readLine();
						if (line == null) {
							break;
						}
						sb.append(line + "\n");									
						
						
					}
				
					br.close();
					
					
				} 
				else throw new IOException("HTTP " + conn.getResponseCode());

				conn.disconnect();
			}
		} catch (Exception ex) {

		    // The toast shows the exception's class and message, so timeouts and unknown hosts
		    // appear in that raw form.
		    Toast.makeText(this, ""+ex.toString(), Toast.LENGTH_SHORT).show();
		    return false;
		} finally { if (conn != null) conn.disconnect(); }
		return true;
	}	
	
	@Override
	public void onDestroy() {		

		// Only delegates to the platform and holds no cleanup of its own.
		super.onDestroy();
	}	
	
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
	      
	     // block the back key
	     if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	           return true;
	     }
	     
	     return super.dispatchKeyEvent(event);
	  }	  
	}
