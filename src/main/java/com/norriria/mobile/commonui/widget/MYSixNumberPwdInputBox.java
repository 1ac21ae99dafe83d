/*
 * A six-digit password field that inflates a layout of six slot views over one edit text, redraws
 * the slots from the edit text's safe text after every change, and saves each completed
 * six-character entry under a rising count. Clicking the layout moves focus to the edit text and
 * shows the safe keyboard. About 100 ms after each text change, both listener kinds get the
 * current count and the editable text. getInputedPwd reads saved entries back, and clearPwd and
 * clearPwdByIndex reset or rewind the count.
 */
package com.norriria.mobile.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MYSixNumberPwdInputBox extends MYBasePwdInputBox {

	public static final int NORMAL = 0x00000010;
	public static final int DARK = 0x00000011;

	private List<ViewGroup> mBlackPointList;
	private MYEditText mEditText;
	private MYLinearLayout mLayout;
	private MYBasePwdInputBox.PWDInputListener2 mPWDInputListener2;
	private PWDInputListener mPWDInputListener;
	private List<View> pwRlList;
	/**
	 * Maps each completion count (1, 2, ...) to the six-character text saved at that point; time
	 * holds the latest count, 0 before any save.
	 */
	private Map<Integer, String> mTimeAndPwdMap = new HashMap<>();
	private int time = 0;
	/**
	 * Read from the bgGroup attribute in the two-argument constructor and stays NORMAL otherwise.
	 */
	private int grouptype = NORMAL;
	private boolean showPassword = false;

	public void setShowPassword(boolean showPassword) {
		this.showPassword = showPassword;
	}

	public interface PWDInputListener {
		void pwdInputed(int times, Editable text);
	}

	private String sixCharPassword;

	/**
	 * The layout is inflated before attributes are read, so the slots exist even if reading fails.
	 * Any exception while reading leaves grouptype at NORMAL, and the TypedArray is recycled in
	 * both cases.
	 */
	public MYSixNumberPwdInputBox(Context context, AttributeSet attrs){
		super(context, attrs);
		sixCharPassword = "";
		init(context);
		TypedArray ta = null;
		try {
			ta = context.obtainStyledAttributes(attrs, R.styleable.sixCharInputBox);
			grouptype = ta.getInt(R.styleable.sixCharInputBox_bgGroup, NORMAL);
		} catch (Exception e) {
		} finally {
			if(ta != null){
				ta.recycle();
			}
		}
		Class<Hack> hackClass = Hack.class;
	}


	public MYSixNumberPwdInputBox(Context context) {
		super(context);
		sixCharPassword = "";
		init(context);
		Class<Hack> hackClass = Hack.class;
	}

	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.my_six_number_pwd_input, this, true);
		setData((MYLinearLayout) view);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	/**
	 * Slot containers are stored in display order, because setPointView treats index i as the i-th
	 * character and expects a TextView at child 0 and a dot view at child 1.
	 */
	protected void setData(MYLinearLayout view){
		mLayout = (MYLinearLayout) view.findViewById(R.id.mini_linSimplePwdComponent);
		pwRlList = new ArrayList<View>();
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_1));
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_2));
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_3));
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_4));
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_5));
		pwRlList.add(view.findViewById(R.id.mini_spwd_rl_6));
		ViewGroup pwIvPoint1 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_1);
		ViewGroup pwIvPoint2 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_2);
		ViewGroup pwIvPoint3 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_3);
		ViewGroup pwIvPoint4 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_4);
		ViewGroup pwIvPoint5 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_5);
		ViewGroup pwIvPoint6 = (ViewGroup) view.findViewById(R.id.mini_spwd_iv_6);
		mBlackPointList = new ArrayList<ViewGroup>();
		mBlackPointList.add(pwIvPoint1);
		mBlackPointList.add(pwIvPoint2);
		mBlackPointList.add(pwIvPoint3);
		mBlackPointList.add(pwIvPoint4);
		mBlackPointList.add(pwIvPoint5);
		mBlackPointList.add(pwIvPoint6);
		mEditText = (MYEditText) view.findViewById(R.id.mini_spwd_input);
		// Below Honeycomb the input view is cast to APSafeEditText and switched to the safe pass
		// keyboard, so the layout's input view must be of that type.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			((APSafeEditText)mEditText).setUseSafePassKeyboard(true, 2);//设置安全键盘
		}
		mLayout.setOnClickListener(new OnClickListener() {

			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onClick(View v) {
				APSafeEditText editText = (APSafeEditText) mEditText;
				// The keyboard's OK state is enabled only when exactly six characters are entered.
				if(editText.getSafeText().toString().length()==6){
					editText.setOnShowEnableOk(true);
				}else{
					editText.setOnShowEnableOk(false);
				}
				// If no child has focus, focus is only requested. If another child has focus, the
				// keyboard opens only once focus has moved. If the edit text already has focus,
				// the keyboard opens at once.
				View focusedIndexView = getFocusedChild();
				if (null==focusedIndexView) {
					mEditText.requestFocus();
				} else if (!focusedIndexView.equals(editText)) {
					editText.requestFocus();
					if (editText.isFocused()) {
						editText.showSafeKeyboard();
					}
				} else {
					editText.showSafeKeyboard();
				}
			}

		});
		mEditText.addTextChangedListener(new TextWatcher() {

			private int preLegnth = 0;

			{
				Class<Hack> hackClass = Hack.class;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The length before the change is compared in afterTextChanged to tell a growing
				// text from a shrinking one.
				preLegnth = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputText = ((APSafeEditText)mEditText).getSafeText().toString();
				sixCharPassword = inputText;
				// For example, going from 3 to 4 characters passes editing as true, so the fourth
				// slot briefly shows the new character when showPassword is set.
				setPointView(sixCharPassword.length(),inputText,preLegnth<sixCharPassword.length());
				// Each return to six characters saves a new entry, so deleting one character and
				// typing it again saves again under the next count.
				if (sixCharPassword.length()==6){
					savePwdToMap();
				}
				// The listeners run 100 ms later and read time and the editable text as they are
				// then, not as they were at the change.
				if (null!= mPWDInputListener2) {
					mEditText.postDelayed(new Runnable() {

						{
							Class<Hack> hackClass = Hack.class;
						}

						@Override
						public void run() {
							mPWDInputListener2.pwdInputed(time, mEditText.getEditableText());
						}
					}, 100);

				}
				if (null!=mPWDInputListener) {
					mEditText.postDelayed(new Runnable() {

						{
							Class<Hack> hackClass = Hack.class;
						}

						@Override
						public void run() {
							mPWDInputListener.pwdInputed(time, mEditText.getEditableText());
						}
					}, 100);

				}
			}

		});

	}

	public MYEditText getInputView() {
		return mEditText;
	}
	/**
	 * Slots 0 to count-1 are shown and the rest hidden. Only the last filled slot, and only while
	 * the text grew with showPassword on, shows its character as text for 500 ms before going back
	 * to the dot.
	 */
	private void setPointView(int count,final String text,boolean editing){
		for (int i = 0;i<mBlackPointList.size();i++) {
			if (i<count) {
				ViewGroup pointView = mBlackPointList.get(i);
				pointView.setVisibility(VISIBLE);
				final TextView content = (TextView) pointView.getChildAt(0);
				final View view = pointView.getChildAt(1);
				if(i==count-1&&editing&&showPassword){
					content.setVisibility(VISIBLE);
					view.setVisibility(GONE);
					content.setText(text.substring(text.length()-1));
					pointView.postDelayed(new Runnable() {
						{
							Class<Hack> hackClass = Hack.class;
						}

						@Override
						public void run() {
							content.setVisibility(GONE);
							view.setVisibility(VISIBLE);
						}
					},500);
				}else {
					content.setVisibility(GONE);
					view.setVisibility(VISIBLE);
				}
			}else {
				mBlackPointList.get(i).setVisibility(GONE);
			}
		}
	}
	public String getInputValue() {
		return sixCharPassword;
	}

	public void addSpwdInputWatcher(TextWatcher textWatcher) {
		mEditText.addTextChangedListener(textWatcher);
	}

	//保存密码
	private void savePwdToMap(){
		// Pre-increment puts the first saved entry under key 1.
		mTimeAndPwdMap.put(++time, ((APSafeEditText)mEditText).getSafeText().toString());
	}

	//获得某次密码输入时输入的密码，time=-1时获得最后一次
	@Override
	public String getInputedPwd(int time){
		// -1 selects the latest count; if nothing was saved, time is 0 and the lookup returns
		// null.
		if (time==-1) {
			time = this.time;
		}
		return mTimeAndPwdMap.get(time);
	}

	public void clearPwd(){
		mTimeAndPwdMap.clear();
		time = 0;
	}

	public void clearPwdByIndex(int index){
		mTimeAndPwdMap.remove(index);
		// Later keys are kept; for example, with entries 1 to 3, clearPwdByIndex(2) removes key 2
		// and sets time to 1, so the next save goes under key 2 again while key 3 remains.
		time = index-1;
	}

	public void clearInput(){
		// Setting empty text runs the watcher added in setData, which redraws the slots and
		// notifies the listeners, while saved entries stay.
		mEditText.setText("");
		mEditText.requestFocus();
		showInputPannel(mEditText);
	}

	@Override
	public MYEditText getEditText() {
		return mEditText;
	}

	public APSafeEditText getSafeEditText() {
		return (APSafeEditText) mEditText;
	}

	public void setPwdText(String text){
		// This runs the same text watcher as typing, so the slots and listeners update the same
		// way.
		mEditText.setText(text);
	}
	/**
	 * Each listener kind has its own field, so setting one does not replace the other, and both
	 * are called after each change.
	 */
	@Override
	public void setPwdInputListener(MYBasePwdInputBox.PWDInputListener2 PWDInputListener){
		this.mPWDInputListener2 = PWDInputListener;
	}
	public void setPwdInputListener(PWDInputListener PWDInputListener){
		this.mPWDInputListener = PWDInputListener;
	}

}
