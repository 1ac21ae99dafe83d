package com.norriria.android.phone.common.component.process;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.util.BackgroundExecutor;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.EmailService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

/**
 * AbsSendEmail Activity
 */
public abstract class AbsSendEmailActivity extends CustomActivity {

    private static final String SCHEME_BIND_EMAIL = "mybank://setting/emailManage";

    protected MYTextView mEmailHint;
    protected MYTextView mEmailBottomHint;
    protected MYTextView mEmailBox;
    protected MYButton mButtonSend;
    protected MYButton mButtonSet;
    protected SimpleDraweeView mCardView;
    protected MYTitleBar mTitleBar;
    /**
     * Label of the set button as given by the layout.
     */
    private CharSequence mButtonSetText;

    protected String mEmailAddress = "";
    /**
     * Set when leaving for the email manage page so the address is fetched again on return.
     */
    protected boolean mNeedRefresh = false; //whether need refresh on resume，true need refresh
    /**
     * Created with the activity on the main thread, so posted runnables run there.
     */
    private final Handler mHandler = new Handler();


    /**
     * onCreate
     * @param savedInstanceState data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_send_email);

        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getTitleBarTitle());

        mEmailHint = (MYTextView) findViewById(R.id.send_email_hint);
        mEmailBottomHint = (MYTextView) findViewById(R.id.send_email_bottom_tip_textview);
        mEmailBox = (MYTextView) findViewById(R.id.send_email_email);
        mButtonSend = (MYButton) findViewById(R.id.send_email_button_send);
        mButtonSet = (MYButton) findViewById(R.id.send_email_button_set_email);
        mButtonSetText = mButtonSet.getText();
        mCardView = (SimpleDraweeView) findViewById(R.id.mycardview);
        mCardView.setImageURI(Uri.parse("res://com.norriria.android.phone/" + R.drawable.inset_send_mail));

        // Views are bound before checkParam, so a subclass may use them there. The fetch starts
        // only for valid parameters.
        if (!checkParam()) {
            finish();
            return;
        }

        getEmailBackground();
    }

    /**
     * Shows progress on the UI thread, then fetches off it. dealGetEmailResult hides the progress.
     */
    private void getEmailBackground() {
        showProgress(true);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getEmail();
            }
        });
    }

    /**
     * boolean checkParam. Check whether the passed parameters are correct
     * @return boolean Return whether the parameters are correct, true correct, false incorrect
     */
    protected abstract boolean checkParam();

    /**
     * get E-mail address
     */
    protected void getEmail() {
        EmailService emailService = (EmailService) ServiceManager.findServiceByInterface(EmailService.class.getName());
        emailService.getEmail(new EmailService.EmailServiceCallback() {
            @Override
            public void onResult(final boolean hasNetWorkError, final boolean success, final String email) {
                // The callback thread is unknown, so view updates are posted to the main-thread
                // handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dealGetEmailResult(hasNetWorkError, success, email);
                    }
                });
            }
        });
    }

    /**
     * deal with the result of getting Email
     *
     * @param hasNetWorkError whether there is a network error
     * @param success         whether an email address was got
     * @param email           the email address got
     */
    protected void dealGetEmailResult(boolean hasNetWorkError, boolean success, String email) {
        // Network error takes priority. Otherwise, no success means no address is bound yet.
        showProgress(false);
        if (hasNetWorkError) {
            //network error, setting network error view
            setNetErrorView();
        } else {
            if (!success) {
                //Not bound before, need bind view
                setNeedBindEmailView();
            } else {
                //Successfully got, displays the address view
                setGetSuccessView(email);
            }
        }
    }

    /**
     * Set the Email to get success view
     *
     * @param email get a successful email address
     */
    protected void setGetSuccessView(String email) {
        mButtonSend.setVisibility(View.VISIBLE);
        mButtonSet.setVisibility(View.GONE);
        mEmailBottomHint.setVisibility(View.VISIBLE);
        mEmailBox.setVisibility(View.VISIBLE);

        mButtonSend.setText(getString(R.string.email_send));
        mEmailHint.setText(getResources().getString(R.string.email_input_hint));

        // The send button reads mEmailAddress at click time, so field and box must change
        // together.
        mEmailAddress = email;
        mEmailBox.setText(email);   //sync mEmailAddress mEmailBox

        // setOnClickListener replaces any previous listener, so repeated refreshes do not stack
        // handlers.
        mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSendEmailTask(mEmailAddress);
            }
        });

        mEmailBottomHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToEmailManage();
            }
        });
    }

    /**
     * The parameter is the currently shown address.
     */
    protected abstract void startSendEmailTask(String emailAddress);

    private void navToEmailManage() {
        // The email parameter is added only when an address is known.
        if (TextUtils.isEmpty(mEmailAddress)) {
            Nav.from(getApplicationContext()).toUri(NavUri.scheme("mybank").host("setting").path("emailManage"));
        } else {
            Nav.from(getApplicationContext()).toUri(NavUri.scheme("mybank").host("setting").path("emailManage").param("email", mEmailAddress));
        }
        mNeedRefresh = true;
    }

    /**
     * set need bind email view
     */
    protected void setNeedBindEmailView() {
        mButtonSend.setVisibility(View.GONE);
        mButtonSet.setVisibility(View.VISIBLE);
        mEmailBottomHint.setVisibility(View.GONE);
        mEmailBox.setVisibility(View.GONE);

        mButtonSet.setText(mButtonSetText);
        mEmailHint.setText(getResources().getString(R.string.email_input_desc));
        mButtonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToEmailManage();
            }
        });
    }

    /**
     * Get the Email address again when returning from the email manage page
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared so later resumes do not refetch.
        if (mNeedRefresh) {
            getEmailBackground();
            mNeedRefresh = false;
        }
    }

    /**
     * set network error view
     */
    protected void setNetErrorView() {
        mButtonSend.setVisibility(View.GONE);
        mButtonSet.setVisibility(View.VISIBLE);
        mEmailBottomHint.setVisibility(View.GONE);
        mEmailBox.setVisibility(View.GONE);

        mButtonSet.setText("重新获取");
        mEmailHint.setText(getString(R.string.email_neterror_get_hint));
        mButtonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmailBackground();
            }
        });
    }

    /**
     * get title bar title
     * @return tile
     */
    protected String getTitleBarTitle() {
        return this.getResources().getString(R.string.send_email_title);
    }

    /**
     * override onDataSuccess
     * @param actionType actionType
     * @param data data
     */
    @Override
    public void onDataSuccess(int actionType, Object data) {
        // Every action type is treated as a successful send.
        showCustomToast(getString(R.string.send_email_success));
        finish();
    }

    /**
     * get E-mail Address
     * @return E-mail Address
     */
    public String getEmailAddress() {
        return mEmailAddress;
    }
}
