/*
 * Signature capture screen built around a touch-drawn pad added to the layout. Saving renders the
 * pad to a PNG and posts it Base64-encoded, with the current order number, to the server's
 * sign-save page. On HTTP 200 it sets the shared tab to 4 and returns to the main list. Closing
 * goes back to the order detail without saving. A failed post shows the status or exception as a
 * toast and leaves the screen open.
 */
package com.example.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

// 수령인 서명: 손가락으로 서명하고 저장하면 서버에 보내고 배송완료 처리
public class SignActivity extends Activity implements View.OnClickListener {
	SignView signView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign);

		signView = new SignView(this);
		FrameLayout pad = (FrameLayout) findViewById(R.id.signpad);
		pad.addView(signView);

		Button bt1 = (Button) findViewById(R.id.signsave);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) findViewById(R.id.signclose);
		bt2.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signsave:
			if (!signsave()) break;
			// This is reached only after the server accepted the signature; the shared tab is set
			// to 4 before the main list starts.
			MyActivity.v_gbn = "4";
			startActivity(new Intent(this, MyActivity.class));
			finish();
			break;
		case R.id.signclose:
			startActivity(new Intent(this, OrdDetail.class));
			finish();
			break;
		}
	}

	private boolean signsave() {
		// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
		// height, which the pad has before it is laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(signView.getWidth(), 1), Math.max(signView.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// Drawing the view onto the bitmap captures its white background and the strokes together.
		signView.draw(new Canvas(bitmap));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

		ArrayList<NameValuePair> post = new ArrayList<NameValuePair>();
		post.add(new BasicNameValuePair("f_seq", MyActivity.v_seq));
		// NO_WRAP keeps the Base64 text on one line, so the form field carries no line breaks.
		post.add(new BasicNameValuePair("f_sign", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
		HttpClient client = new DefaultHttpClient();
		// Both the connection and each read time out after 10 seconds.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpPost httpPost = new HttpPost(MyActivity.v_url + "delivery/signsave.php");
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(post, "UTF-8"));
			int status = client.execute(httpPost).getStatusLine().getStatusCode();
			if (status == 200) { return true; }
			Toast.makeText(this, "HTTP " + status, Toast.LENGTH_SHORT).show();
		} catch (IOException e) { Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show(); }
		// Any status other than 200, or an I/O failure, returns false here, so onClick leaves this
		// screen and the shared tab unchanged.
		return false;
	}

	// 손가락이 지나간 자리를 선으로 그리는 서명판
	static class SignView extends View {
		/**
		 * A single path collects every stroke since the pad was created; nothing resets it, so all
		 * strokes are redrawn on each onDraw.
		 */
		private final Path path = new Path();
		private final Paint paint = new Paint();

		SignView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
			paint.setAntiAlias(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DOWN starts a new stroke without joining it to the previous one; MOVE, UP and any
			// other action extend the stroke with a straight segment.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			// Returning true claims the gesture, so the following MOVE and UP events reach this
			// view.
			return true;
		}
	}
}
