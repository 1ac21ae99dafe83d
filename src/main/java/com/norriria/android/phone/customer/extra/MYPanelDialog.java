/*
 * Builds a debug and settings panel as a dialog: initData fills the option lists and picks their
 * starting positions from the current config, then initView lays out the rows, so initData must
 * run first. When show_test_panel is true, the panel shows three spinners, debug-only link rows,
 * an exit row and a router widget. Every build shows the info text and a confirm button.
 * Confirming in that mode copies the spinner positions into the index fields, saves the router
 * text on a background thread, and calls close() to write the choices to shared preferences. The
 * exit row does the same writes and then kills the process after one second.
 */
package com.norriria.android.phone.customer.extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;

import com.norriria.android.phone.common.component.util.Nav;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExtViewUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.setting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MYPanelDialog extends Dialog {

    /**
     * Label/value pairs for the info area, filled by setBigText and then flattened into big_text
     * by initData. A HashMap's iteration order is not insertion order, so the order of the lines
     * is not fixed.
     */
    private HashMap<String, String> big_text_map = new HashMap<String, String>();

    /**
     * Text of the info area, one "[ key ]    value" line per map entry, each ending in a newline.
     */
    private String              big_text;

    /**
     * Position in server_list; it stays 2 unless initData finds the current server name or
     * saveSpinnerData reads the spinner.
     */
    private int                 server_index     = 2;

    /**
     * 1 selects "android", which close() saves as disable_uc "1"; 0 selects "uc".
     */
    private int                 webview_index    = 0;

    /**
     * 1 selects "all", which close() saves as allow_all "1"; any other index saves an empty
     * string.
     */
    private int                 allow_index      = 0;

    /**
     * Set only by initData when DefaultConfig.isDebug is true; it gates the spinners, the extra
     * rows and the saving done on confirm.
     */
    private boolean             show_test_panel  = false;

    /**
     * Raw lists that hold String names and are created only when show_test_panel is true, so
     * close() depends on that mode.
     */
    private ArrayList           server_list;

    private ArrayList           webview_list;

    private ArrayList           allowurl_list;

    /**
     * Every spinner that addSpinnerView builds, told apart by its String tag so saveSpinnerData
     * can map it back to an index field.
     */
    private ArrayList<Spinner>  spinners         = new ArrayList<Spinner>();

    private LinearLayout        contentLayout    = null;

    private DialogHelper        mAlertHelper     = null;

    /**
     * initView casts this to Activity for DialogHelper, so the dialog must be built with an
     * Activity context.
     */
    private Context             mContext         = null;

    public MYPanelDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData has to run before initView because the view reads the lists, the selected
        // indexes and big_text.
        super.onCreate(savedInstanceState);
        initData();
        initView(mContext);
    }

    private void initView(final Context context) {

        mAlertHelper = new DialogHelper((Activity) mContext);

        // requestFeature must come before setContentView further down, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Both values are 10dp converted to whole pixels and are reused for every row's padding
        // and text size.
        int padding = dip2px(context, 10);
        int textSize = dip2px(context, 10);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentLayout, params);

        // The rows are added in order from the top: spinners, optional debug links, exit,
        // separator, router widget, with the info area and confirm button after them.
        if (show_test_panel) {
            addSpinnerView(contentLayout, "server.type", server_list, server_index);
            addSpinnerView(contentLayout, "webview.type", webview_list, webview_index);
            addSpinnerView(contentLayout, "allow.urls", allowurl_list, allow_index);

            if (DefaultConfig.isDebug(mContext)) {
                TextView test = new TextView(context);
                test.setTextColor(Color.BLACK);
                test.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                test.setSingleLine(true);
                test.setClickable(true);
                test.setText("[ accout.test ]    >>");
                test.setPadding(padding * 2, padding, padding * 2, padding);
                contentLayout.addView(test, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is dismissed first, so the test activity opens without it on
                        // top.
                        dismiss();
                        test();
                    }
                });

                TextView appcenter1 = new TextView(context);
                appcenter1.setTextColor(Color.BLACK);
                appcenter1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                appcenter1.setSingleLine(true);
                appcenter1.setClickable(true);
                appcenter1.setText("[ appcenter.info ]    >>");
                appcenter1.setPadding(padding * 2, padding, padding * 2, padding);
                contentLayout.addView(appcenter1, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                appcenter1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Nav.to(v.getContext(), "mybank://appcenter/index");
                    }
                });

                TextView appcenter2 = new TextView(context);
                appcenter2.setTextColor(Color.BLACK);
                appcenter2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                appcenter2.setSingleLine(true);
                appcenter2.setClickable(true);
                appcenter2.setText("[ appcenter.check ]    >>");
                appcenter2.setPadding(padding * 2, padding, padding * 2, padding);
                contentLayout.addView(appcenter2, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                appcenter2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Nav.to(v.getContext(), "mybank://appcenter/check");
                    }
                });

            }

            TextView exit = new TextView(context);
            exit.setTextColor(Color.BLACK);
            exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            exit.setSingleLine(true);
            exit.setClickable(true);
            exit.setText("[ exit.app ]    \u70b9\u51fb\u5219\u9000\u51faApp");
            exit.setPadding(padding * 2, padding, padding * 2, padding);
            contentLayout.addView(exit, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveSpinnerData must run before close(), or close() would save the starting
                    // positions rather than the user's choices.
                    dismiss();
                    saveSpinnerData();
                    close();
                    exitApp();
                }
            });

            // One-pixel grey divider between the controls and the router widget.
            View title = new View(context);
            title.setBackgroundColor(Color.GRAY);
            LinearLayout.LayoutParams paramstitle = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            contentLayout.addView(title, paramstitle);

            // The inflated layout must contain a TextView with id sofarouter, which the confirm
            // handler reads with findViewById.
            View routerview = LayoutInflater.from(context).inflate(R.layout.setting_widget_router, null);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(routerview, layoutParams1);
        }

        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        TextView bigText = new TextView(context);
        bigText.setTextColor(Color.BLACK);
        bigText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(context, 10));
        bigText.setSingleLine(false);
        bigText.setClickable(false);
        bigText.setVerticalScrollBarEnabled(true);
        bigText.setScroller(new Scroller(context));
        scrollLayout.addView(bigText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollLayout.setPadding(padding * 2, padding * 2, padding * 2, padding);
        // Info area is 300dp wide and as tall as the parent allows.
        contentLayout.addView(scrollLayout, dip2px(context, 300), LinearLayout.LayoutParams.MATCH_PARENT);
        // big_text was already built by initData, since onCreate calls it first.
        bigText.setText(big_text);

        TextView dismiss = new TextView(context);
        dismiss.setTextColor(Color.parseColor("#00a2ac"));
        dismiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(context, 14));
        dismiss.setText("\u786e\u5b9a");
        dismiss.setClickable(true);
        dismiss.setPadding(padding, padding, padding, padding);
        dismiss.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dip2px(context, 10);
        layoutParams.bottomMargin = dip2px(context, 5);
        layoutParams.rightMargin = dip2px(context, 10);
        contentLayout.addView(dismiss, layoutParams);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside test mode nothing is saved; the button only dismisses.
                if (show_test_panel) {
                    saveSpinnerData();
                    // The text is read on the UI thread into a final local so the Runnable can
                    // capture it, and only the preference write moves off the UI thread.
                    final String sofarouter = ((TextView) contentLayout.findViewById(R.id.sofarouter))
                            .getText().toString();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            Log.d("debug", "sofarouter:" + sofarouter);
                            SharePreferenceUtils.writeDataToSharePreference(getContext(),
                                    "com.norriria.android.phone.config", "sofarouter", sofarouter);
                        }
                    }).start();
                    // close() does not wait for the router write, so the two saves may finish in
                    // either order.
                    close();

                }

                dismiss();
            }
        });

    }

    /**
     * Copies each spinner's current position into the matching index field by tag; a spinner with
     * a null or unknown tag changes nothing.
     */
    private void saveSpinnerData() {
        for (int i = 0; i < spinners.size(); i++) {
            Spinner spinner = spinners.get(i);
            String tag = (String) spinner.getTag();
            if (tag != null && tag.equals("server.type")) {
                server_index = spinner.getSelectedItemPosition();
            }
            if (tag != null && tag.equals("webview.type")) {
                webview_index = spinner.getSelectedItemPosition();
            }
            if (tag != null && tag.equals("allow.urls")) {
                allow_index = spinner.getSelectedItemPosition();
            }

        }
    }

    /**
     * Adds one horizontal row with a "[ tag ]" label and a spinner over data, preselects index,
     * and registers the spinner under tag. index must be a valid position in data.
     */
    private void addSpinnerView(LinearLayout contentLayout, String tag, ArrayList<String> data, int index) {
        Context context = contentLayout.getContext();
        int padding = dip2px(context, 10);
        int textSize = dip2px(context, 10);
        LinearLayout views = new LinearLayout(context);
        views.setOrientation(LinearLayout.HORIZONTAL);
        Spinner spinner = new Spinner(context);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, data);
        // 设置下拉列表的风格 
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        spinner.setAdapter(spinnerAdapter);
        // 设置默认值 
        spinner.setSelection(index, true);

        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // padding and textSize are both 10dp, so using padding as the text size gives the same
        // size as the other rows.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding);
        title.setSingleLine(true);
        title.setText("[ " + tag + " ]    ");

        views.addView(title, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        views.addView(spinner, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        views.setPadding(textSize * 2, textSize, textSize * 2, textSize);
        contentLayout.addView(views, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The tag links this spinner to its index field in saveSpinnerData.
        spinner.setTag(tag);
        spinners.add(spinner);
    }

    private void initData() {

        if (DefaultConfig.isDebug(mContext)) {
          show_test_panel = true;
        }
        if (show_test_panel) {
            server_list = new ArrayList<String>();
            server_list.add("online-server");
            server_list.add("pre-server");
            server_list.add("sit-server");
            server_list.add("stable-server");
            server_list.add("dev-server");
            server_list.add("dev-server-1");
            server_list.add("dev-server-2");
            server_list.add("dev-server-3");
            server_list.add("openssl_pre-server");
            server_list.add("guomi-online-server");
            server_list.add("online-http-server");
            webview_list = new ArrayList<String>();
            webview_list.add("uc");
            webview_list.add("android");

            allowurl_list = new ArrayList<String>();
            allowurl_list.add("limited");
            allowurl_list.add("all");

            Log.i("MYPanelDialog", "MYPanelDialog initData serverType:" + DefaultConfig.getCurrent());
            // Linear search for DefaultConfig.getCurrent(), and the first match wins. For example
            // "dev-server" sets index 4, while a name not in the list leaves the default 2, which
            // is "sit-server".
            for (int i = 0; i < server_list.size(); i++) {
                if (DefaultConfig.getCurrent().equals(server_list.get(i))) {
                    server_index = i;
                    break;
                }
            }

            ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class
                    .getName());
            // Without the service, webview_index and allow_index keep 0. Putting the literal "1"
            // first avoids a null dereference when a key is missing.
            if (configService != null) {
                if ("1".equals(configService.getConfig("disable_uc"))) {
                    webview_index = 1;
                }
                if ("1".equals(configService.getConfig("allow_all"))) {
                    allow_index = 1;
                }
            }
        }

        // The map must be filled before it is flattened below.
        setBigText();

        // Reset to empty so the text only holds the current map. For example, a single entry
        // model="X" yields "[ model ]    X\n".
        big_text = "";

        Set<Entry<String, String>> mapSet = big_text_map.entrySet();
        Iterator<Entry<String, String>> iterator = mapSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapentry = iterator.next();
            String key = mapentry.getKey();
            String val = mapentry.getValue();
            big_text += "[ " + key + " ]    " + val + "\n";
        }
    }

    /**
     * The cast truncates toward zero, so fractional pixel values are dropped.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ExtViewUtil.convertDpToPixel(dpValue, context);
    }

    /**
     * Opens the test activity by class name, so no compile-time reference to it is needed.
     * FLAG_ACTIVITY_NEW_TASK lets the start work even from a context that is not an Activity.
     */
    private void test() {

        Intent intent = new Intent();
        intent.setClassName(mContext, "com.norriria.android.test.TestActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    private void exitApp() {

        // The progress dialog belongs to the host Activity, so it can show after this panel is
        // dismissed.
        mAlertHelper.showProgressDialog("");
        // After 1000 ms on the UI thread: hide progress, release services, kill the process, with
        // System.exit(0) after killProcess.
        contentLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAlertHelper.dismissProgressDialog();
                Log.i("MYPanelDialog", "MYPanelDialog exitApp begin");

                ServiceManager.release();

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 1000);

    }

    /**
     * Saves server_type, disable_uc and allow_all under the same preferences name, and switches
     * the gateway URL to the chosen server. It relies on server_list and webview_list being set,
     * so it is only called in test mode.
     */
    private void close() {

        String serverType = (String) server_list.get(server_index);

        SharePreferenceUtils.writeDataToSharePreference(getContext(), "com.norriria.android.phone.config",
                "server_type", serverType);
        // Applied at once as well as saved, so the new server takes effect in this session too.
        DefaultConfig.switchH2GwUrl(serverType);

        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class
                .getName());
        if (configService != null) {
            configService.clearUpdateTime();
        }

        String webviewType = (String) webview_list.get(webview_index);
        String disable_uc = "0";
        // Only the "android" choice turns into "1". Every other choice, such as "uc", stays "0".
        if ("android".equals(webviewType)) {
            disable_uc = "1";
        }
        String allow_all = "";
        if (allow_index == 1) {
            allow_all = "1";
        }
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "com.norriria.android.phone.config",
                "disable_uc", disable_uc);
        SharePreferenceUtils.writeDataToSharePreference(getContext(), "com.norriria.android.phone.config",
                "allow_all", allow_all);
        Log.i("MYPanelDialog", "MYPanelDialog close serverType:" + serverType);
        Log.i("MYPanelDialog", "MYPanelDialog close disable_uc:" + disable_uc);
        Log.i("MYPanelDialog", "MYPanelDialog close allow_all:" + allow_all);

    }

    /**
     * Fills big_text_map with "p.ver" and "model". "p.ver" is added only when AppCenterService is
     * found; when app "10000" has no info, the value is "null, " followed by the hot-patch flag.
     */
    private void setBigText() {
        AppCenterService app = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class
                .getName());
        if (app != null) {
            AppCenterService.AppInfo appinfo = app.getAppInfo("10000");
            if (appinfo != null) {
                big_text_map.put("p.ver", appinfo.version + ", " + MYPanelFlag.getHotpatchFlag());
            } else {
                big_text_map.put("p.ver", "null" + ", " + MYPanelFlag.getHotpatchFlag());
            }
        }
        // Added whether or not the service exists, so the info area always has at least one line.
        big_text_map.put("model", Build.MODEL);
    }

}
