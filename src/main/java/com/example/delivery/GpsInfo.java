/*
 * Takes one snapshot of the device's last known position when constructed. It prefers the GPS
 * provider and falls back to the network provider, and it does not listen for later updates.
 */
package com.example.delivery;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// 마지막으로 알려진 위치를 GPS, 없으면 네트워크 제공자에서 가져온다
public class GpsInfo {
	private Location location;

	public GpsInfo(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	public boolean isGetLocation() {
		return location != null;
	}

	/**
	 * Callers check isGetLocation first, because both getters dereference the snapshot, which
	 * stays null when no enabled provider had a fix.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
