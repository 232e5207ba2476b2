/*
 * Admin menu screen with four buttons that all share one click handler. Three of them open the
 * today's-orders, today's-settlement or deposit/withdrawal screen, and the fourth goes back to the
 * main order list. This menu finishes itself after each jump.
 */
package com.example.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// 관리 메뉴: 금일주문, 금일정산, 입출금, 오더 목록으로 돌아가기
public class Admin extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin);

		Button bt1 = (Button) findViewById(R.id.cmdtodayorder);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) findViewById(R.id.cmdtodayacc);
		bt2.setOnClickListener(this);
		Button bt3 = (Button) findViewById(R.id.cmdinputoutput);
		bt3.setOnClickListener(this);
		Button bt4 = (Button) findViewById(R.id.cmdback);
		bt4.setOnClickListener(this);
	}

	/**
	 * The clicked button's id picks the screen to start, and then this activity finishes, so the
	 * menu does not stay on the back stack under the screen it opened.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.cmdtodayorder:
			intent = new Intent(this, MyUse.class);
			break;
		case R.id.cmdtodayacc:
			intent = new Intent(this, MyAcc.class);
			break;
		case R.id.cmdinputoutput:
			intent = new Intent(this, MyInout.class);
			break;
		case R.id.cmdback:
			intent = new Intent(this, MyActivity.class);
			break;
		}
		startActivity(intent);
		finish();
	}
}
