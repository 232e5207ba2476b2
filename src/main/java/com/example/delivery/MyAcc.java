/*
 * Today's settlement screen, showing the driver's settlement amount and deposit account, plus the
 * branch phone, all read from static fields on MyActivity. Its button bar mirrors the admin menu.
 * The settlement button is highlighted as the current page, and its clicks are ignored.
 */
package com.example.delivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

// 금일정산: 기사의 정산금액과 입금할 계좌
public class MyAcc extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myacc);

		Button bt1 = (Button) findViewById(R.id.cmdtodayorder1);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) findViewById(R.id.cmdtodayacc1);
		bt2.setOnClickListener(this);
		// Red text, a larger size and the rounded background mark this button as the screen being
		// shown.
		bt2.setTextColor(Color.RED);
		bt2.setTextSize(17);
		bt2.setBackgroundResource(R.drawable.rounded_corner1);
		Button bt3 = (Button) findViewById(R.id.cmdinputoutput1);
		bt3.setOnClickListener(this);
		Button bt4 = (Button) findViewById(R.id.cmdexit1);
		bt4.setOnClickListener(this);

		// The amount arrives as a string. An empty string or the literal text null shows nothing;
		// anything else is parsed and grouped, so "152000" becomes "152,000".
		String amt = MyActivity.m_kisa_amt;
		((TextView) findViewById(R.id.accamt)).setText("정산금액 : " + (amt.length() == 0 || amt.equals("null") ? "" : new DecimalFormat("###,###").format(Double.parseDouble(amt))));
		((TextView) findViewById(R.id.accbank)).setText("은행 : " + MyActivity.m_kisa_banknm);
		((TextView) findViewById(R.id.accno)).setText("계좌번호 : " + MyActivity.m_kisa_kdepno);
		((TextView) findViewById(R.id.accname)).setText("예금주 : " + MyActivity.m_kisa_depnonm);
		((TextView) findViewById(R.id.acctel)).setText("지점전화 : " + MyActivity.m_bran_telno);
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cmdtodayorder1:
			intent = new Intent(this, MyUse.class);
			break;
		case R.id.cmdinputoutput1:
			intent = new Intent(this, MyInout.class);
			break;
		case R.id.cmdexit1:
			intent = new Intent(this, Admin.class);
			break;
		// The highlighted settlement button lands here, so tapping it neither restarts nor closes
		// this screen.
		default:
			return;
		}
		startActivity(intent);
		finish();
	}
}
