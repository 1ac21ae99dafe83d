/*
 * Runs one poster scan at a time: decodePoster saves the JPEG bytes to the app files directory and
 * extracts a feature string on a background task, which then posts it as form data to a remote API
 * and parses the JSON reply into a KakaLibScanningModel. The inScaning and hasStop flags are
 * shared between the UI thread and that task: inScaning rejects a new scan until the outcome is
 * handled, and hasStop, set when the loading dialog is cancelled, makes the task drop its work and
 * report failure. On success the model is passed to KakaLibPosterScanningResActivity; otherwise a
 * not-match dialog is shown, and the callback hears which happened. The static request and parsing
 * helpers need no instance.
 */
package com.cyrarex.kakalib.posterscanning;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.TaoApiRequest;

import com.cyrarex.kaka.posterscanning.KakaPosterScanningEngine;
import com.cyrarex.kakalib.api.KakaLibMTopParserHelper;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.IKaDialogCallback;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibPosterNotMatchDialogFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KakaLibPosterDecodeManager {

    public static final String POSTER_INFO_TAOBAO_API = "mtop.etao.kaka.poster.search";
    /**
     * File name under getFilesDir holding the latest poster image; each scan replaces it.
     */
    public static final String PosterBgName = "postBg.jpg";
    public static final int KAKALIB_ACTIVITY_RESULT_CODE = 19;
    private static final String mtopApi = "https://api.m.taobao.com/rest/api3.do";
    /**
     * Shared by all instances and created lazily by getAsyncTaskExecInterface on first use.
     */
    private static AsyncTaskExecInterface taskExec;
    /**
     * Activity used for dialogs, the files directory and starting the result screen.
     */
    private FragmentActivity context;
    ;
    /**
     * Last loading dialog shown; when null, dismissLoadingDialog looks it up by the tag
     * "loadding".
     */
    private KakaLibLoadingDialogFragment kakaLibLoadingDialogFragment;
    //\u53ea\u80fd\u542f\u52a8\u4e00\u4e2a\u6392\u9664\u5b9a\u4f4d
    private boolean inScaning;
    ;
    /**
     * Set when the loading dialog is cancelled and reset to false at each new scan; checked before
     * and after decoding and in onPostExecute.
     */
    private boolean hasStop;
    ;
    /**
     * May be null; every use is guarded.
     */
    private KakaLibPosterCallback mCallback;

    public KakaLibPosterDecodeManager(FragmentActivity context, KakaLibPosterCallback callback) {
        this.context = context;
        mCallback = callback;
    }

    private static AsyncTaskExecInterface getAsyncTaskExecInterface() {
        if (taskExec == null) {
            taskExec = new AsyncTaskExecManager().build();
        }
        return taskExec;
    }

    ;

    /**
     * A null task is ignored.
     */
    private void decode(DefaultDecodeTask<?> decodeTask) {
        if (decodeTask != null) {
            getAsyncTaskExecInterface().execute(decodeTask);
        }
    }

    /**
     * \u89e3\u6790\u5b9d\u8d1d\u6d77\u62a5\u56fe\u7247
     */
    public boolean decodePoster(final byte[] jpgstream, final int imgWidth, final int imgHeight) {
        // The flags are set and the dialog shown before the task is queued, so a cancel during
        // decoding is seen by the task.
        if (!inScaning) {
            inScaning = true;
            hasStop = false;
            showLoadingDialog();
            decode(new DefaultDecodeTask<String>() {
                @Override
                public String decode() {
                    //save img to the app files dir
                    File postBackground = new File(context.getFilesDir().getPath(), PosterBgName);
                    if (postBackground.exists() && postBackground.isFile()) {
                        //delete old file
                        postBackground.delete();
                    }
                    KaKaLibUtils.saveFile(jpgstream, postBackground);
                    //decode
                    return KakaPosterScanningEngine.getPosterFeature(jpgstream, imgWidth, imgHeight);
                }
            });

            // True means the task was queued, not that a poster matched.
            return true;
        }
        return false;

    }

    private void showLoadingDialog() {
        if (context != null) {
            // A new dialog per scan; cancelling it only sets hasStop, so the task still finishes
            // and onPostExecute then reports failure.
            kakaLibLoadingDialogFragment = KakaLibLoadingDialogFragment.newInstance();
            kakaLibLoadingDialogFragment.setKaCallback(new IKaDialogCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                    //loading\u53d6\u6d88
                    hasStop = true;
                }
            });
            kakaLibLoadingDialogFragment.show(context.getSupportFragmentManager(), "loadding");
        }
    }

    private void dismissLoadingDialog() {
        if (context != null) {
            if (kakaLibLoadingDialogFragment == null) {
                // Looked up by the same tag that showLoadingDialog passes to show.
                kakaLibLoadingDialogFragment = (KakaLibLoadingDialogFragment) context.getSupportFragmentManager().findFragmentByTag("loadding");
            }
            if (kakaLibLoadingDialogFragment != null) {
                // dismissAllowingStateLoss avoids an exception when the activity state has already
                // been saved.
                kakaLibLoadingDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    private void showPosterNotMatchDialog() {
        // inScaning is cleared before the dialog appears, so a new scan may start while it is
        // still showing.
        inScaning = false;
        dismissLoadingDialog();
        if (context != null) {
            final KakaLibPosterNotMatchDialogFragment posterNotMatchDialogFragment = KakaLibPosterNotMatchDialogFragment.newInstance();
            posterNotMatchDialogFragment.setKaCallback(new IKaDialogCallback() {
                @Override
                public void onDismiss() {
                    if (mCallback != null) {
                        // Failure is reported only when the not-match dialog is dismissed.
                        mCallback.posterScanFailed();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            context.getSupportFragmentManager().beginTransaction().add(posterNotMatchDialogFragment, "PosterNotMath").commitAllowingStateLoss();
        }
    }

    /**
     * Blocking call, made from doInBackground; sends imgId as the "content" parameter and returns
     * null when the body is too short or the reply cannot be parsed.
     */
    public static KakaLibScanningModel syncGetPostMessage(Context context,String imgId){
        TaoApiRequest kakaRequest = KakaLibMTopParserHelper.getCommonApiRequest(context,POSTER_INFO_TAOBAO_API,"1.0");
        kakaRequest.addDataParam("content", imgId);

        ApiProperty prop = new ApiProperty();

        // The form body is the query string of the URL the request would produce.
        byte[] bodybytes = generatePostByte(kakaRequest, KakaLibMTopParserHelper.MTOP_API3BASE);
        KakaLibScanningModel kakaLibScanningModel = null;
        // A body of one byte or fewer sends no request and returns null.
        if( null != bodybytes && bodybytes.length > 1 ){
            prop.setPost(true);
            prop.setPostData( bodybytes );
            Map<String, String> header = new HashMap<String, String>();
            header.put( "Content-Type", "application/x-www-form-urlencoded; charset=utf-8" );
            prop.setConnectionHeader( header );

            KakaLibLog.Logd("_p","sync req start...");
//通过mtop\u62ff\u53d6\u4fe1\u606f
            ApiResult result = ApiRequestMgr.getInstance().syncConnect(mtopApi,prop);
            kakaLibScanningModel = parsePosterApiResult(result);
        }
        return kakaLibScanningModel;
    }

    public static byte[] generatePostByte(TaoApiRequest request, String apiBase) {
        String url = request.generalRequestUrl(apiBase);
        // Everything after the first "?" becomes the body; for "h/x?a=1&b=2" that is "a=1&b=2",
        // and with no "?" indexOf gives -1 so the whole URL is used.
        String paramStr = url.substring(url.indexOf("?") + 1);
        byte[] ret_bu = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            ret_bu = paramStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return ret_bu;
    }

    /**
     * Returns null for a null or empty reply, an unsuccessful response, missing data, a missing
     * "card", or any error while reading card fields.
     */
    public static KakaLibScanningModel parsePosterApiResult(ApiResult result){
        String strRet = null;
        KakaLibScanningModel model = null;
        try {
            if (result == null || result.bytedata == null || result.bytedata.length < 1) {
                return null;
            }

            strRet = new String(result.bytedata, "UTF-8");
        } catch (UnsupportedEncodingException el) {
            KakaLibLog.Logd("cm_", "err: " + el.toString());
            return model;
        }catch (Exception e){
            strRet = null;
        }
        KakaLibLog.Logd("_p", "poster req resp str: " + strRet);

        ApiResponse resp = new ApiResponse();
        resp = resp.parseResult(strRet);

        if (!resp.success || resp.data == null) {
            return null;
        }

        try {

            KakaLibScanningModel result_data = null;
            try {
                // Without a "card" key result_data stays null and null is returned.
                if (!resp.data.isNull("card")) {
                    KakaLibLog.Logd("_p", "starting to parse poster scanning json");
                    JSONObject jocard = resp.data.getJSONObject("card");
                    JSONObject content;
                    JSONArray jaaction;
                    int action_count, pic_count;

                    result_data = new KakaLibScanningModel();

                    // The whole data object is kept as JSON text next to the parsed fields.
                    result_data.shouldUnzipFromJson = false;
                    result_data.json = resp.data.toString();

                    result_data.cardNumber = jocard.getInt("cardNo");
                    // The card's "content" value is a string holding JSON, so it is parsed a
                    // second time.
                    content = new JSONObject(jocard.getString("content"));
                    result_data.imgId = content.getString("imgId");
                    result_data.title = content.getString("title");

                    // actionList stays null when the key is absent or null.
                    if (!content.isNull("actionList")) {
                        result_data.actionList = new ArrayList<KakaLibScanningActionModel>();
                        jaaction = content.getJSONArray("actionList");

                        action_count = jaaction.length();

                        //action item
                        for (short aium = 0; aium < action_count; aium++) {
                            // Null array slots are skipped, so the list can be shorter than the
                            // array.
                            if (!jaaction.isNull(aium)) {
                                JSONObject joactionItem = jaaction.getJSONObject(aium);
                                KakaLibScanningActionModel actionModel = new KakaLibScanningActionModel();
                                //parse
                                actionModel.cycle = joactionItem.getInt("cycle");
                                actionModel.time = joactionItem.getLong("time");
                                actionModel.delay = joactionItem.getLong("delay");
                                actionModel.x = joactionItem.getInt("x");
                                actionModel.y = joactionItem.getInt("y");

                                if (!joactionItem.isNull("pics")) {
                                    //pic
                                    JSONArray japics = joactionItem.getJSONArray("pics");
                                    actionModel.picUriList = new ArrayList<String>();
                                    pic_count = japics.length();

                                    for (short pm = 0; pm < pic_count; pm++) {
                                        if (!japics.isNull(pm)) {
                                            actionModel.picUriList.add(japics.getString(pm));

                                            KakaLibLog.Logd("_p", String.format("action pic uri: %1$s", japics.getString(pm)));
                                        }
                                    }

                                }

                                //stitle and action
                                actionModel.actionStr = joactionItem.getString("action");
                                // An action string of length 0 or 1 leaves both type and content
                                // null.
                                if (actionModel.actionStr == null || actionModel.actionStr.length() <= 1) {
                                    actionModel.actionContent = null;
                                    actionModel.actionType = null;
                                } else {
                                    // Splits at the first colon: "open:a:b" gives type "open" and
                                    // content "a:b"; with no colon substring(0, -1) throws and the
                                    // catch below discards the whole model.
                                    int actionFirstColIdx = actionModel.actionStr.indexOf(":");
                                    actionModel.actionType = actionModel.actionStr.substring(0, actionFirstColIdx);
                                    actionModel.actionContent = actionModel.actionStr.substring(actionFirstColIdx + 1, actionModel.actionStr.length());

                                    KakaLibLog.Logd("_p", String.format("actiont type: %1$s content: %2$s", actionModel.actionType, actionModel.actionContent));
                                }

                                // titColor is optional; when absent titleColor keeps its default.
                                if (!joactionItem.isNull("titColor")) {
                                    actionModel.titleColor = joactionItem.getInt("titColor");
                                }

                                //append to result model
                                result_data.actionList.add(actionModel);
                            }
                        }
                    }

                }

            } catch (JSONException e) {
                // Any JSON error discards the whole model, including actions already parsed.
                result_data = null;
            } catch (Exception e) {
                result_data = null;
            }
            if (result_data != null) {
                model = result_data;
            }
        } finally {

        }
        return model;
    }

    public interface KakaLibPosterCallback {
        public void posterScanFailed();

        public void posterScanResultPageHasStart();
    }

    /**
     * decode runs on the background thread and its result is cast to String before lookup, so
     * subclasses must return a String; the task reads and writes the outer instance's flags.
     */
    private abstract class DefaultDecodeTask<T> extends AsyncTask<Void, Exception, KakaLibScanningModel> {
        final private static String TAG = "DefaultDecodeTask";

        public abstract T decode();

        @Override
        protected KakaLibScanningModel doInBackground(Void... params) {
            try {
                // Skips decoding when the user cancelled before the task started.
                if (hasStop) {
                    return null;
                }
                T content = decode();
                //do some check
                if (hasStop) {
                    return null;
                }
                if (content != null) {
                    // isCancelled is only true after AsyncTask.cancel is called on this task.
                    if (isCancelled()) {
                        return null;
                    }
                    //query the poster info for the decoded feature
                    return syncGetPostMessage(context,(String)content);

                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any exception yields null, which leads to the not-match dialog unless the scan
                // was stopped.
                return null;
            }

        }

        @Override
        protected void onProgressUpdate(Exception... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(KakaLibScanningModel s) {
            super.onPostExecute(s);
            // A user-cancelled scan reports failure directly and shows no not-match dialog.
            if (hasStop) {
                if (mCallback != null) {
                    mCallback.posterScanFailed();
                }
                dismissLoadingDialog();
                //reset
                inScaning = false;

            } else {
                if (null == s) {
                    // showPosterNotMatchDialog itself clears inScaning and dismisses the loading
                    // dialog.
                    showPosterNotMatchDialog();
                } else {
                    //reset
                    dismissLoadingDialog();
                    inScaning = false;
                    //go to result page
                    Intent i = new Intent(context, KakaLibPosterScanningResActivity.class);
                    // putExtra accepts the model only because it is Serializable or Parcelable;
                    // the result activity reads it under this key.
                    i.putExtra("kakaPosterScanningModel", s);
                    context.startActivity(i);
                    if (mCallback != null) {
                        // Called after startActivity returns, so the result page has been
                        // requested but may not be visible yet.
                        mCallback.posterScanResultPageHasStart();
                    }
                }
            }

        }
    }

}
