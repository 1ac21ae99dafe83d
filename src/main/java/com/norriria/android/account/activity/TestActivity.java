/*
 * Builds, in code, a scrollable column of buttons that each start one account, login or signing
 * flow when tapped. Most buttons navigate through Nav to an in-app route, some with a Bundle of
 * extras. Others subscribe to a facade's Observable and then open the URL it emits or finish the
 * activity when it emits or fails. The buttons share no state, and each click builds its own
 * request objects.
 */
package com.norriria.android.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.account.facade.SignAlipayFacade;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;

import java.net.URLEncoder;

import rx.functions.Action1;

public class TestActivity extends CustomFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ScrollView holds only the vertical LinearLayout, because a ScrollView takes a single
        // direct child. Every button goes into that inner layout, so the list scrolls once it is
        // taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);

        Button b0 = new Button(this);
        b0.setText("支付宝授权登录");
        b0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new facade is built on each click and the URL arrives asynchronously in
                // call(). A failure goes to the mDefaultOnError handler, which is not declared in
                // this class, and not to the success branch.
                new AuthLoginFacade(TestActivity.this).getAuthLoginUrl(getApplicationContext()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Picks how the login URL is opened: if the checked package is installed,
                        // the URL goes to it as a custom-scheme deep link, otherwise it opens in
                        // the in-app web container.
                        if (AppUtils.isPkgInstalled(getApplicationContext(), "com.eg.android.AlipayGphone")) {
                            try {
                                Intent intent = new Intent();
                                // URLEncoder percent-encodes the login URL so that its own ?, &
                                // and = characters stay inside the url parameter and do not split
                                // the outer query. The encoding exception and any failure to start
                                // the activity, such as no app handling the scheme, are swallowed,
                                // and the tap then does nothing.
                                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(s, "UTF-8")));
                                startActivity(intent);
                            } catch (Exception e) {
                                // ignore
                            }

                        } else {
                            // The web container is found by its interface name in ServiceManager,
                            // and the URL reaches it as the "url" entry of the Bundle.
                            H5AppService h5AppService = ServiceManager.findServiceByInterface(H5AppService.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("url", s);
                            h5AppService.openUrl(TestActivity.this, bundle);
                        }
                    }
                }, mDefaultOnError);
            }
        });
        // Each button spans the full width of the layout and is only as tall as its text needs.
        linearLayout.addView(b0, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b1 = new Button(this);
        b1.setText("支付宝内置授权登录");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the same login URL as the first button, but always opens it in the
                // in-app web container without checking for the installed package.
                new AuthLoginFacade(TestActivity.this).getAuthLoginUrl(getApplicationContext()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        H5AppService h5AppService = ServiceManager.findServiceByInterface(H5AppService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", s);
                        h5AppService.openUrl(TestActivity.this, bundle);
                    }
                }, mDefaultOnError);
            }
        });
        linearLayout.addView(b1, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b2 = new Button(this);
        b2.setText("L2");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is assembled from separate scheme, host and path parts rather than
                // written as one literal string, and no extras are sent.
                Nav.from(TestActivity.this).toUri(NavUri.scheme("mybank").host("account").path("/active"));
            }
        });
        linearLayout.addView(b2, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b3 = new Button(this);
        b3.setText("L3");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras sent with the home route: an "open" flag plus fixed card number and user
                // id strings.
                Bundle bundle = new Bundle();
                bundle.putBoolean("open", true);
                bundle.putString("cardNo", "88888888888888");
                bundle.putString("alipayUserId", "2088000000000001");
                // v.getContext() is this activity, since the button was created with it.
                Nav.from(v.getContext()).withExtras(bundle).toUri(NavUri.scheme("mybank").host("home").path("index"));
            }
        });
        linearLayout.addView(b3, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b4 = new Button(this);
        b4.setText("证件宝");
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Starts an activity by its fully qualified class name given as a string, so
                // startActivity throws ActivityNotFoundException at tap time if no such activity
                // is declared.
                intent.setClassName(TestActivity.this, "com.alipay.android.phone.falcon.idcard.FalconAlbumImageActivity");
                startActivity(intent);
            }
        });
        linearLayout.addView(b4, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b5 = new Button(this);
        b5.setText("alipay");
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A boolean extra rides along with the bind route, which is given as a literal URI
                // string.
                bundle.putBoolean("bindAlipayShowBankNo", true);
                Nav.from(v.getContext()).withExtras(bundle).toUri("mybank://account/bindAlipay");
            }
        });
        linearLayout.addView(b5, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b6 = new Button(this);
        b6.setText("progress");
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the VerifyIdentityEngine singleton on the click thread and shows the
                // string it returns in a long toast.
                String info = VerifyIdentityEngine.getInstance(getApplicationContext()).getBioInfo();
                toast(info, Toast.LENGTH_LONG);
            }
        });
        linearLayout.addView(b6, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b7 = new Button(this);
        b7.setText("bindAlipayVerifyInput");
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain route navigation with no extras. The next two buttons follow the same
                // pattern with other paths.
                Nav.from(v.getContext()).toUri("mybank://account/bindAlipayVerifyInput");
            }
        });
        linearLayout.addView(b7, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b8 = new Button(this);
        b8.setText("bindAlipaySuccess");
        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri("mybank://account/bindAlipaySuccess");
            }
        });
        linearLayout.addView(b8, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b9 = new Button(this);
        b9.setText("L3ToL4");
        b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri("mybank://account/L3ToL4");
            }
        });
        linearLayout.addView(b9, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b10 = new Button(this);
        b10.setText("支付宝快捷签约");
        b10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The empty Bundle is passed as the signing arguments. The success and error
                // callbacks both call finish(), so the screen closes whatever the outcome.
                new SignAlipayFacade(TestActivity.this).signAlipay(TestActivity.this, bundle).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finish();
                    }
                });
            }
        });
        linearLayout.addView(b10, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        Button b11 = new Button(this);
        b11.setText("支付宝快捷签约（免登）");
        b11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The role id comes from the account info held by LoginService.
                LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
                String roleId = loginService.getAccountInfo().getRoleId();
                bundle.putString("alipayUserId", "2088000000000001");
                bundle.putString("roleId", roleId);
                // This overload takes the user id string directly instead of a Bundle. As with the
                // previous button, either outcome finishes the activity.
                new SignAlipayFacade(TestActivity.this).signAlipay(TestActivity.this, "2088000000000001").subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finish();
                    }
                });
            }
        });
        linearLayout.addView(b11, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // setContentView runs last, after every button is attached, and the ScrollView fills the
        // window in both directions.
        setContentView(scrollView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
