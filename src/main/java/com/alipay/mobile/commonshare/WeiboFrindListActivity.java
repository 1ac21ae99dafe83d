/*
 * Lets the user pick a Weibo user to mention and returns the chosen name to the caller under
 * user_name. The list starts with pages of 20 friends of the token's uid, loaded through
 * WeiboApi.friends, and the adapter's onMore asks for the next page. hasMore reports whether the
 * last next_cursor was positive. The search button instead runs an atUsers lookup whose results
 * replace the list and stop paging. Both request callbacks build a fresh list and post the change
 * of mFrindInfos to the list view. Tapping an entry sets RESULT_OK and finishes.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.ScrollMoreListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboFrindListActivity extends Activity {

    private APSearchBar                 mSearchBar;
    private ListView                   mFrindListView;
    private FrindListAdapter           mAdapter;
    private View                       mLoadingView;
    /**
     * Entries the adapter shows, by position. They are changed only inside runnables posted to the
     * list view.
     */
    private final List<FrindInfo>      mFrindInfos     = new ArrayList<FrindInfo>();
    /**
     * Cursor sent with the next friends request. It is 0 for the first page and then takes
     * next_cursor from each reply.
     */
    private int                        mCurrentCursor  = 0;
    /**
     * Taken from total_number in each reply and used only for logging.
     */
    private int                        mTotalNumber    = 0;
    /**
     * True before the first reply. It is then set from next_cursor > 0, and set to false by a
     * search.
     */
    private boolean                    mHasMore        = true;
    private WeiboApi                   mWeiboApi;
    private static int                 FRIND_REQUEST_COUNT = 20;
    private static int                 AT_USER_SEARCH_COUNT = 200;
    private Oauth2AccessToken mAuthToken;
    private DialogHelper               mDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.share_weibo_frind_list);
        mSearchBar = (APSearchBar) findViewById(R.id.at_urer_search_bar);
        // Loading footer inflated once; getLoadingView returns this same view every time.
        mLoadingView = LayoutInflater.from(WeiboFrindListActivity.this).inflate(
                R.layout.share_footview_more_loading, null);
        mFrindListView = (ListView) this.findViewById(R.id.frind_list);
        this.mWeiboApi = new WeiboApi();
        this.mAdapter = new FrindListAdapter(this, mFrindListView);
        mFrindListView.setAdapter(mAdapter);
        mFrindListView.setOnItemClickListener(mAdapter);
        // Token passed in by the edit screen. Without it, or without a uid, searchFriends sends
        // nothing and the list stays empty.
        mAuthToken = (Oauth2AccessToken) getIntent().getSerializableExtra("weibo_token");
        mDialogHelper = new DialogHelper(this);

        mSearchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchAtUser();
            }
        });
        // Requests the first page, with cursor 0, straight away.
        this.searchFriends();
    }

    private class FrindListAdapter extends ScrollMoreListAdapter {
        public FrindListAdapter(Context context, ListView listView) {
            super(context, listView);
        }

        @Override
        public int getCount() {
            return mFrindInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mFrindInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected View getLoadingView() {
            return mLoadingView;
        }

        @Override
        protected View getFailView() {
            // Shown after a failed page. A tap takes it away, and the list, still at its end, asks
            // for the page again through onMore.
            View fail = LayoutInflater.from(WeiboFrindListActivity.this).inflate(
                    R.layout.refresh_loading, null);
            fail.findViewById(R.id.framework_pullrefresh_progress).setVisibility(View.GONE);
            ((TextView) fail.findViewById(R.id.framework_pullrefresh_text)).setText("重新加载");
            return fail;
        }

        @Override
        protected boolean hasMore() {
            return mHasMore;
        }

        @Override
        protected void onMore() {
            WeiboFrindListActivity.this.searchFriends();
        }

        @Override
        protected void onRetry() {

        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // The name is set on every call, so a reused row shows the right user.
            FrindInfo frindInfo = mFrindInfos.get(position);
            ViewHold viewHold;
            // Rows are inflated once and reused; the holder kept in the tag saves the view lookups
            // on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(WeiboFrindListActivity.this).inflate(
                        R.layout.share_frind_item_view, null);
                viewHold = new ViewHold();
                viewHold.avatarIV = (ImageView) convertView.findViewById(R.id.avatar_iv);
                viewHold.userNameTV = (TextView) convertView.findViewById(R.id.usename_tv);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            if (frindInfo.avatarUrl == null) {
                viewHold.avatarIV.setVisibility(View.GONE);
            } else {
                viewHold.avatarIV.setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.usename_tv)).setText(frindInfo.frindName);
            return convertView;
        }

        private class ViewHold {
            ImageView avatarIV;
            TextView  userNameTV;
        }

        @Override
        protected void itemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only positions within mFrindInfos return a name; any other position is ignored.
            if (position < getCount()) {
                Intent data = new Intent();
                data.putExtra("user_name", mFrindInfos.get(position).frindName);
                WeiboFrindListActivity.this.setResult(RESULT_OK, data);
                WeiboFrindListActivity.this.finish();
            }
        }

    }

    private void searchFriends() {
        // The uid must be a decimal number, because it is parsed to a long.
        if (mAuthToken !=null && !TextUtils.isEmpty(mAuthToken.getUserId())) {
            // Asks for 20 users starting at mCurrentCursor.
            mWeiboApi.friends(Long.parseLong(mAuthToken.getUserId()), FRIND_REQUEST_COUNT, mCurrentCursor,mAuthToken,new RequestListener() {

                @Override
                public void onException(Exception e) {
                    // Ends the loading state on the list's thread and shows the fail view.
                    mFrindListView.post(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.getMoreFinish(false);
                        }
                    });
                }

                @Override
                public void onComplete(String ret) {
                    // Runs on the request thread, so the page is collected here and appended to the
                    // list's entries on the list's thread.
                    final List<FrindInfo> page = new ArrayList<FrindInfo>();
                    try {
                        JSONObject json = new JSONObject(ret);
                        JSONArray users = json.optJSONArray("users");
                        // next_cursor and total_number are read as strings and then parsed. A
                        // missing key throws JSONException, which skips the users of this reply,
                        // but the posted runnable still ends loading as a success.
                        mCurrentCursor = Integer.parseInt(json.getString("next_cursor"));
                        mTotalNumber = Integer.parseInt(json.getString("total_number"));
                        // For example, next_cursor 40 makes the next page start at 40, while 0
                        // ends paging.
                        mHasMore = mCurrentCursor > 0 ? true : false;
                        Log.i("weibo", mCurrentCursor + ":" + mTotalNumber);
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject user = users.getJSONObject(i);
                            FrindInfo info = new FrindInfo();
                            // optString gives an empty string for a missing field instead of
                            // failing.
                            info.frindName = user.optString("screen_name");
                            info.avatarUrl = user.optString("avatar_large");
                            page.add(info);
                        }
                    } catch (JSONException e) {
                    }
                    mFrindListView.post(new Runnable() {

                        @Override
                        public void run() {
                            mFrindInfos.addAll(page);
                            // Reported as success even when parsing failed, in which case nothing
                            // is added.
                            mAdapter.getMoreFinish(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }
    
    private void searchAtUser(){
        // The search bar's text is sent as typed, even when it is empty.
        String key = mSearchBar.getmSearchBarInputBox().getEditableText().toString();
        // Asks for up to 200 matches.
        mWeiboApi.atUsers(key, AT_USER_SEARCH_COUNT, new RequestListener() {
            
            @Override
            public void onException(Exception e) {
                // The progress dialog is dismissed on both outcomes; an error leaves the list as
                // it was.
                mDialogHelper.dismissProgressDialog();
            }
            
            @Override
            public void onComplete(String ret) {
                mDialogHelper.dismissProgressDialog();
                // The search result replaces the friend pages, and mHasMore is set false so onMore
                // does not append to it. The replacing happens on the list's thread.
                final List<FrindInfo> found = new ArrayList<FrindInfo>();
                mHasMore = false;
                try {
                    // The reply is a bare JSON array whose entries carry nickname. A parse failure
                    // partway through keeps the entries read so far.
                    JSONArray users = new JSONArray(ret);
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        FrindInfo info = new FrindInfo();
                        info.frindName = user.optString("nickname");
                        // Search results carry no avatar.
                        info.avatarUrl = null;
                        found.add(info);
                    }
                } catch (JSONException e) {
                }
                mFrindListView.post(new Runnable() {

                    @Override
                    public void run() {
                        mFrindInfos.clear();
                        mFrindInfos.addAll(found);
                        mAdapter.getMoreFinish(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        
    }

    /**
     * One list entry: the name sent back when the entry is tapped, and an avatar URL.
     */
    private class FrindInfo {
        String frindName = null;
        String avatarUrl = null;
    }
}
