/*
 * Dialog that lets the user pick a number of seconds between 1 and 300 with a wrapping picker,
 * starting from the value stored in DeckSettings. Pressing the positive button stores the chosen
 * value, passes it to the listener and closes the dialog. The inflater is cached in onCreateDialog
 * before createPickerView uses it.
 */
package br.com.quatazo.poker.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import br.com.quatazo.poker.R;
import br.com.quatazo.poker.app.preferences.DeckSettings;
import br.com.quatazo.poker.app.utils.ThemeUtils;

import net.simonvt.numberpicker.NumberPicker;

public class TimePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	NumberPicker numberPicker;
	LayoutInflater inflater;
	/**
	 * setListener must be called before the positive button is pressed; onClick calls the listener
	 * without a null check.
	 */
	ValueSelectionListener listener;

	public TimePickerDialogFragment() {
		setCancelable(true);
		setShowsDialog(true);
	}

	public void setListener(ValueSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.inflater = null;
		this.listener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.numberPicker = null;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// createPickerView, called inside the builder chain below, depends on this field being set
		// first.
		this.inflater = getActivity().getLayoutInflater();

		AlertDialog alert = new AlertDialog.Builder(getActivity(), getTheme())
				.setTitle(R.string.seconds)
				.setView(createPickerView())
				.setPositiveButton(R.string.start_caps, this)
				.create();
		alert.setCancelable(true);
		alert.setCanceledOnTouchOutside(true);
		// The dialog is shown before tinting because AlertDialog creates its buttons only once
		// shown; before that, getButton returns null.
		alert.show();

		@ColorInt
		int accentColor = ThemeUtils.getThemeColor(getContext(), R.attr.colorAccent);

		// Only a positive button is set, so the negative lookup comes back null and is skipped.
		tintButtons(alert, accentColor);

		return alert;
	}

	/**
	 * Either button may be absent.
	 */
	void tintButtons(AlertDialog alert, @ColorInt int color) {
		Button positive = alert.getButton(Dialog.BUTTON_POSITIVE);
		if (positive != null)
			positive.setTextColor(color);

		Button negative = alert.getButton(Dialog.BUTTON_NEGATIVE);
		if (negative != null)
			negative.setTextColor(color);
	}

	View createPickerView() {

		View pickerView = inflater.inflate(R.layout.fragment_time_picker, null);

		this.numberPicker = (NumberPicker) pickerView.findViewById(R.id.ftp_number_picker);

		configurePicker();

		return pickerView;
	}

	void configurePicker() {
		int seconds = DeckSettings.getTimePickerValue(getActivity());
		// Wrapping lets the wheel move from 300 straight on to 1.
		this.numberPicker.setWrapSelectorWheel(true);
		this.numberPicker.setMinValue(1);
		this.numberPicker.setMaxValue(300);
		this.numberPicker.setValue(seconds);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int selected = getSelectedValue();

		// The value is stored before the listener runs, so the next dialog opens on it.
		DeckSettings.setTimePickerValue(getActivity(), selected);

		this.listener.onValueSelected(selected);

		dismiss();
	}

	int getSelectedValue() {
		return this.numberPicker.getValue();
	}
}
