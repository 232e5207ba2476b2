/*
 * Shows an order's stored signature by loading the server base URL plus the relative path held in
 * MyActivity.m_SIGN into a web view. Its close button returns to the order detail and finishes
 * this screen.
 */
package com.example.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

// 오더에 저장된 서명 보기
public class WebSign extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.websign);

		WebView webView = (WebView) findViewById(R.id.signweb);
		webView.loadUrl(MyActivity.v_url + MyActivity.m_SIGN);

		Button bt1 = (Button) findViewById(R.id.signwebclose);
		bt1.setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent intentOrdDetail = new Intent(WebSign.this, OrdDetail.class);
		startActivity(intentOrdDetail);
		finish();
	}
}
