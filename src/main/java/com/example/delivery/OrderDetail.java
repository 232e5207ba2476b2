/*
 * Shows one delivery order on an Android screen and lets the user move its status forward or back.
 * Every value comes from static fields of MyActivity, which must be filled before this activity
 * starts. onCreate copies those fields into the text views, then shapes the button row by
 * MyActivity.v_gbn and m_gbn. A single onClick switches on the view id to handle each tap: it
 * swaps the detail block between the pickup side and the delivery side, copies one field into the
 * txtdelv strip, dials a number, or opens Mymap. The pickup and cancel cases call order_save and,
 * only if it succeeds, write a new v_gbn and return to MyActivity; the back key is swallowed, so
 * the screen is left only through these handlers.
 */
package com.example.delivery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * The activity is its own click listener. onCreate registers it on every button, on the image
 * buttons and on the txtdelv text, and onClick tells them apart by view id.
 */
@SuppressLint("NewApi")
public class OrderDetail extends Activity implements View.OnClickListener{
    /**
     * Set by the btnmap handler to the address shown in txtdetail12 just before Mymap starts.
     * Being public and static, it keeps that value after this activity finishes.
     */
    public static String s_addr;
    public static String m_addr; 
    
    /**
     * The frame being shown or hidden. After the txtdelv and btnarrive handlers it points at
     * hiddenFrameLayout again.
     */
    private FrameLayout frameLayout;
    
    Button button;
    /**
     * Scratch reference reused for every view lookup in onCreate and onClick, so after any method
     * it points at whatever view was fetched last; nothing should rely on its value between calls.
     */
    TextView textview;
    
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetail);
        
        // The hidden frame gets both INVISIBLE and a height of 0, because INVISIBLE alone would
        // still reserve its space in the LinearLayout. The txtdelv and btnarrive handlers repeat
        // the same pair.
        frameLayout  = (FrameLayout )findViewById(R.id.hiddenFrameLayout);
        frameLayout.setVisibility(View.INVISIBLE);        
        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 0 ) );        
        
        textview = (TextView) findViewById(R.id.txtdetail2);
        // The first screen shows the pickup side, the fields ending in 1; btnarrive later swaps in
        // the set ending in 2.
        textview.setText(MyActivity.m_orderno);
        
        textview = (TextView) findViewById(R.id.txtdetail3);
        textview.setText(MyActivity.m_CUST_COMPNM1);
        
        textview = (TextView) findViewById(R.id.txtdetail4);
        textview.setText(MyActivity.m_CUST_DEPT1);
        
        textview = (TextView) findViewById(R.id.txtdetail5);
        textview.setText(MyActivity.m_CUST_PRS1);
        
        textview = (TextView) findViewById(R.id.txtdetail6);
        textview.setText(MyActivity.m_CUST_TELNO1);
        
        textview = (TextView) findViewById(R.id.txtdetail7);
        textview.setText(MyActivity.m_CUST_HPNO1);
        
        textview = (TextView) findViewById(R.id.txtdetail8);
        textview.setText(MyActivity.m_cust_addr1);       
        
        textview = (TextView) findViewById(R.id.txtdetail9);
        textview.setText(MyActivity.m_CUST_YAKDO1);
        
        textview = (TextView) findViewById(R.id.txtdetail10);
        // txtdetail10 starts empty here; the txtdelv and btnarrive handlers later fill it with
        // m_ORDER_BIGO.
        textview.setText("");
        
        textview = (TextView) findViewById(R.id.txtdetail11);
        // Shows the branch name followed by its number in brackets; for example, name X and number
        // 123 give "X [123] " with a trailing space.
        textview.setText(MyActivity.m_BRANNM + " [" + (MyActivity.m_bran_telno)+"] ");
        
        textview = (TextView) findViewById(R.id.txtdetail12);
        // txtdetail12 holds the address of the side not on screen, here m_cust_addr2 while the
        // pickup side is shown. btnmap depends on this to choose info_gbn.
        textview.setText(MyActivity.m_cust_addr2);     
        
        
        textview = (TextView) findViewById(R.id.f_etc1);
        textview.setText(MyActivity.m_ETC1);
        
        textview = (TextView) findViewById(R.id.f_etc2);
        textview.setText(MyActivity.m_ETC2);
        
        textview = (TextView) findViewById(R.id.f_etc3);
        textview.setText(MyActivity.m_ETC3);
        
        textview = (TextView) findViewById(R.id.f_etc4);
        textview.setText(MyActivity.m_ETC4);
        
        textview = (TextView) findViewById(R.id.f_orderfee);
        textview.setText(MyActivity.m_order_totfee);
        
        // bt2 is the button handled by the orderdetailpickup case. Its label and width are set per
        // tab below.
        Button bt2 = (Button) findViewById(R.id.orderdetailpickup);
        bt2.setOnClickListener(this);
        
        Button bt3 = (Button) findViewById(R.id.orderdetailcancel);
        bt3.setOnClickListener(this);
        
        
        Button bt1 = (Button) findViewById(R.id.orderdetailclose);
        // Only the close button is sized here; the widths of the other buttons are set below by
        // v_gbn.
        bt1.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
        bt1.setOnClickListener(this);
        
        Button bt6 = (Button) findViewById(R.id.signview);
        bt6.setOnClickListener(this);
        
        Button bt8 = (Button) findViewById(R.id.btnaddr);
        bt8.setOnClickListener(this);
        
        Button bt10 = (Button) findViewById(R.id.btnyakdo);       
        bt10.setOnClickListener(this);
        
        Button bt11 = (Button) findViewById(R.id.btnjukyo);       
        bt11.setOnClickListener(this);        
        
        ImageView bt12 = (ImageView) findViewById(R.id.btnphone);       
        bt12.setOnClickListener(this);
        
        ImageView bt13 = (ImageView) findViewById(R.id.btnphone1);       
        bt13.setOnClickListener(this);
        
        Button bt14 = (Button) findViewById(R.id.btnarrive);       
        bt14.setOnClickListener(this);
        
        Button bt15 = (Button) findViewById(R.id.btncomp);       
        bt15.setOnClickListener(this);
        
        ImageView bt16 = (ImageView) findViewById(R.id.btnmap);       
        bt16.setOnClickListener(this);      
                
        ImageView bt17 = (ImageView) findViewById(R.id.btnphone2);       
        bt17.setOnClickListener(this); 
        
        TextView bt18 = (TextView) findViewById(R.id.txtdelv);       
        bt18.setOnClickListener(this);
        
        textview = (TextView) findViewById(R.id.txtdetail10);
        
        if (!((String) textview.getText()).equals("")){
        	bt11.performClick();
        }
        
        // A width of 0 collapses a button while its row keeps the height m_buttonsize1. Tab "1"
        // leaves only the pickup and close buttons, labelled "확인" and "닫기".
        if(MyActivity.v_gbn == "1"){
        	bt6.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1)); 
        	bt3.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
        	bt2.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));      	
        	bt2.setText("확인");
        	bt1.setText("닫기");
        }
        
        // Tab "2" hides signview and shows cancel; whether pickup is visible depends on
        // my_kisa_jobgb.
        if(MyActivity.v_gbn == "2"){
        	bt6.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1)); 
        	bt3.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
        	
        	// Only jobgb "04" or "05" gets a visible pickup button labelled "픽업" in tab "2". Any
        	// other value collapses the button and clears its label.
        	if (MyActivity.my_kisa_jobgb.equals("04") || MyActivity.my_kisa_jobgb.equals("05")){
        		bt2.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));
        		bt2.setText("픽업");
        	} else {
        		bt2.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
        		bt2.setText("");	
        	}
        	
        	
        	bt1.setText("닫기");
        }
        
        // Tab "3" shows the same buttons as tab "1", then flips the detail block through
        // btnarrive.
        if(MyActivity.v_gbn == "3"){
        	bt6.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1)); 
        	bt3.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
        	bt2.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));      	
        	bt2.setText("확인");
        	bt1.setText("닫기");
        	// performClick runs the btnarrive case of onClick at once. That case moves the detail
        	// block to the side opposite the one named by the button's current label.
        	bt14.performClick();
        }
        // Tab "4" matches tab "3" except that pickup reads "완료"; tapping it saves status "5".
        if(MyActivity.v_gbn == "4"){
        	bt6.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1)); 
        	bt3.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
        	bt2.setLayoutParams( new LinearLayout.LayoutParams(MyActivity.m_buttonsize, MyActivity.m_buttonsize1));      	
        	bt2.setText("완료");
        	bt1.setText("닫기");
        	bt14.performClick();
        }
        
        // This check runs after the v_gbn blocks, so it overrides their layout and also collapses
        // the pickup button, leaving only close. If v_gbn was "3" or "4", btnarrive has already
        // been clicked once and this second click flips it back. For example, label "배송지" goes to
        // the delivery side and then returns to the pickup side.
        if(MyActivity.m_gbn.equals("배송완료")){
        	bt6.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1)); 
        	bt3.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));
        	bt2.setLayoutParams( new LinearLayout.LayoutParams(0, MyActivity.m_buttonsize1));      	
        	bt2.setText("완료");
        	bt1.setText("닫기");
        	bt14.performClick();
        }
        
        chgchg();
    }
    
    private void chgchg(){
    	
        
    }
    
    /**
     * Switches the ringer to normal mode, then raises the ring stream to its maximum;
     * FLAG_PLAY_SOUND makes the system play a sound for that volume change.
     */
    public void Audio(){
    	 AudioManager audio =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	 audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    	 audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), AudioManager.FLAG_PLAY_SOUND);
    }
    
    public void onClick(View v) {
		// These four views are fetched on every click because several cases below change them.
		FrameLayout  orderdetailhead = (FrameLayout) findViewById(R.id.orderdetailhead);
		Button btnarrive = (Button) findViewById(R.id.btnarrive);
		ImageView btnphone = (ImageView) findViewById(R.id.btnphone);
		ImageView btnphone1 = (ImageView) findViewById(R.id.btnphone1);
		
		switch (v.getId()) {
		case R.id.orderdetailclose:
			// Both branches return to MyActivity and close this screen. For an order whose m_gbn
			// is "배송완료", v_gbn is set to "4" first, so MyActivity starts with that tab value.
			if(MyActivity.m_gbn.equals("배송완료")){
				MyActivity.v_gbn = "4";
		    	Intent intent = new Intent(this, MyActivity.class);	
				startActivity(intent);   
				this.finish();
			} else {
				Intent intent = new Intent(this, MyActivity.class);	
				startActivity(intent);   
				this.finish();
			}
			
			break;
			
		case R.id.btncomp:
			// btncomp, btnaddr, btnyakdo and btnjukyo follow one pattern: copy a detail view's
			// current text into txtdelv, label it in editdelv, and reset the title to white on
			// bg_titlebar. They read the view and not MyActivity, so what they copy depends on the
			// side btnarrive showed last.
			textview = (TextView) findViewById(R.id.txtdetail11);
			String strcomp = (String) textview.getText();
			
			textview = (TextView) findViewById(R.id.editdelv);
			textview.setText(" 접수점");
			
			textview = (TextView) findViewById(R.id.txtdelv);
			textview.setText(strcomp);
			
			textview = (TextView) findViewById(R.id.textView1);
			textview.setTextColor(Color.WHITE);
			orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
					
			break;
			
		case R.id.btnaddr:  
			textview = (TextView) findViewById(R.id.txtdetail8);
			String straddr = (String) textview.getText();
			
			textview = (TextView) findViewById(R.id.editdelv);
			textview.setText(" 주소");
			
			textview = (TextView) findViewById(R.id.txtdelv);
			textview.setText(straddr);
			
			textview = (TextView) findViewById(R.id.textView1);
			textview.setTextColor(Color.WHITE);
			orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
			break;
		
		case R.id.btnyakdo:  
			textview = (TextView) findViewById(R.id.txtdetail9);
			String stryakdo = (String) textview.getText();
			
			textview = (TextView) findViewById(R.id.editdelv);
			textview.setText(" 약도");
			
			textview = (TextView) findViewById(R.id.txtdelv);
			textview.setText(stryakdo);
			
			textview = (TextView) findViewById(R.id.textView1);
			textview.setTextColor(Color.WHITE);
			orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
			break;
			
		case R.id.btnjukyo:  
			textview = (TextView) findViewById(R.id.txtdetail10);
			String strjukyo = (String) textview.getText();
			
			textview = (TextView) findViewById(R.id.editdelv);
			textview.setText(" 적요");
			
			textview = (TextView) findViewById(R.id.txtdelv);
			textview.setText(strjukyo);
			
			textview = (TextView) findViewById(R.id.textView1);
			textview.setTextColor(Color.WHITE);
			orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
			break;
		
		case R.id.txtdelv:   
			// Tapping the txtdelv strip resets the screen to the pickup side. All five order
			// frames are shown at wrap-content height, the hidden frame collapses, and every field
			// is reloaded from the set ending in 1.
			frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout1);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout2);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout3);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout4);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout5);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.hiddenFrameLayout);
	        frameLayout.setVisibility(View.INVISIBLE);        
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 0 ) );
	        
	        btnphone.setVisibility(View.VISIBLE);
	        btnphone1.setVisibility(View.VISIBLE);
	        
	        // Setting the label to "배송지" keeps btnarrive in step, so its next click goes to the
	        // delivery side.
	        btnarrive.setText("배송지");	        
	       	       
	        textview = (TextView) findViewById(R.id.textView1);
	        textview.setText(" 픽업지정보");
	        textview.setTextSize(20);	        
	        textview.setTextColor(Color.WHITE);	        
	        orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
	             
	        
			textview = (TextView) findViewById(R.id.txtdetail3);
	        textview.setText(MyActivity.m_CUST_COMPNM1);
	        
	        textview = (TextView) findViewById(R.id.txtdetail4);
	        textview.setText(MyActivity.m_CUST_DEPT1);
	        
	        textview = (TextView) findViewById(R.id.txtdetail5);
	        textview.setText(MyActivity.m_CUST_PRS1);
	        
	        textview = (TextView) findViewById(R.id.txtdetail6);
	        textview.setText(MyActivity.m_CUST_TELNO1);
	        
	        textview = (TextView) findViewById(R.id.txtdetail7);
	        textview.setText(MyActivity.m_CUST_HPNO1);
	        
	        textview = (TextView) findViewById(R.id.txtdetail8);
	        textview.setText(MyActivity.m_cust_addr1);	        
	        
	        textview = (TextView) findViewById(R.id.txtdetail9);
	        textview.setText(MyActivity.m_CUST_YAKDO1);	      
	
	        textview = (TextView) findViewById(R.id.txtdetail10);
	        // Unlike in onCreate, txtdetail10 now gets m_ORDER_BIGO, so from this point btnjukyo
	        // copies real text.
	        textview.setText(MyActivity.m_ORDER_BIGO);
	        
	        textview = (TextView) findViewById(R.id.txtdetail11);
	        textview.setText(MyActivity.m_BRANNM + " [" + (MyActivity.m_bran_telno)+"] ");
	        
	        textview = (TextView) findViewById(R.id.txtdetail12);
	        textview.setText(MyActivity.m_cust_addr2);
	        
	        textview = (TextView) findViewById(R.id.txtdetail2);
	        textview.setText(MyActivity.m_orderno);        	        
		
	        break;
		
		case R.id.btnarrive:   
			// The frame setup is the same as in the txtdelv case; only the detail fields below
			// depend on the label.
			frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout1);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout2);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout3);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout4);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.orderFrameLayout5);
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT ) );
	        frameLayout .setVisibility(View.VISIBLE);
	        
	        frameLayout  = (FrameLayout )findViewById(R.id.hiddenFrameLayout);
	        frameLayout.setVisibility(View.INVISIBLE);        
	        frameLayout .setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 0 ) );
	        
	        btnphone.setVisibility(View.VISIBLE);
	        btnphone1.setVisibility(View.VISIBLE);
	        
	        // The button's own label holds the toggle state. "배송지" means the pickup side is on
	        // screen, so this branch loads the fields ending in 2 and relabels the button "픽업지".
	        // Any other label loads the fields ending in 1, and that includes the layout's
	        // starting label if it differs.
	        if (btnarrive.getText().equals("배송지")){
	        	
	        	btnarrive.setText("픽업지"); 
	        			       	       
		        textview = (TextView) findViewById(R.id.textView1);
		        textview.setText(" 배송지정보");
		        textview.setTextSize(20);	        
		        textview.setTextColor(Color.BLACK);	        
		        orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar1);
		             
		        
				textview = (TextView) findViewById(R.id.txtdetail3);
		        textview.setText(MyActivity.m_CUST_COMPNM2);
		        
		        textview = (TextView) findViewById(R.id.txtdetail4);
		        textview.setText(MyActivity.m_CUST_DEPT2);
		        
		        textview = (TextView) findViewById(R.id.txtdetail5);
		        textview.setText(MyActivity.m_CUST_PRS2);
		        
		        textview = (TextView) findViewById(R.id.txtdetail6);
		        textview.setText(MyActivity.m_CUST_TELNO2);
		        
		        textview = (TextView) findViewById(R.id.txtdetail7);
		        textview.setText(MyActivity.m_CUST_HPNO2);
		        
		        textview = (TextView) findViewById(R.id.txtdetail8);
		        textview.setText(MyActivity.m_cust_addr2);	        
		        
		        textview = (TextView) findViewById(R.id.txtdetail9);
		        textview.setText(MyActivity.m_CUST_YAKDO2);	      
		
		        textview = (TextView) findViewById(R.id.txtdetail10);
		        textview.setText(MyActivity.m_ORDER_BIGO);
		        
		        textview = (TextView) findViewById(R.id.txtdetail11);
		        textview.setText(MyActivity.m_BRANNM + " [" + (MyActivity.m_bran_telno)+"] ");
		        
		        textview = (TextView) findViewById(R.id.txtdetail12);
		        // txtdetail8 and txtdetail12 swap here: txtdetail8 shows the delivery address and
		        // txtdetail12 the pickup address.
		        textview.setText(MyActivity.m_cust_addr1);
	        	
	        } else {
	        	btnarrive.setText("배송지");	        
		       	       
		        textview = (TextView) findViewById(R.id.textView1);
		        textview.setText(" 픽업지정보");
		        textview.setTextSize(20);	        
		        textview.setTextColor(Color.WHITE);	        
		        orderdetailhead.setBackgroundResource(R.drawable.bg_titlebar);
		             
		        
				textview = (TextView) findViewById(R.id.txtdetail3);
		        textview.setText(MyActivity.m_CUST_COMPNM1);
		        
		        textview = (TextView) findViewById(R.id.txtdetail4);
		        textview.setText(MyActivity.m_CUST_DEPT1);
		        
		        textview = (TextView) findViewById(R.id.txtdetail5);
		        textview.setText(MyActivity.m_CUST_PRS1);
		        
		        textview = (TextView) findViewById(R.id.txtdetail6);
		        textview.setText(MyActivity.m_CUST_TELNO1);
		        
		        textview = (TextView) findViewById(R.id.txtdetail7);
		        textview.setText(MyActivity.m_CUST_HPNO1);
		        
		        textview = (TextView) findViewById(R.id.txtdetail8);
		        textview.setText(MyActivity.m_cust_addr1);	        
		        
		        textview = (TextView) findViewById(R.id.txtdetail9);
		        textview.setText(MyActivity.m_CUST_YAKDO1);	      
		
		        textview = (TextView) findViewById(R.id.txtdetail10);
		        textview.setText(MyActivity.m_ORDER_BIGO);
		        
		        textview = (TextView) findViewById(R.id.txtdetail11);
		        textview.setText(MyActivity.m_BRANNM + " [" + (MyActivity.m_bran_telno)+"] ");
		        
		        textview = (TextView) findViewById(R.id.txtdetail12);
		        textview.setText(MyActivity.m_cust_addr2);
	        }
	        
	        textview = (TextView) findViewById(R.id.txtdetail2);
	        textview.setText(MyActivity.m_orderno);    
		
	        break;
		
		//여기서부터 phone버튼	
		case R.id.btnphone1:	
			
			// btnphone1 dials txtdetail7, the HPNO field of whichever side is shown, and an empty
			// field does nothing. ACTION_CALL places the call without the dialer and needs the
			// CALL_PHONE permission.
			textview = (TextView) findViewById(R.id.txtdetail7);     
      		 
      		 String s_phone1 = (String) textview.getText();
      		 if (!"".equals(s_phone1)){
      			 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + s_phone1));                
	      		 startActivity(intent); 
      		 }	
			
			 break;
			
		case R.id.btnphone2:	
			
			textview = (TextView) findViewById(R.id.txtdetail7);     
      		 
      		 // btnphone2 always dials the branch number taken from MyActivity, not a field on
      		 // screen.
      		 String s_phone2 = MyActivity.m_bran_telno;
      		 if (!"".equals(s_phone2)){
      			 Intent intent2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + s_phone2));                
	      		 startActivity(intent2); 
      		 }	
			 
			break;
			
		case R.id.btnphone:  
      		 // btnphone dials the TELNO field txtdetail6 of the side currently shown.
      		 textview = (TextView) findViewById(R.id.txtdetail6);      		 
      		 String s_phone = (String) textview.getText();
      		 if (!"".equals(s_phone)){
      			 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + s_phone));                
	      		 startActivity(intent); 
      		 }
      		 break;      		
      		 
      		 
      	case R.id.btnmap:
		    	 // txtdetail12 holds the side not on screen, and info_gbn records which address
		    	 // that is. In the pickup view it shows m_cust_addr2 and gives "2"; in the
		    	 // delivery view it shows m_cust_addr1 and gives "1". If the two addresses are
		    	 // equal, the result is "1" either way. An empty address keeps this screen open.
		    	 textview = (TextView) findViewById(R.id.txtdetail12); 
		    	 s_addr = (String) textview.getText();
		    	
		    	 if (!"".equals(s_addr)){		    		
			    	MyActivity.info_gbn = s_addr.equals(MyActivity.m_cust_addr1) ? "1" : "2";
			    	Intent intentMymap = new Intent(this,Mymap.class);
					startActivity(intentMymap);
					finish();
		    	 }
		    	 break;
				
		    	
		    	
		//여기서부터 pick action	    	
		case R.id.orderdetailpickup:
			// Status moves on by view: tab "1" sends "2" and goes to tab "2"; "2" sends "3" and
			// stays; "3" sends "4" and goes to "4"; "4" sends "5" and stays. Each branch ends with
			// its own break; a failed save breaks before the tab changes.
			if(MyActivity.v_gbn == "1"){
				// order_save blocks until the server answers or its 10-second timeouts run out.
				// When it returns false it has already shown a toast, and this screen stays as it
				// is.
				if(!order_save(MyActivity.v_seq,"2")) break;
				MyActivity.v_gbn = "2";
				Intent intent2 = new Intent(this, MyActivity.class);
				startActivity(intent2);
				this.finish();
				break;
			}	
			
			if(MyActivity.v_gbn == "2"){
				if(!order_save(MyActivity.v_seq,"3")) break;
				MyActivity.v_gbn = "2";
				Intent intent2 = new Intent(this, MyActivity.class);
				startActivity(intent2);
				this.finish();
				break;
			}	
				
			if(MyActivity.v_gbn == "3"){
				if(!order_save(MyActivity.v_seq,"4")) break;
				MyActivity.v_gbn = "4";
				Intent intent2 = new Intent(this, MyActivity.class);
				startActivity(intent2);
				this.finish();
				break;
			}	
			
			if(MyActivity.v_gbn == "4"){
				if(!order_save(MyActivity.v_seq,"5")) break;
				MyActivity.v_gbn = "4";
				Intent intent2 = new Intent(this, MyActivity.class);
				startActivity(intent2);
				this.finish();
				break;
			}	
			//해당하는 탭이 없으면 아래 취소 처리로 이어짐
					
		case R.id.orderdetailcancel:
			// Cancel moves the status one step back: tab "2" saves "1", and tab "3" saves "2". The
			// order of the two checks matters, because tab "3" becomes "2" only after the "2"
			// check has passed, so one tap never moves back twice. Tabs "1" and "4", and a pickup
			// tap that fell through from above, save nothing and just return.
			if(MyActivity.v_gbn == "2"){
				if(!order_save(MyActivity.v_seq,"1")) break;
				MyActivity.v_gbn = "1";
			}
			
			if(MyActivity.v_gbn == "3"){
				if(!order_save(MyActivity.v_seq,"2")) break;
				MyActivity.v_gbn = "2";
			}
			
			// Reached after a successful step back or when no save applied; a failed save breaks
			// out before this point.
			Intent intent3 = new Intent(this, MyActivity.class);
			startActivity(intent3);
			this.finish();
			break;
			
		case R.id.signview:
			// Closes without starting MyActivity, unlike the other exits, so the activity
			// underneath comes back.
			this.finish();
			break;
		}
	}
     
    /**
     * Sends one status change as a blocking GET to delvsave.php. The seq, gbn, phone number,
     * my_seq and my_kisa_jobgb are appended to the query string as they are. Returns whether
     * the server took it.
     */
    public boolean order_save(String seq, String gbn){ 
		 
		   String s_phone = MyActivity.PhoneNumber; 			
			StringBuilder sb = new StringBuilder();  
			URL url;
			HttpURLConnection conn = null;
			try {
				// For example, seq 7 and gbn 3 produce
				// delivery/delvsave.php?f_seq=7&f_gbn=3&f_hpno= followed by PhoneNumber, then
				// my_seq and my_kisa_jobgb, all appended to v_url.
				url = new URL(MyActivity.v_url + "delivery/delvsave.php"+ "?f_seq="+seq+"&f_gbn="+gbn+"&f_hpno="+s_phone+"&my_seq="+MyActivity.my_seq+"&my_kisa_jobgb="+MyActivity.my_kisa_jobgb);	
				
			
					conn=(HttpURLConnection) url.openConnection();
					
					if(conn!=null) {
					  conn.setConnectTimeout(10000);	//접속 타임아웃 10초
					  conn.setReadTimeout(10000);	//읽기 타임아웃 10초
					  conn.setUseCaches(false);	//캐시는 하지 않습니다.			
					  
					  // Only HTTP 200 is read. Any other status is a failure.
					  if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
						// The body is read line by line into sb, with a newline after each line.
						// Whether the call succeeds depends on the status code alone.
						BufferedReader br= new BufferedReader(new InputStreamReader(conn.getInputStream()));									
						    
						for(;;)	{	//무한루프
							 String line=br.readLine();	//한 줄을 읽어들입니다.
							 if(line==null) break;	//만약 읽을라인이 없다면 루프를 빠져나갑니다.
							 sb.append(line+"\n");	//신규로 생성한 StringBuilder에 데이터를 넣어줍니다.
						}
						br.close();
						
						
					  }
					  else throw new IOException("HTTP " + conn.getResponseCode());
					  conn.disconnect();
					}
					
					
				} catch (Exception e) {
					// Any failure while connecting or reading, including a malformed URL, is shown
					// as a short toast, and the caller stays on this screen.
					Toast.makeText(this, ""+e.toString(), Toast.LENGTH_SHORT).show();
					// For example, a 500 reply throws at the status check, lands here, and shows
					// "java.io.IOException: HTTP 500".
					return false;
				} finally { if (conn != null) conn.disconnect(); }
				// Reached once a 200 reply has been read in full. The finally block closes the
				// connection on both the success and the failure path.
				return true;
			

			
			
	  }
     
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
  	/**
  	 * Returns true for every back-key event, both key down and key up, so the system never
  	 * receives it. This screen can then be left only through the handlers in onClick.
  	 */
  	public boolean dispatchKeyEvent(KeyEvent event) {
  		
  		switch(event.getKeyCode()){

  		case KeyEvent.KEYCODE_BACK:
  			// 아무일 안함 -> 뒤로 가기 무시
  			return true;
  			
  		}
  		return super.dispatchKeyEvent(event);
  	}
}
