/*
 * Dialog fragment whose onCreateDialog returns DialogFragment's default dialog unchanged.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ChoiceCityFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}
}
