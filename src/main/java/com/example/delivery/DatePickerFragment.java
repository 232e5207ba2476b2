/*
 * Date-picker dialog fragment. Before showing it, the caller sets a listener with setCallBack and
 * puts year, month and day into the argument bundle; the dialog opens on that date.
 */
package com.example.delivery;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

// 인자로 받은 날짜로 열리고, 고른 날짜를 콜백에 알려주는 달력
public class DatePickerFragment extends DialogFragment {
	private OnDateSetListener ondateSet;

	public void setCallBack(OnDateSetListener ondate) {
		ondateSet = ondate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must have been set: without a bundle, getArguments returns null and the first
		// getInt fails.
		Bundle args = getArguments();
		return new DatePickerDialog(getActivity(), ondateSet, args.getInt("year"), args.getInt("month"), args.getInt("day"));
	}
}
