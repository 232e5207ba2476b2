/*
 * Displays a server-rendered map page in a WebView and lets that page report route coordinates
 * back to the app. MyActivity.info_gbn selects which of three page variants mapopen and maproad
 * load, and the customer addresses held in MyActivity go into the query string. The page's
 * JavaScript calls HybridApp.setMessage, and its values land in the four static coordinate fields.
 * maproad and the transit button then read those fields, so until the page has reported once they
 * concatenate as the text "null".
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class Mymap extends Activity implements View.OnClickListener {
	
	
	/**
	 * Start (m_lat, m_lng) and end (m_lat1, m_lng1) coordinates as reported by the page. They are
	 * static and are set only by the bridge, so they keep the last reported values across
	 * instances of this activity.
	 */
	public static String m_lat;
	public static String m_lng;
	public static String m_lat1;
	public static String m_lng1;

	
		private WebView mWebView;
		/**
		 * Created on the main thread together with the activity, so runnables posted from the
		 * bridge run on the UI thread.
		 */
		private final Handler handler=new Handler();

			@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
			@Override
			protected void onCreate(Bundle savedInstanceState) {

				super.onCreate(savedInstanceState);
				setContentView(R.layout.mymap);
				
				// setLayout must run before mapopen, which dereferences mWebView.
				setLayout();
		        mapopen();
				
				
				Button bt1 = (Button) findViewById(R.id.mapclose);
				bt1.setOnClickListener(this);
				
				Button bt2 = (Button) findViewById(R.id.maproad);
				bt2.setOnClickListener(this);	
				
				Button bt3 = (Button) findViewById(R.id.mapopen);
				bt3.setOnClickListener(this);
				
				Button bt4 = (Button) findViewById(R.id.mapsubway);
				bt4.setOnClickListener(this);
				
				mWebView.getSettings().setJavaScriptEnabled(true);
				// Exposes AndroidBridge to the page's scripts under the name HybridApp, which is
				// how setMessage is reached.
				mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

		}
			
			public void onClick(View v) {
				Intent intent;
				
				
				switch (v.getId()) {
					
				case R.id.mapclose:
					// Goes back to the order detail screen by starting a fresh instance and
					// finishing this one, instead of relying on the back stack.
					Intent intentOrderdetail = new Intent(Mymap.this, OrdDetail.class);
					startActivity(intentOrderdetail);
					finish();
					break;
					
				case R.id.mapopen:
					mapopen();
					break;
				
				case R.id.maproad:
			    	 maproad();
					break;
					
				case R.id.mapsubway:
					// hand the route over to the Daum Maps app, using coordinates reported by the page
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// Builds the route request from the static coordinates: sp is the start pair,
					// ep is the end pair, and public transit is the mode.
					intent.setData(Uri.parse("daummaps://route?sp=" +m_lat +"," +m_lng +"&ep=" +m_lat1+"," +m_lng1 +"&by=PUBLICTRANSIT"));
					startActivity(intent);
					
					break;
		    	
		    	}
			}
				
			/**
			 * Loads the route page for the current info_gbn. Value 1 sends the start coordinates
			 * in the m_lat1/m_lng1 parameters, while 2 and 3 send the end coordinates under the
			 * same parameter names. Any other value loads nothing.
			 */
			private void maproad() {
		        if(MyActivity.info_gbn.equals("1")==true)		        
		        {
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/maproad.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2
		        			+ "&m_lat1=" +m_lat
		        			+ "&m_lng1=" +m_lng
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);				
		        }
		        
		        if(MyActivity.info_gbn.equals("2")==true)
		        {   
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/maproad1.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2
		        			+ "&m_lat1=" +m_lat1
		        			+ "&m_lng1=" +m_lng1
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);
		        }
		        
		        if(MyActivity.info_gbn.equals("3")==true)
		        {   
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/maproad2.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2
		        			+ "&m_lat1=" +m_lat1
		        			+ "&m_lng1=" +m_lng1
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);
		        }
		        
		        mWebView.setWebViewClient(new WebViewClientClass()); 
		        
			}	
				
			/**
			 * Loads the plain map page (map, map1 or map2) for info_gbn 1, 2 or 3; unlike maproad
			 * it sends no coordinates. Any other value leaves the WebView as it is.
			 */
			private void mapopen() {
		        if(MyActivity.info_gbn.equals("1")==true)		        
		        {
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/map.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2		        			
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);				
		        }
		        
		        if(MyActivity.info_gbn.equals("2")==true)
		        {   
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/map1.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);
		        }
		        
		        if(MyActivity.info_gbn.equals("3")==true)
		        {   
		        	mWebView.loadUrl("https://delivery-maps.example/admin/mobile/map2.asp?s_addr=" +MyActivity.m_cust_addr1
		        			+ "&e_addr=" +MyActivity.m_cust_addr2
		        			+ "&gbn=" +MyActivity.info_gbn
		        			+ "&o_addr=" +MyActivity.m_cust_addr);
		        }
		        mWebView.setWebViewClient(new WebViewClientClass()); 
			}
			
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				// Back first walks the WebView's history; only when there is no earlier page does
				// the activity handle the key itself.
				if( (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
				{
					mWebView.goBack();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}	
				
			private void setLayout()
			{
				mWebView = (WebView) findViewById(R.id.webview);
			}
			
			
			private class WebViewClientClass extends WebViewClient 
			{   
				/**
				 * Loading the URL in the same view and returning true keeps every link navigation
				 * inside this WebView rather than handing it to another app.
				 */
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{      
					view.loadUrl(url);         
					return true;     
					}    
				}
			
			// called from the map page's JavaScript with the start and end coordinates
			private class AndroidBridge
			{
				@JavascriptInterface
				public void setMessage(final String lat,final String lng, final String lat1, final String lng1)
				{
					// Bridge methods are called on a WebView background thread, so the fields are
					// written on the UI thread through handler, the same thread on which onClick
					// and maproad read them.
					handler.post(new Runnable()
					{
						public void run(){
							m_lat=lat;
							m_lng=lng;
							m_lat1=lat1;
							m_lng1=lng1;
							
					}
				});
						
			}
			
		}	
			
}
