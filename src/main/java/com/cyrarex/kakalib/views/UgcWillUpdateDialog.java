/*
 * Dialog fragment that shows the code passed to newInstance. The code travels through the argument
 * bundle under "code". onCreateView reads it back, inflates the layout and sets the barCode text
 * to the label string, then ": ", then the code.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.norriria.android.phone.common.scancode.R;

public class UgcWillUpdateDialog extends KaDialogFragment {

	private String mCode;

	public static UgcWillUpdateDialog newInstance(String code) {
		UgcWillUpdateDialog f = new UgcWillUpdateDialog();

		// Supply the code as an argument.
		Bundle args = new Bundle();
		args.putString("code", code);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reading from the arguments survives the fragment being recreated, but getArguments is
		// null unless the instance came from newInstance.
		mCode = getArguments().getString("code");
		// Each resource id here comes from KakaLibResourceUtil, given a resource name and a
		// compiled id as its last argument.
		View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),"kakalib_dialog_ugc_will_update",R.layout.kakalib_dialog_ugc_will_update),container,false);
		TextView textViewBar = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),"barCode",R.id.barCode));
		textViewBar.setText(getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(),"kakalib_ugc_bar",R.string.kakalib_ugc_bar))+": "+mCode);
		return view;
	}

}
