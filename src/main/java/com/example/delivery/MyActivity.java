/*
 * Runs the main screen of a delivery-driver app. On creation it identifies the device by its phone
 * line number, signs the driver in against the server, confirms attendance, and then shows server
 * order lists in a table that a 10-second handler loop keeps rebuilding. Four list views, coded
 * "1" to "4" in v_gbn, are opened by the bottom buttons and gated by the job code returned at
 * sign-in. Each refresh also posts the device position when it has moved. Tapping rows marks them
 * in a hidden cell so the confirm button can push the marked orders one stage forward, and
 * long-pressing a row copies its values into public static fields before opening the detail
 * screen.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the seven bottom buttons. Server requests run directly inside
 * these callbacks and the dialog handlers, and their results land in the static fields below.
 */
@SuppressLint("NewApi")
public class MyActivity extends Activity  implements OnClickListener,OnLongClickListener        {
		    /**
		     * Base address that every request path in this class is appended to, including the APK
		     * download.
		     */
		    public static String v_url = "http://delivery-server.example/";
		    /**
		     * Order number taken from the first cell of the last row that was tapped or
		     * long-pressed.
		     */
		    public static String v_seq ;
			/**
			 * Current list view, "1" to "4". It stays empty until onCreate picks a view.
			 * order_search overwrites it on every call, so the refresh loop re-queries whichever
			 * view was shown last.
			 */
			public static String v_gbn = "";
			public static String info_gbn = "";
		    /**
		     * Holds the hidden marker text read from the row that was tapped last.
		     */
		    public static String inq_gbn;
			public static Context mContext;
			/**
			 * Laid-out width and height of the admin button, recorded whenever window focus
			 * changes.
			 */
			public static int l_width;
			public static int l_height;
			/**
			 * Holds "N" until the server confirms attendance, then "Y". Because the field is
			 * static, a re-created activity in the same process skips the attendance check and
			 * starts the refresh loop straight away.
			 */
			public static String v_workgbn = "N";
			public static String v_gps = "";
			/**
			 * Replaced with a new GpsInfo on every order_search call.
			 */
			private GpsInfo gps;
			/**
			 * Order number of the first row in the last table that was built. A different first
			 * row on the next query plays the alert sound.
			 */
			public static String v_lastseq = "";
			public static String m_CUST_COMPNM;  //회사명
			public static String m_BRANNM; //지점명
			public static String m_CUST_DEPT;  //부서명
			public static String m_CUST_PRS; //운전기사
			public static String m_CUST_TELNO;  //회사번호
			public static String m_CUST_ADDRDONGNM1;   //거래처시작주소
			public static String m_CUST_ADDRDONGNM2;   //거래처도착주소
			public static String m_CUST_YAKDO;   //약도
			public static String m_ETC1;   //비고1
			public static String m_ETC2;   //비고2
			public static String m_ORDER_ADDFEE;   //추가금액
			public static String m_ORDER_TFEE;   //구간금액	
			public static String m_ORDER_BIGO;   //내용
		    public static String m_CUST_COMPNM1;
			public static String m_CUST_DEPT1;
			public static String m_CUST_PRS1;
			public static String m_CUST_TELNO1;
			public static String m_CUST_YAKDO1;

			public static String m_CUST_COMPNM2;
			public static String m_CUST_DEPT2;
			public static String m_CUST_PRS2;
			public static String m_CUST_TELNO2;
			public static String m_CUST_YAKDO2;
			
			public static String m_CUST_HPNO;
			public static String m_CUST_HPNO1;
			public static String m_CUST_HPNO2;
			public static String m_SIGN;	
			/**
			 * Only work_chk writes this static field. cert_chk, work_save and order_search each
			 * use a local variable of the same name instead. order_multisave reads this field when
			 * it moves orders to stage 2.
			 */
			public static String PhoneNumber = "" ;
			public static String m_gbn;
			/**
			 * Job code taken from the first sign-in record. It decides which views each button may
			 * open, which view opens first, the confirm label in view 2, and when the alert sound
			 * plays.
			 */
			public static String my_kisa_jobgb;
			/**
			 * Driver record number from sign-in. It is sent with every order query and every stage
			 * change.
			 */
			public static String my_seq;
			public static String my_addrcode;
			public static String m_orderno;
			public static String m_cust_addr1;
			public static String m_cust_addr2;			
			public static String m_cust_addr_detail;
			public static String m_cust_addr1_detail;
			public static String m_cust_addr2_detail;
			public static String m_ETC3;			
			public static String m_ETC4;		
			public static String m_order_totfee;
			public static String m_cust_addr;
			//은행계좌정보
			public static String m_kisa_kdepno;
			/**
			 * These bank and branch values are copied from the first sign-in record in cert_chk.
			 */
			public static String m_bran_telno;
			public static String m_kisa_amt;
			public static String m_kisa_depnonm;
			public static String m_kisa_banknm;
			/**
			 * Button width is 19% of the screen width and button height is 70% of that width.
			 * m_textheight is 10% of the screen height.
			 */
			public static int m_buttonsize;
			public static int m_buttonsize1;
			public static int m_textheight;
			
			TextView textview;
			double latitude;
			double longitude;
			LocationManager manager;
			/**
			 * Filled by findAddress. It is an empty string whenever the reverse lookup fails or
			 * finds nothing.
			 */
			private String currentLocationAddress;
			/**
			 * Holds the "lat,lng" text of the last position the server accepted. It starts as
			 * null, so the first order_search always posts the position.
			 */
			private String s_latitude;
			Activity act = this;
			Boolean bColorYellow = false;
			int value = 0;
		    
		    /**
		     * Startup order matters. Sizes are computed before chgButton uses them, and sign-in
		     * must finish before attendance and the first query because it sets my_seq and
		     * my_kisa_jobgb.
		     */
		    @Override
	        protected void onCreate(Bundle savedInstanceState) {
	            // Turns on StrictMode's default detection only on API levels above 10.
	            if (Build.VERSION.SDK_INT > 10) { StrictMode.enableDefaults(); }	            
	            super.onCreate(savedInstanceState);

	            setContentView(R.layout.myactivity);	            
				//화면 크기에 비례하여 버튼 크기를 구한다.
				DisplayMetrics metrics = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(metrics);
			    int width = metrics.widthPixels;
			    int height = metrics.heightPixels;
			    getWindowManager().getDefaultDisplay().getMetrics(metrics);	    
			    // Example: a 1080 x 1920 screen gives 1080 * 0.19 = 205 px wide buttons, 205 * 0.7
			    // = 143 px tall, and m_textheight of 192.
			    m_buttonsize = (int)(width * 0.19) ;
			    m_buttonsize1 = (int)(m_buttonsize * 0.7);
			    m_textheight = (int)(height * 0.1);
			    
			    // The installed versionName is later compared with the server's f_version inside
			    // cert_chk. It stays "" if the lookup fails.
			    try {    appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			    } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
			    
			    // Sets my_seq, my_kisa_jobgb and the bank fields. It calls finish() when the
			    // device is not recognised.
			    cert_chk();  //사용자 체크	 
			    // Returns early after a failed sign-in, so no attendance check or order query
			    // runs.
			    if (isFinishing()) { return; }
			    // With "N", work_chk asks the server and either starts the refresh loop or shows
			    // the attendance dialog. With "Y", the loop starts directly.
			    if (v_workgbn == "N")    { work_chk(); }
			    else { Init(); }
			    
			    // Picks the first view only once per process. A re-created activity keeps the last
			    // v_gbn, because the field is static.
			    if(v_gbn.equals(""))
			    {
				    // Codes 01, 02, 04 and 05 start on view 1, and codes 03 and 06 start on view
				    // 3. Any other code leaves v_gbn empty. This call fills the table at once, and
				    // the handler message queued by Init repeats it after onCreate returns.
				    if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("02") || my_kisa_jobgb.equals("04") || my_kisa_jobgb.equals("05"))
				    {
				    	 v_gbn = "1";  //오더조회
				    	 order_search(v_gbn);	    	
				    }
				    if(my_kisa_jobgb.equals("03") || my_kisa_jobgb.equals("06"))
				    {
				    	v_gbn = "3";   //운행조회
				    	order_search(v_gbn);	
				    }
			    }
	       
	            // 버튼연결
	            Button bt1 = (Button)findViewById(R.id.admin); bt1.setOnClickListener(this);
	            Button bt2 = (Button)findViewById(R.id.cmdend); bt2.setOnClickListener(this);
	            Button bt3 = (Button)findViewById(R.id.cmdexit); bt3.setOnClickListener(this);
	            Button bt4 = (Button)findViewById(R.id.cmdInq1); bt4.setOnClickListener(this);
	            Button bt5 = (Button)findViewById(R.id.cmdInq); bt5.setOnClickListener(this);
	            Button bt6 = (Button)findViewById(R.id.confirm); bt6.setOnClickListener(this);
	            Button bt7 = (Button)findViewById(R.id.cmdpickup); bt7.setOnClickListener(this);
		    
			    // Applies the computed size to all seven buttons after they are wired.
			    chgButton();
			    // Only prompts the user. Startup continues whatever the result is.
			    chkGpsService();
			    
				//기기의 볼륨을 최대치로 셋업
				AudioManager mgr =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);	
				// Raises the music stream to its maximum, which is the stream a MediaPlayer from
				// MediaPlayer.create plays on, so the alert sound from Audio is loud.
				mgr.setStreamVolume(AudioManager.STREAM_MUSIC, mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);		            	            
	           
				// Keeps the screen on while this window is shown.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        }  

		    /**
		     * Returns true only when both the gps and network providers are enabled. Otherwise it
		     * shows a dialog offering the system location settings and returns false before the
		     * user answers.
		     */
		    private boolean chkGpsService() {
		        String gs = android.provider.Settings.Secure.getString(getContentResolver(), 
		                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		          
		        // The leading and trailing .* make each match a substring test. For example,
		        // "gps,network" passes, while "network" alone opens the dialog.
		        if (gs.matches(".*gps.*") && gs.matches(".*network.*")) { return true; }
		        else {
		              AlertDialog.Builder gsDialog = new AlertDialog.Builder(this); gsDialog.setTitle("위치 서비스 설정");
		              gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 모두 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
		              gsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int which) {
		                      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); intent.addCategory(Intent.CATEGORY_DEFAULT); startActivity(intent);
		                    }})
		                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {}})
		                .create().show(); return false;
		          }
		      }

		      /**
		       * Gives all seven bottom buttons the same size, m_buttonsize by m_buttonsize1.
		       * order_search later resizes the confirm button depending on the view.
		       */
		      private void chgButton() {
		          Button bt1 = (Button)findViewById(R.id.admin); bt1.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt2 = (Button)findViewById(R.id.cmdend); bt2.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt3 = (Button)findViewById(R.id.cmdexit); bt3.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt4 = (Button)findViewById(R.id.cmdInq1); bt4.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt5 = (Button)findViewById(R.id.cmdInq); bt5.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt6 = (Button)findViewById(R.id.confirm); bt6.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		          Button bt7 = (Button)findViewById(R.id.cmdpickup); bt7.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
		        }
		      
    		/**
    		 * Reads the admin button's laid-out size each time the window gains or loses focus. By
    		 * then the layout has been measured, so getWidth and getHeight return real sizes.
    		 */
    		public void onWindowFocusChanged(boolean hasFocus) {
    			Button b = (Button)findViewById(R.id.admin);
    			
    			int viewWidth = b.getWidth();
    			int viewHeight = b.getHeight();
    			
    			l_width = viewWidth;
    			l_height = viewHeight;
    		}	
    		
			/**
			 * Signs the driver in by phone number. The first element of the JSON array fills the
			 * driver fields and triggers the version check. Any failure shows a toast and finishes
			 * the activity.
			 */
			private void cert_chk() {
				TelephonyManager systemService = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String PhoneNumber = systemService.getLine1Number();  
				// A missing number, or one shorter than 10 characters, ends the activity before
				// any request is made.
				if (PhoneNumber == null || PhoneNumber.length() < 10) { Toast.makeText(this,"인증된 사용자가 아닙니다", Toast.LENGTH_SHORT).show(); finish(); return; }
				// Keeps the last ten characters and prefixes "0". For example, "+821012345678"
				// becomes "1012345678" and then "01012345678".
				PhoneNumber = PhoneNumber.substring(PhoneNumber.length()-10,PhoneNumber.length());
				PhoneNumber = "0" + PhoneNumber;       								
				String url = "";
					try { PhoneNumber = URLEncoder.encode(PhoneNumber, "utf-8"); } catch (UnsupportedEncodingException e) { }    		
				    url = v_url + "delivery/cericheck.php?PhoneNumber=" + PhoneNumber;
				    			    
				    HttpURLConnection conn = null;				    				     
				    StringBuilder sb = new StringBuilder();				     
				    try {    
				    		URL objurl = new URL(url); conn = (HttpURLConnection) objurl.openConnection();
				    		if(conn != null) {  conn.setConnectTimeout(10000); conn.setReadTimeout(10000); 	conn.setUseCaches(false);				    						   		
				    						   	// A status other than 200 leaves sb empty.
				    						   	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				    								BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				    								for(;;) {	String line = br.readLine(); if(line == null) { break; } sb.append(line + "\n");
				    							    }
				    						   	    br.close();	
				    						   	}	conn.disconnect();	
				    		}
				    } catch(Exception ex) {  Toast.makeText(this,ex.toString(), Toast.LENGTH_SHORT).show(); finish(); return; }
				    				    				    
				    String jsonString = sb.toString();				     
				    // An empty or malformed body throws JSONException here, which also shows a
				    // toast and finishes the activity.
				    try {    JSONArray ja = new JSONArray(jsonString);
				             
				    	// The loop walks every element, but only element 0 is read. An empty array
				    	// means the number is not registered.
				    	if(ja.length() > 0) { for (int i = 0 ; i < ja.length() ; i++) {
				    							JSONObject jo = ja.getJSONObject(i);
				    							if(i == 0)
				    							{
				    								my_seq =  jo.getString("f_seq").toString();
				    								my_addrcode =  jo.getString("f_addr_code_1").toString();
				    								my_kisa_jobgb =  jo.getString("f_kisa_jobgb").toString();
				    								m_bran_telno =  jo.getString("bran_telno").toString();	
				    								m_kisa_kdepno =  jo.getString("f_kisa_kdepno").toString();				    								
				    								m_kisa_amt =  jo.getString("f_kisa_amt").toString();
				    								m_kisa_depnonm =  jo.getString("f_kisa_depnonm").toString();				    								
				    								m_kisa_banknm =  jo.getString("f_kisa_banknm").toString();
				    								if(m_kisa_depnonm.equals("")){m_kisa_depnonm = "";}
				    								if(m_kisa_banknm.equals("")){m_kisa_banknm = "";}
				    								// Any difference from the installed versionName,
				    								// older or newer, offers the update.
				    								if(appVersion.equals(jo.getString("f_version").toString()) != true){
				    									UpdateVersion();
				    								}
				    							}										
				    							}				    							
				    	} else {  Toast.makeText(this,"인증된 사용자가 아닙니다", Toast.LENGTH_SHORT).show(); finish(); }
				    } catch (JSONException e) { Toast.makeText(this,""+e.toString(), Toast.LENGTH_SHORT).show(); finish(); }				     							
			}	
			
			/**
			 * The dialog cannot be cancelled and has only a Yes button, so it stays open until the
			 * download is started.
			 */
			public void UpdateVersion()
			{
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage("업데이트버전이 있습니다").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) { 
					Update(v_url + "DELIVERY.apk");
				}});
				AlertDialog alert = alt_bld.create(); alert.setTitle("업데이트"); alert.show();
			}	
			
			/**
			 * Downloads the APK synchronously into the external download folder, then hands it to
			 * the system installer. An IOException at any step only shows two toasts.
			 */
			public void Update(String apkurl) {
			    try {	URL url = new URL(apkurl); HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.setRequestMethod("GET");   c.setDoOutput(false);   c.setReadTimeout(10000);   c.connect();
					
					// The file is always written as DELIVERY.apk in this folder, replacing any
					// earlier download, and the install intent below points to the same path.
					String PATH = Environment.getExternalStorageDirectory() + "/download/";
					File file = new File(PATH); file.mkdirs(); File outputFile = new File(file, "DELIVERY.apk");
					FileOutputStream fos = new FileOutputStream(outputFile);
					InputStream is = c.getInputStream(); byte[] buffer = new byte[1024]; int len1 = 0;
					// Copies the response in 1024-byte chunks until read returns -1.
					while ((len1 = is.read(buffer)) != -1) { fos.write(buffer, 0, len1);}
					fos.close(); is.close();	
				
					// Uses ACTION_VIEW with the package-archive MIME type, so the system installer
					// opens the file. FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
					Intent intent = new Intent(Intent.ACTION_VIEW); 
		    		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/download/DELIVERY.apk")), "application/vnd.android.package-archive");
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(intent);
		    	} catch (IOException e) { Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show(); Toast.makeText(getApplicationContext(), "Update error!", Toast.LENGTH_LONG).show(); }
			}			
			
			/**
			 * Asks the server whether attendance is already recorded for this phone. A non-empty
			 * array starts the refresh loop, and an empty array opens the attendance dialog. A
			 * network failure shows a toast and starts neither.
			 */
			public void work_chk() {				
				String url = ""; 
				TelephonyManager  systemService = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				// Writes the static field that order_multisave later sends. It uses the same
				// last-ten-digits-plus-"0" form as cert_chk.
				PhoneNumber = systemService.getLine1Number();  
				PhoneNumber = PhoneNumber.substring(PhoneNumber.length()-10,PhoneNumber.length());
				PhoneNumber = "0" + PhoneNumber;
								
				url = v_url + "delivery/workchk.php?PhoneNumber=" + PhoneNumber;
				 
				HttpURLConnection conn = null;
				StringBuilder sb = new StringBuilder();
				 
				try {    URL objurl = new URL(url); conn = (HttpURLConnection) objurl.openConnection();
						 if(conn != null) { conn.setConnectTimeout(10000); conn.setReadTimeout(10000); conn.setUseCaches(false);
	     									if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	     										BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	     										for(;;) { String line = br.readLine(); if(line == null) { break; }	sb.append(line + "\n"); }
	     										br.close();
	     									}
	     									conn.disconnect();
	     					} 
				} catch(Exception ex) { Toast.makeText(this,""+ex.toString(), Toast.LENGTH_SHORT).show();		return; }
				 
				String jsonString = sb.toString();
				 
				try {  JSONArray ja = new JSONArray(jsonString);
						 // Setting "Y" means the attendance check is skipped on the next creation
						 // within this process.
						 if(ja.length() > 0) { v_workgbn = "Y"; Init(); }
						 else  { 
						 		Start();
						 }
				} catch (JSONException e) { Toast.makeText(this,e.toString(), Toast.LENGTH_SHORT).show(); }    	    		
			}
			
			/**
			 * Attendance prompt. Yes records attendance through work_save, and No closes the
			 * activity. setCancelable(false) makes one of the two buttons the only way out.
			 */
			public void Start()
			{
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage("출근여부를 선택하세요 ?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { 
						// work_save can call Start again, so the prompt returns until the server
						// reports a record.
						work_save();
							}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) { 
						dialog.cancel(); finish();
						}
				});
				AlertDialog alert = alt_bld.create(); alert.setTitle("출퇴근관리"); alert.show();
			}	
			
			/*************************************************************************************/		    
			    public void Init()  {
			    	// 주기적으로 오더조회를 다시 하는 핸들러
			    	mHandler = new Handler() {
			    	    // Each message re-queues message 0 ten seconds ahead and then queries the
			    	    // current view. Calling removeMessages(0) therefore breaks the cycle.
			    	    // mHandler is replaced on each Init call.
			    	    public void handleMessage(Message msg) {
			    	        super.handleMessage(msg);
			    	        // Re-queues before the query runs, so the next tick is already
			    	        // scheduled even if order_search returns early.
			    	        sendEmptyMessageDelayed( 0, 10000); // 10초후 자신을 호출합니다.		    	            
			    	        mainTime++;
			    	        order_search(v_gbn); //오더조회화면 계속출력	
			    	    }
			    	};
			    	// Message 1 starts the cycle on the next main-looper pass. removeMessages(0)
			    	// does not remove it, but every later tick uses code 0.
			    	mHandler.sendEmptyMessage( 1 ); // 자신의 핸들러를 바로 호출합니다.	    	
			    }  		    
			    
				/*************************************************************************************/		
			    public void work_save() {	
					// Records attendance for this phone. A non-empty JSON array marks attendance
					// and starts the refresh loop, and an empty array shows the prompt again.
					String url = "";  	
					TelephonyManager  systemService = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					String PhoneNumber = systemService.getLine1Number();    				
					PhoneNumber = PhoneNumber.substring(PhoneNumber.length()-10,PhoneNumber.length());
					PhoneNumber = "0" + PhoneNumber;
					url = v_url + "delivery/worksave.php?PhoneNumber=" + PhoneNumber;				 
					HttpURLConnection conn = null;
					StringBuilder sb = new StringBuilder();
					 
					try { 		URL objurl = new URL(url); conn = (HttpURLConnection) objurl.openConnection();	
				    			 if(conn != null) { conn.setConnectTimeout(10000); conn.setReadTimeout(10000); conn.setUseCaches(false);
				    				 				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				    				 					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				    				 					for(;;) { String line = br.readLine(); if(line == null) {break;}	sb.append(line + "\n"); }
				    				 					br.close();
				    				 				} else { conn.disconnect();	}
				    				 				conn.disconnect();
				    			} 
					} catch(Exception ex) {   Toast.makeText(this,""+ex.toString(), Toast.LENGTH_SHORT).show();	return;	}    				 
					String jsonString = sb.toString();
					 
					try {    JSONArray ja = new JSONArray(jsonString);
							 // An empty array re-opens the prompt, so Yes keeps retrying until the
							 // server returns a row or the user picks No.
							 if(ja.length() > 0) { v_workgbn = "Y"; Init(); }
							 else  { Start();  }
					} catch (JSONException e) {   Toast.makeText(this,""+e.toString(), Toast.LENGTH_SHORT).show(); }    	    		
			}				
		
           /**
            * Resets button text colours: the admin and confirm buttons white, the others black.
            * order_search calls it before highlighting the active view's button.
            */
           public void cleanButton()
           {
        	Button bt1 = (Button)findViewById(R.id.admin); bt1.setTextColor(Color.WHITE); 
  			Button bt2 = (Button)findViewById(R.id.cmdend); bt2.setTextColor(Color.BLACK); 
  			Button bt3 = (Button)findViewById(R.id.cmdexit); bt3.setTextColor(Color.BLACK);
  			Button bt4 = (Button)findViewById(R.id.cmdInq1); bt4.setTextColor(Color.BLACK); 
  			Button bt5 = (Button)findViewById(R.id.cmdInq); bt5.setTextColor(Color.BLACK);
  			Button bt6 = (Button)findViewById(R.id.confirm); bt6.setTextColor(Color.WHITE);
  			Button bt7 = (Button)findViewById(R.id.cmdpickup); bt7.setTextColor(Color.BLACK);
           }
           
           private void findAddress( double lat, double lng ) {
       		Geocoder geocoder = new Geocoder( this, Locale.KOREA );
       		currentLocationAddress = "";
       		if ( geocoder != null ) {
       			List <Address> address = null;
       			try {
       				// 세번째 파라미터는 좌표에 대해 주소를 리턴 받는 갯수로
       				// 한좌표에 대해 하나의 주소를 받고자 한다면 1을 넣는다.
       				address = geocoder.getFromLocation(
       											lat,  // 위도
       											lng, // 경도
       											1); 
       		} catch ( IOException e ) {
       			currentLocationAddress = "";
       			}
       			// Requesting at most one result means only element 0 is ever read.
       			if ( address != null && address.size() > 0 ) {
       				// 주소를 받아온다.
       				currentLocationAddress = address.get(0).getAddressLine(0).toString();
       			} else {
       				currentLocationAddress = "";
       			}
       				
       		}
    	}       

		/**
		 * Posts the phone number, coordinates and looked-up address as a UTF-8 form with 5-second
		 * connect and read timeouts.
		 */
		private boolean mapsave(String PhoneNumber) {			
    		findAddress( latitude, longitude );
    		if ( currentLocationAddress == null ) {	
    			currentLocationAddress = "";			
    		}			
 		    ArrayList<NameValuePair> post = new ArrayList<NameValuePair>(); 			     
 		    post.add(new BasicNameValuePair("f_PhoneNumber", PhoneNumber));
 		    post.add(new BasicNameValuePair("f_lat", String.valueOf(latitude))); 
 		    post.add(new BasicNameValuePair("f_lng", String.valueOf(longitude)));
 		    post.add(new BasicNameValuePair("f_addr", String.valueOf(currentLocationAddress))); 		    
		    // 타임아웃 설정
		    HttpClient client = new DefaultHttpClient();
		    HttpParams params = client.getParams();
		    HttpConnectionParams.setConnectionTimeout(params, 5000);
		    HttpConnectionParams.setSoTimeout(params, 5000);
		 
		    HttpPost httpPost = new HttpPost(v_url +  "delivery/mapsave.php");

		     
		    // 넘길 값들을 정의한 post 객체를 전송.
		    try {   UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post, "UTF-8");
		            httpPost.setEntity(entity);		    
		            // Returns true as soon as execute completes, whatever status the server
		            // returns. The response body is never read.
		            client.execute(httpPost); return true;        	
		    } catch (ClientProtocolException e) {
		    } catch (IOException e) { }
			// Reached only after a ClientProtocolException or IOException. Any other exception
			// propagates to the caller.
			return false;
		}	
    		
    	/*************************************************************************************/	    	 
		       public void order_search(String gbn)
		       {
						// Storing gbn first makes the refresh loop and the row handlers follow
						// this view. The method then posts a changed position, restyles the
						// buttons for the view, clears the table, and rebuilds it from the
						// server's JSON array.
						v_gbn = gbn;
						TelephonyManager  systemService = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
						String PhoneNumber = systemService.getLine1Number();
						PhoneNumber = PhoneNumber.substring(PhoneNumber.length()-10,PhoneNumber.length());
						PhoneNumber = "0" + PhoneNumber;
								
						// When GpsInfo reports no location, latitude and longitude keep their
						// previous values, which start at 0.0.
						gps = new GpsInfo(MyActivity.this); 				
						
						// GPS 사용유무 가져오기
						if (gps.isGetLocation()) {
				            	latitude = gps.getLatitude();
				            	longitude = gps.getLongitude();				
						}	
						// 위치가 바뀐 경우에만 서버에 저장
						if((latitude + "," + longitude).equals(s_latitude) != true){
							// s_latitude changes only after a successful post, so a failed post is
							// retried on the next tick.
							if(mapsave(PhoneNumber)) { s_latitude = latitude + "," + longitude; }
						}

    	    	
						Button btconfirm = (Button)findViewById(R.id.confirm);				
						Button btcmdInq1 = (Button)findViewById(R.id.cmdInq1);
						Button btcmdInq = (Button)findViewById(R.id.cmdInq);
						Button btcmdpickup = (Button)findViewById(R.id.cmdpickup);
						Button btcmdend = (Button)findViewById(R.id.cmdend);    					
						TextView TextViewtxtaddr = (TextView)findViewById(R.id.txtaddr);

						// Views 1 to 4 each highlight their own bottom button and set the confirm
						// label. A value outside 1 to 4 leaves the buttons unchanged, and a
						// non-numeric gbn throws NumberFormatException.
						switch(Integer.parseInt(gbn))
						{
							case 1:  //오더조회
								cleanButton(); 
								btcmdInq.setBackgroundResource(R.drawable.rounded_corner); 
								btcmdInq1.setBackgroundResource(R.drawable.rounded_corner1);
								btcmdpickup.setBackgroundResource(R.drawable.rounded_corner1);
								btcmdend.setBackgroundResource(R.drawable.rounded_corner1);
								btconfirm.setText("확인");
								btconfirm.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
								TextViewtxtaddr.setText("픽업지"); 
								break;
							case 2:  //내업무
								cleanButton(); 
								btcmdInq1.setBackgroundResource(R.drawable.rounded_corner); 
								btcmdInq.setBackgroundResource(R.drawable.rounded_corner1);
								btcmdpickup.setBackgroundResource(R.drawable.rounded_corner1);
								btcmdend.setBackgroundResource(R.drawable.rounded_corner1);
								// In view 2, codes 01, 02 and 03 get one confirm label and every
								// other code gets the other.
								if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("02") || my_kisa_jobgb.equals("03"))
								{btconfirm.setText("취소");}
								else{
									btconfirm.setText("픽업");
								}
								btconfirm.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
								TextViewtxtaddr.setText("픽업지"); 
								break;
							case 3:  //사후확인   //운행조회
							case 4:  //완료
								if(gbn.equals("3"))
								{
									cleanButton();
									btcmdInq.setBackgroundResource(R.drawable.rounded_corner1);
									btcmdInq1.setBackgroundResource(R.drawable.rounded_corner1);
									btcmdpickup.setBackgroundResource(R.drawable.rounded_corner);
									btcmdend.setBackgroundResource(R.drawable.rounded_corner1);
									btconfirm.setText("확인");
									btconfirm.setLayoutParams(new LinearLayout.LayoutParams(m_buttonsize, m_buttonsize1));
								}
								else    //완료
								{
									cleanButton(); 
									btcmdInq.setBackgroundResource(R.drawable.rounded_corner1);
									btcmdInq1.setBackgroundResource(R.drawable.rounded_corner1); 
									btcmdpickup.setBackgroundResource(R.drawable.rounded_corner1);
									btcmdend.setBackgroundResource(R.drawable.rounded_corner);
									btconfirm.setText("완료");
									// View 4 gives the confirm button zero width, so it takes no
									// space there.
									btconfirm.setLayoutParams(new LinearLayout.LayoutParams(0, m_buttonsize1));
								}
								TextViewtxtaddr.setText("도착지");
								break;					
						}

						// Create our list and tell it to show the items.
						TableLayout tv = (TableLayout) findViewById(R.id.TableLayout1);
						int childCount = tv.getChildCount();  
						// Removes every existing row before the request, so a failed request
						// leaves the table empty.
						tv.removeViews(0, childCount);

						String url = "";  
						// Sends the view code, phone number, driver record number and job code as
						// query parameters.
						url = v_url + "delivery/delvsearch.php?f_gbn=" + gbn + "&PhoneNumber=" + PhoneNumber + "&my_seq=" + my_seq.toString() + "&my_kisa_jobgb=" + my_kisa_jobgb;		    	
						HttpURLConnection conn = null;
						StringBuilder sb = new StringBuilder();
					   
						try {   URL objurl = new URL(url);  conn = (HttpURLConnection) objurl.openConnection();
							   if(conn != null) {  conn.setConnectTimeout(10000); conn.setReadTimeout(10000); 	conn.setUseCaches(false);
													 if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
														  BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
														  for(;;) {  String line = br.readLine();  if(line == null) { break; }	sb.append(line + "\n"); }
														  br.close();
													  } conn.disconnect();
							   }
						} catch(Exception ex) {   Toast.makeText(this,ex.toString(), Toast.LENGTH_SHORT).show(); return; }
					     
						String jsonString = sb.toString();					     
						
						// Only a non-200 status or a body with no lines produces "". Every line
						// read adds "\n", so a body that holds only a blank line reaches the
						// parser and its exception is swallowed.
						if(jsonString.equals("")) {
							Toast.makeText(this,"오더 또는 업무지역이 없습니다", Toast.LENGTH_SHORT).show(); 
						} else {   					     
							try { JSONArray ja = new JSONArray(jsonString);
					     	for (int i = 0 ; i < ja.length() ; i++) {
					        		 JSONObject jo = ja.getJSONObject(i);					    
				             		 // 새 오더가 들어오면 알림음
				             		 if(i == 0) { if(v_lastseq.equals(jo.getString("f_seq")) != true) { if((gbn.equals("1") || gbn.equals("2")) && (my_kisa_jobgb.equals("05")) ) { Audio();} }
					             			      if(v_lastseq.equals(jo.getString("f_seq")) != true) { if( (gbn.equals("3")) && (my_kisa_jobgb.equals("06")) ) { Audio(); } }
				             			        }
	                         		
					             		// Each row has five cells. Cell 0 is the order number, 1
					             		// the status text, 2 and 3 the two addresses, and 4 the
					             		// hidden selection marker. The handlers below read the
					             		// cells by these positions.
					             		TableRow r1 = new TableRow(this); r1.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT, 1.0f));
					             		r1.setClickable(true);
					             		
					             		// Cell 0 holds f_seq. The confirm scan and both row
					             		// handlers read the order number from here.
					             		TextView t1 = new TextView(this); String s_seq = String.valueOf(jo.getString("f_seq")); t1.setText(s_seq); t1.setBackgroundResource(R.drawable.border); 
					             		t1.setTextAppearance(this, R.style.HeaderText); TableRow.LayoutParams childParam1 = new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT); childParam1.weight = 0.1f;
					             		t1.setTextSize(22.0f);
					             		
					                 	t1.setLayoutParams(childParam1);
					                 	r1.addView(t1);	   
					                 	// Cell 1 holds the trimmed status text. The long-press
					                 	// handler copies it into m_gbn.
					                 	TextView t2 = new TextView(this); String s_gbn = String.valueOf(jo.getString("v_gbn")); t2.setText(s_gbn.trim()); t2.setBackgroundResource(R.drawable.border); 
					                 	t2.setTextAppearance(this, R.style.HeaderText); TableRow.LayoutParams childParam2 = new TableRow.LayoutParams(0,LayoutParams.FILL_PARENT); childParam2.weight = 0.15f;
					             	    
					                 	// One status text is shown in red, two others in blue, and
					                 	// all the rest in black.
					                 	if(s_gbn.equals("빌딩확인")) { t2.setTextColor(Color.RED); }
					                 	else if(s_gbn.equals("배송완료") || s_gbn.equals("빌딩픽업"))  {t2.setTextColor(Color.BLUE); }
					                 	else {t2.setTextColor(Color.BLACK); }
					                 	
					             		// In view 1, a non-empty F_KISA_NM overrides the status
					             		// colour with red.
					             		if(gbn.equals("1") && String.valueOf(jo.getString("F_KISA_NM")).equals("") != true )    { t2.setTextColor(Color.RED); }  //기사가 지정된 오더는 빨간색상
					                 	t2.setLayoutParams(childParam2);  t2.setTextSize(22.0f); t2.setGravity(Gravity.CENTER_HORIZONTAL);
					                 	r1.addView(t2);
					                 	
					             		// Views 1 and 2 put F_CUST_ADDR1 plus its detail in cell
					             		// 2. Views 3 and 4 put F_CUST_ADDR2 there instead.
					             		if(v_gbn.equals("1") || v_gbn.equals("2"))	{ TextView t3 = new TextView(this); //오더확인
																					  String s_cust_addr1 = String.valueOf(jo.getString("F_CUST_ADDR1") + " " + jo.getString("F_CUST_ADDR1_DETAIL"));
																					  t3.setText(s_cust_addr1);
																					  t3.setBackgroundResource(R.drawable.border); t3.setTextAppearance(this, R.style.HeaderText); 
																				      TableRow.LayoutParams childParam3 = new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT); childParam3.weight = 0.45f;
																					  if(gbn.equals("1") && String.valueOf(jo.getString("F_KISA_NM")).equals("") != true )    { t3.setTextColor(Color.RED); }
																					  t3.setLayoutParams(childParam3);  t3.setTextSize(22.0f);  t3.setGravity(Gravity.TOP);
																					  r1.addView(t3); } 
					             	           
					             		else 										{ TextView t3 = new TextView(this);  String s_cust_addr1 = String.valueOf(jo.getString("F_CUST_ADDR2")); //완료확인
																					  t3.setText(s_cust_addr1);
																					  t3.setBackgroundResource(R.drawable.border); t3.setTextAppearance(this, R.style.HeaderText);
																					  TableRow.LayoutParams childParam3 = new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT); childParam3.weight = 0.45f;
																					  t3.setLayoutParams(childParam3);  t3.setTextSize(22.0f); t3.setGravity(Gravity.TOP);
																					  r1.addView(t3); }
					                  
					             		// Cell 3 holds the other address: F_CUST_ADDR2 in views 1
					             		// and 2, F_CUST_ADDR1 in views 3 and 4.
					             		if(v_gbn.equals("1") || v_gbn.equals("2"))	{TextView t4 = new TextView(this);  String s_cust_addr2 = String.valueOf(jo.getString("F_CUST_ADDR2"));		// 오더확인 
																					 t4.setText(s_cust_addr2);
																					 t4.setBackgroundResource(R.drawable.border); t4.setTextAppearance(this, R.style.HeaderText); t4.setWidth(0);
																					 t4.setTextSize(17.0f);
																					 r1.addView(t4); }				 
					             		
					            	else 										{TextView t4 = new TextView(this);  String s_cust_addr2 = String.valueOf(jo.getString("F_CUST_ADDR1"));		// 완료확인
																					 t4.setText(s_cust_addr2);
																					 t4.setBackgroundResource(R.drawable.border); t4.setTextAppearance(this, R.style.HeaderText); t4.setWidth(0);
																					 t4.setTextSize(17.0f);
																					 r1.addView(t4); }                 
					
					                // Starts as "". The row tap handler switches it to "1" and
					                // back, and the confirm button checks it.
					                TextView t5 = new TextView(this); t5.setText("");  t5.setBackgroundResource(R.drawable.border); //선택여부 표시용, 화면에 안보임
					                t5.setTextAppearance(this, R.style.HeaderText); t5.setWidth(0);
					                r1.addView(t5);
					                
					                tv.addView(r1);
					                // Set after the sound check, so the comparison above always
					                // uses the first row of the previous table.
					                if(i == 0){ v_lastseq = String.valueOf(jo.getString("f_seq")); }
					                
					                //row longclick event
						     		r1.setOnLongClickListener(new OnLongClickListener(){
					    	 			// Copies the pressed row into static fields before opening
					    	 			// OrdDetail. The swapped cell positions undo the column
					    	 			// swap, so m_cust_addr1 always comes from the F_CUST_ADDR1
					    	 			// column and m_cust_addr2 from F_CUST_ADDR2.
					    	 			public boolean onLongClick(View v) {		
					    	 				TableRow row = (TableRow) v;
					    	 				TextView child = (TextView) row.getChildAt(0);
					    	 				MyActivity.v_seq = child.getText().toString();				    	 				

					    	 				TextView child1 = (TextView) row.getChildAt(1);	  //구분 알려고			    	 				
					    	 				MyActivity.m_gbn = child1.getText().toString(); 
					    	 				
					    	 				// Reads v_gbn when the press happens, which matches
					    	 				// the view the table was built for because every view
					    	 				// change rebuilds the table.
					    	 				if(MyActivity.v_gbn.equals("1") || MyActivity.v_gbn.equals("2"))	//시작 
					    	 				{
							    	 			TextView child2 = (TextView) row.getChildAt(2);				    	 				
							    	 			MyActivity.m_cust_addr1 = child2.getText().toString();	//시작			    	 					
					    	 				}
					    	 				else
					    	 				{
							    	 			TextView child2 = (TextView) row.getChildAt(3);				    	 				
							    	 			MyActivity.m_cust_addr1 = child2.getText().toString();	//시작	 					
					    	 				}
					    	 				if(MyActivity.v_gbn.equals("1") || MyActivity.v_gbn.equals("2"))	//끝
					    	 				{
							    	 			TextView child3 = (TextView) row.getChildAt(3);				    	 				
							    	 			MyActivity.m_cust_addr2 = child3.getText().toString(); //도착지			    	 					
					    	 				}
					    	 				else
					    	 				{
							    	 			TextView child3 = (TextView) row.getChildAt(2);				    	 				
							    	 			MyActivity.m_cust_addr2 = child3.getText().toString(); //도착지	 					
					    	 				}
					    	 				// Always cell 3, so in views 1 and 2 this is
					    	 				// F_CUST_ADDR2, and in views 3 and 4 it is
					    	 				// F_CUST_ADDR1.
					    	 				TextView child4 = (TextView) row.getChildAt(3);				    	 				
					    	 				MyActivity.m_CUST_ADDRDONGNM2 = child4.getText().toString();				    	 				
					    	   				// Stops the refresh cycle before leaving this screen.
					    	   				mHandler.removeMessages( 0 ); 					    	 				
						    			    Intent intent5 = new Intent(MyActivity.this,OrdDetail.class);
						    			    startActivity(intent5);
						    			    return true;
					    	 			}  
			    	 				});
					                //row longclick event end
						     		 r1.setOnClickListener( new OnClickListener() {
									            // Stopping the refresh matters here. The next tick
									            // would rebuild the table and drop the marks made in
									            // cell 4.
									            public void onClick(View v) {	 
								     		    	TableRow row = (TableRow) v;
								     		 	    TextView child = (TextView) row.getChildAt(0);
								     		    	v_seq = child.getText().toString();
								     		    	
								     		    	mHandler.removeMessages( 0 );	//오더조회 자동갱신 중지
								     		    	
								     		 	    TextView child1 = (TextView) row.getChildAt(4); //픽업 선택여부 확인				     		 	     
								     		 	    inq_gbn = child1.getText().toString();	 
								     		 	    
								     		    	// Switches cell 4 between "1" with a light grey row
								     		    	// and "" with a transparent row.
								     		    	if(inq_gbn == "") 
								     		        { 
								     		    		child1.setText("1");
								     		        	v.setBackgroundColor(Color.LTGRAY);
								     		        } 
								     		 	    else
								     		 	    { 
								     		 	    	child1.setText("");
								     		    		v.setBackgroundColor(Color.TRANSPARENT);
								     		 	    } 
									            }
						     		 });        
					 		 
					    		  }
				                
				     		    } catch (JSONException e) { }
				     		    // Resets the tick counter only after a non-empty response has been
				     		    // handled.
				     		    mainTime = 0;
						}
	    	}	    
    	
        /*************************************************************************************/ 
            public void order_multisave(String seq, String gbn) {		           
            	// Asks the server to move the listed orders to stage gbn. The reply is read but
            	// not examined, and failures only show a toast.
            	String m_seq = "";
            	String s_phone = "";
            	m_seq = seq;
            	String url = "";
            	// 픽업단계(2)로 바꿀 때만 전화번호를 함께 보낸다
            	if(gbn.equals("2")) { s_phone = PhoneNumber;}  
            	
            	// Example: rows 12 and 15 give f_seq=12^15^&f_gbn=2, with f_hpno filled only for
            	// stage 2.
            	url = v_url + "delivery/delvmultisave.php?f_seq=" + m_seq + "&f_gbn=" + gbn + "&f_hpno=" + s_phone + "&my_seq=" + my_seq + "&my_kisa_jobgb=" + my_kisa_jobgb;
            	
            	HttpURLConnection conn = null;
            	StringBuilder sb = new StringBuilder();
            	try {   URL objurl = new URL(url);  conn = (HttpURLConnection) objurl.openConnection();
		    			 if(conn != null) {  conn.setConnectTimeout(10000); conn.setReadTimeout(10000);  conn.setUseCaches(false);
						    			     if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						    			     	   BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						    			     	   for(;;) {  String line = br.readLine();if(line == null){ break;} sb.append(line + "\n"); }
						    			     	   br.close();
						    			     }conn.disconnect();
		    			 }
            	} catch (Exception ex) { Toast.makeText(this,""+ex.toString(), Toast.LENGTH_SHORT).show(); }    	    		
	        }
	             
    	/*************************************************************************************/
		@Override
		public void onClick(View v) {
				// Routes the seven bottom buttons. Each list button first checks my_kisa_jobgb and
				// shows a toast when the code is not allowed.
				switch(v.getId()) { 
					case R.id.admin: 
										// Stopping the loop keeps it from querying while Admin is
										// in front.
										mHandler.removeMessages( 0 );	// 오더조회 자동갱신 중지
										Intent intent1 = new Intent(this,Admin.class); startActivity(intent1);
										break;
					// Marks the confirm button red at size 17, collects the marked order numbers,
					// then advances them by one stage and reloads a view.
					case R.id.confirm: { Button btconfirm = (Button)findViewById(R.id.confirm); btconfirm.setTextColor(Color.RED);btconfirm.setTextSize(17.0f);	
											/****************************선택한 오더번호 읽어오기***************************************/
											TableLayout tv = (TableLayout) findViewById(R.id.TableLayout1);		    	    		
											String s_seq = "";											
											// For each row whose cell 4 passes the check against
											// "1", adds its cell 0 order number followed by "^".
											for(int i=0; i < tv.getChildCount(); i++) {
												TableRow row1 = (TableRow) tv.getChildAt(i);
								 				TextView gbn = (TextView) row1.getChildAt(4);												
								 				if(gbn.getText().toString() == "1") // 선택되었다면
								 				{
								 					TextView et = (TextView) row1.getChildAt(0);	
								 					s_seq += et.getText().toString() + "^";
								 				}
											}
											/***************************오더번호 읽어오기 끝*****************************************/
											
											/***************************조회구분에 따라 업무처리단계 변경**************************/
											if (s_seq != "")
											{												
												// Every transition sends the next stage number, from
												// 2 to 5, and then shows view 2 after views 1 or 2,
												// or view 4 after views 3 or 4.
												if(v_gbn == "1"){ order_multisave(s_seq, "2"); order_search("2");} 							//오더조회 -> 픽업단계로
												else if(v_gbn == "2"){ order_multisave(s_seq, "3"); order_search("2");} 						//픽업조회 -> 도착단계로
												else if(v_gbn == "3") { order_multisave(s_seq, "4"); order_search("4");} 
												else if(v_gbn == "4") { order_multisave(s_seq, "5"); order_search("4");} 														}
											else
											{Toast.makeText(this,"오더를 선택하세요", Toast.LENGTH_SHORT).show(); }
									}  break;									
					case R.id.cmdInq1:	
										// Codes 01, 02, 04 and 05 may open views 1 and 2. Codes
										// 01, 03, 04 and 06 may open views 3 and 4.
										if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("02") || my_kisa_jobgb.equals("04") || my_kisa_jobgb.equals("05"))
					    				{
										order_search("2"); 
					    				}
					    				else{Toast.makeText(this,"권한이 없습니다", Toast.LENGTH_SHORT).show(); }
					    				break;						
					// Sends the task to the background, finishes, and ends the process, which also
					// discards every static field.
					case R.id.cmdexit: moveTaskToBack(true); finish(); android.os.Process.killProcess(android.os.Process.myPid()); break;
					case R.id.cmdInq: 
										if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("02") || my_kisa_jobgb.equals("04") || my_kisa_jobgb.equals("05"))
					    				{
										order_search("1"); 
					    				}
					    				else{Toast.makeText(this,"권한이 없습니다", Toast.LENGTH_SHORT).show(); }
					    				break;  //오더조회
					case R.id.cmdpickup: 
											if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("03") || my_kisa_jobgb.equals("04") || my_kisa_jobgb.equals("06"))
						    				{
												order_search("3"); 
						    				}
						    				else{Toast.makeText(this,"권한이 없습니다", Toast.LENGTH_SHORT).show(); }
						    				break;   
					case R.id.cmdend:  
										if(my_kisa_jobgb.equals("01") || my_kisa_jobgb.equals("03") || my_kisa_jobgb.equals("04") || my_kisa_jobgb.equals("06"))
					    				{
											order_search("4");  
					    				}
					    				else{Toast.makeText(this,"권한이 없습니다", Toast.LENGTH_SHORT).show(); }
					    				break;  //완료조회
					
				}//switch
			
		}//void     

	/*************************************************************************************/
			public void Audio() {
				 // Plays the bundled bell2 sound once. The player releases itself in its
				 // completion callback, so overlapping calls each own their own player.
				 MediaPlayer mp = MediaPlayer.create(this, R.raw.bell2); mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } }); mp.start();    
			}

		@Override
		public boolean onLongClick(View arg0) {
				// Returns false, so a long press that reaches this listener is not consumed.
				return false;
		}
		
		/**
		 * Also ends the process, so the next launch starts with fresh statics and runs the
		 * attendance check again.
		 */
		@Override
		public void onDestroy() { moveTaskToBack(true); finish(); android.os.Process.killProcess(android.os.Process.myPid());}		
		
			/**
			 * Starts as a plain Handler, so removeMessages(0) is harmless before Init replaces it
			 * with the refresh handler.
			 */
			private Handler mHandler = new Handler();
			/**
			 * Filled in onCreate before cert_chk compares it with the server version. It stays ""
			 * when the package lookup fails.
			 */
			private String appVersion = "";
			/**
			 * Incremented on each refresh tick and reset to 0 after a handled non-empty query.
			 */
			private int mainTime;
			
}
