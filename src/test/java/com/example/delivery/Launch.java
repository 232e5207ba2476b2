package com.example.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start. Robolectric stands in for the phone: this does the phone's part (server address,
 * line-1 number, granted permissions, location providers, a speaker), launches the launcher
 * activity and prints what its screen shows. Properties: delivery.url, delivery.phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		phone(System.getProperty("delivery.url", "http://127.0.0.1:8080/"), System.getProperty("delivery.phone", "01012345678"));
		System.out.println(screen(launch()));
	}

	/** The phone's part: the server address, the line-1 number, granted permissions, location providers and a speaker. */
	static void phone(String url, String number) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MyActivity.v_url = url;
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		LocationManager location = app.getSystemService(LocationManager.class);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	/** Launches the launcher activity as the launcher does and lets its looper run. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The texts of the visible views and table rows, then an open dialog or the latest toast. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "") + "\n");
		if (!activity.isFinishing()) {
			texts(activity.getWindow().getDecorView(), out);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(" - ").append(shadowOf(dialog).getMessage()).append("\n");
		} else if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getWidth() == 0) {
			return;
		}
		if (view instanceof TableRow) {
			TableRow row = (TableRow) view;
			for (int i = 0; i < row.getChildCount(); i++) {
				out.append(i == 0 ? "" : " | ").append(((TextView) row.getChildAt(i)).getText());
			}
			out.append("\n");
		} else if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				out.append(((TextView) view).getText()).append("\n");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
