/*
 * Shows the signed-in user's paged message list (letterType "2") and a separate announcement bar
 * driven by the getDbsx reply. On resume or refresh with nothing loaded, it first reads a cached
 * page synchronously and then asks the server. Server replies arrive by request code in
 * onDataSuccess, onDataError or onRpcException and end in handleResult or handleRpcError. Those
 * methods replace the list for page 1 or append later pages, then switch between list, loading
 * view and tip view. Ids of tapped messages are kept as comma-joined text in preferences,
 * reapplied to cached letters, and wiped once a fresh first page arrives.
 */
package com.norriria.android.phone.servicehall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.android.phone.servicehall.R;
import com.norriria.android.phone.servicehall.adapter.MessageListAdapter;
import com.norriria.android.phone.servicehall.biz.LetterManagerBizImpl;
import com.norriria.android.phone.servicehall.dialog.OperationPupopWindow;
import com.norriria.android.phone.servicehall.model.MessageItem;
import com.norriria.android.phone.servicehall.util.HallLog;
import com.norriria.bkmycfg.common.service.control.Letter;
import com.norriria.bkmycfg.common.service.gw.LetterManagerFacade;
import com.norriria.bkmycfg.common.service.reponse.model.LetterResponse;
import com.norriria.bkmycfg.common.service.request.model.LetterRequest;
import com.norriria.bkmycfg.common.service.request.model.LetterUpdateRequest;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.commonui.widget.MYAnnouncementView;
import com.norriria.mobile.commonui.widget.MYDefaultPullRefreshOverView;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYLoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MessageListFragment
 * @Description: 消息模块
 */
public class MessageListFragment extends CustomFragment {

	protected MYListView mListView;
	private MessageListAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; every change below is made in place and followed by
	 * notifyDataSetChanged so the list view stays in step.
	 */
	private List<MessageItem> mMessages;
	protected MYFlowTipView mFlowTipView;
	protected MYLoadingView mLoadingView;
	protected SwipeRefreshLayout mPullRefreshView;
	private MYDefaultPullRefreshOverView mDefaultPullRefreshOverView;
	protected MYAnnouncementView mAnnouncementView;
	/**
	 * Next page to fetch. It starts at 1, is reset to 1 by pull-to-refresh, and is advanced in
	 * handleResult only after a full page arrives.
	 */
	private int mPageIndex = PAGE_INDEX_FRIST_PAGE;
	private boolean mIsFirstIn = false;
	/**
	 * Target from the last getDbsx reply, read when the announcement is tapped; onJump may rewrite
	 * it in place.
	 */
	private String mReminderScheme;

	/**
	 * Request codes tell the async replies apart in onDataSuccess, onDataError and onRpcException.
	 */
	private static final int REQUEST_CODE_GET_DBSX = 17;
	private static final int REQUEST_CODE_READ_MESSAGE = 18;
	private static final int REQUEST_CODE_GET_LETTERS = 19;

	private static final int PAGE_INDEX_FRIST_PAGE = 1;

	/**
	 * Set from outside through setSelected; handleResult shows its error toast only while this is
	 * true.
	 */
	private boolean mIsTabSelected = true; // 是否tab 选中

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_message_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (MYListView) view.findViewById(R.id.fragment_message_list_view);
		mFlowTipView = (MYFlowTipView) view.findViewById(R.id.fragment_message_list_flowtipview);
		mLoadingView = (MYLoadingView) view.findViewById(R.id.fragment_message_list_linearlayout_loading_view);
		mPullRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.fragment_message_list_pull_refresh_container);
		mAnnouncementView = (MYAnnouncementView) view.findViewById(R.id.fragment_message_list_announcement_view);
		// init must run after every view above is found, since initView and initData dereference
		// them straight away.
		init();
	}

	protected void init() {
		initView();
		initData();
	}

	@Override
	protected void initView() {

		mFlowTipView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mLoadingView.setLoadingTextVisibility(true);
		mDefaultPullRefreshOverView = (MYDefaultPullRefreshOverView) LayoutInflater.from(getActivity())
				.inflate(R.layout.my_framework_pullrefresh_overview, null);
		mPullRefreshView.setEnabled(true);
		// 设置刷新色
		mPullRefreshView.setColorSchemeResources(R.color.color_main);
		mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Back to page 1 so handleResult replaces the list instead of appending to it.
				mPageIndex = PAGE_INDEX_FRIST_PAGE;
				requestMessage(false);
				requestDataEx(REQUEST_CODE_GET_DBSX, LetterManagerFacade.class, "getDbsx", false);
			}
		});

	}

	private void showRefreshView(boolean isShow) {
		mPullRefreshView.setRefreshing(isShow);
	}

	@Override
	protected void initData() {
		super.initData();
		mMessages = new ArrayList<MessageItem>();
		// 设置item的点击事件，比如点击跳转到明细页面等
		MessageListAdapter.MessageDisposeListener listener = new MessageListAdapter.MessageDisposeListener() {

			@Override
			public void onClick(int position) {
				// The position is an index into mMessages, the same list the adapter draws.
				MessageItem msik = mMessages.get(position);
				int type = msik.getTargetType();

				// 点击标记已读，下次直接暗灰色
				if (!msik.isRead()) {
					String msgId = msik.getMessageId();
					// The id is saved locally before the server call, so a later cache-only load
					// still shows the message as read even if the server update has not landed.
					storeMessageReadStatus(msgId);
					msik.setRead(true);
					mAdapter.notifyDataSetChanged();
					// 调用接口，将未读消息置为已读
					readMessage(msik.getMessageId());
				} // 消息详情页展示
				if (type == MessageItem.TARGET_TYPE_DETAIL) {
					Bundle bundle = new Bundle();
					// The whole item goes to the detail screen as one fastjson string under this
					// extra key.
					bundle.putString("com.norriria.android.phone.customer.servicehall.ui.MessageDetailActivity.intent.key.message.list.mMessage",
							JSON.toJSONString(mMessages.get(position)));
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClassName(getActivity(), MessageDetailActivity.class.getName());
					getActivity().startActivity(intent);
				} else if (type == MessageItem.TARGET_TYPE_SCHEME) {// 带链接的消息跳转到对应页面
					String url = msik.getLink();
					if (!StringUtils.isEmpty(url)) {
						Uri uri = Uri.parse(url);
						// An empty link leaves the tap doing nothing beyond the read marking.
						Nav.from(getActivity()).toUri(uri);
					}
				}
			}

			@Override
			public void loadMore() {
				// Uses mPageIndex as it stands, which handleResult already advanced after the
				// previous full page.
				requestMessage(false);
			}
		};
		mAdapter = new MessageListAdapter(getActivity(), mListView, mMessages, listener);
		mListView.setAdapter(mAdapter);
		mAdapter.removeFooterView();
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	public void setSelected(boolean isSelected) {
		mIsTabSelected = isSelected;
	}

	/**
	 * @Description:将未读消息变为已读
	 * 
	 */
	private void readMessage(String id) {
		LetterUpdateRequest request = new LetterUpdateRequest();
		request.letterId = id;
		// Sent with request code 18; onDataSuccess acts only on codes 17 and 19, so this reply
		// only reaches super.onDataSuccess.
		request.operate = 1;
		requestDataEx(REQUEST_CODE_READ_MESSAGE, LetterManagerFacade.class, "changeLetterStatus", false, request);
	}

	/**
	 * @Description:显示删除对话框
	 * 
	 */
	protected void showDeleteDialog(View view) {
		OperationPupopWindow popwindow = new OperationPupopWindow(getActivity());
		popwindow.showAsDropDown(view);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasLogin()) {
			// An empty list means nothing has been shown yet, so the cache is read first; with a
			// list already present, only getDbsx is refetched here.
			if (mMessages == null || mMessages.isEmpty()) {
				// 首次加载缓存
				requestMessage(true);
			}
			// 能进来，说明已经登录
			requestDataEx(REQUEST_CODE_GET_DBSX, LetterManagerFacade.class, "getDbsx", false);
		} else {
			// Signed-out state: the list is hidden and a tip without a retry action is shown
			// instead.
			mAdapter.removeFooterView();
			mFlowTipView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			showRefreshView(false);
			mPullRefreshView.setVisibility(View.GONE);
			mFlowTipView.setTips("暂时没有消息", "查看消息请登录哦~");
			mFlowTipView.setNoAction();
			mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
		}
	}

	/**
	 * @Description:检查是否有用户登录，账户信息是否存在
	 * @return true为已登录
	 * 
	 */
	private boolean hasLogin() {
		AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class.getName());
		AccountInfo accountInfo = accountService.getAccountInfo();
		// Counts as signed in only when account info exists and its session id is non-empty.
		return (accountInfo != null && !StringUtils.isEmpty(accountInfo.getSessionId()));
	}

	/**
	 * @Description: 刷新页面
	 *
	 */
	public void refresh() {
		// Skips work once the fragment is gone, because later calls need getActivity and
		// resources.
		if (isFragmentDetached()) {
			return;
		}
		if (hasLogin()) {
			// A filled list goes straight to the server; an empty one tries the cache first.
			if (mMessages != null && !mMessages.isEmpty()) {
				// 非首次加载，从服务端获取数据
				requestMessage(false);
			} else {
				// 首次加载本地缓存
				requestMessage(true);
			}
			// 能进来，说明已经登录
			requestDataEx(REQUEST_CODE_GET_DBSX, LetterManagerFacade.class, "getDbsx", false);
		} else {
			mAdapter.removeFooterView();
			mFlowTipView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			showRefreshView(false);
			mPullRefreshView.setVisibility(View.GONE);
			mFlowTipView.setTips("暂时没有消息", "查看消息请登录哦~");
			mFlowTipView.setNoAction();
			mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
		}
	}

	/**
	 * @Description:请求消息，首次请求先从缓存中获取数据
	 * @param isFirstRequest
	 *           true代表第一次请求，先从缓存中获取; false代表从服务端获取
	 * 
	 */
	private void requestMessage(boolean isFirstRequest) {
		if (isFirstRequest) {
			// The cache read runs synchronously through the biz implementation rather than through
			// requestDataEx, so its result is usable on the next line.
			LetterManagerFacade facade = new LetterManagerBizImpl();
			LetterRequest request = new LetterRequest();
			request.cachePolicy = "ONLY_LOAD_CACHE";
			// 消息，不包括代办事项
			request.letterType = "2";
			request.pageIndex = mPageIndex;
			LetterResponse response = facade.getLetters(request);
			if (response != null && response.success) {
				// 将消息转换为标准的messageItem
				List<MessageItem> newItems = toMessageList(response, isFirstRequest);
				// On a cache hit the list shows at once with the refresh spinner while the server
				// call runs; on a miss or failure the full loading view is shown instead.
				if (newItems != null && !newItems.isEmpty()) {
					mMessages.addAll(newItems);
					mAdapter.notifyDataSetChanged();
					mPullRefreshView.setVisibility(View.VISIBLE);
					showRefreshView(true);
					requestMessagesFromServer();
					return;
				}
			}
			mPullRefreshView.setVisibility(View.GONE);
			mFlowTipView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			requestMessagesFromServer();
			return;
		} else {
			mFlowTipView.setVisibility(View.GONE);
			// With nothing to show, the full-screen loading view stands in for the spinner;
			// otherwise the spinner runs over the existing list.
			if (mMessages.isEmpty()) {
				showRefreshView(false);
				mPullRefreshView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshView.setVisibility(View.VISIBLE);
				showRefreshView(true);
			}
		}
		requestMessagesFromServer();
	}

	/**
	 * @Description:从服务端获取消息数据
	 * 
	 */
	protected void requestMessagesFromServer() {
		// 发出请求
		LetterRequest request = new LetterRequest();
		// Unlike the cache read above, this policy asks the network, and the reply comes back as
		// code 19.
		request.cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE";
		// 消息，不包括代办事项
		request.letterType = "2";
		request.pageIndex = mPageIndex;
		requestDataEx(REQUEST_CODE_GET_LETTERS, LetterManagerFacade.class, "getLetters", false, request);
	}

	/**
	 * @Description:请求信息失败时的处理
	 * 
	 */
	protected void handleRpcError() {
		if (isFragmentDetached()) {
			return;
		}
		showRefreshView(false);
		// With nothing on screen the error takes the whole view; otherwise the list stays and only
		// the footer state changes.
		if (mMessages.isEmpty()) {
			showEmptyView(MYFlowTipView.TYPE_NETWORK_ERROR);
			mAdapter.removeFooterView();
		} else {
			mPullRefreshView.setVisibility(View.VISIBLE);
			mFlowTipView.setVisibility(View.GONE);
			// A page index above 1 means a load-more failed, so the footer is marked as failed
			// instead of being removed.
			if (mPageIndex != PAGE_INDEX_FRIST_PAGE) {
				mAdapter.getMoreFinish(false);
			} else {
				mAdapter.removeFooterView();
			}
		}
	}

	@Override
	public void onDataSuccess(int requestCode, Object response) {
		// 退出账号时，如果刷新数据，这个if作用退出
		if (isFragmentDetached()) {
			return;
		}
		super.onDataSuccess(requestCode, response);
		// 代办事项查询
		if (requestCode == REQUEST_CODE_GET_DBSX) {
			showRefreshView(false);
			LetterResponse resp = (LetterResponse) response;
			if (resp.hasDbsx) {
				mReminderScheme = resp.dbsxSchema;
				mAnnouncementView.setAnnouncement(resp.dbsxDesc);
				mAnnouncementView.setAnnouncementType(MYAnnouncementView.STYLE_JUMP_ENABLE | MYAnnouncementView.STYLE_HIDE_NONE, 0, 0);
				mAnnouncementView.setCallBack(new MYAnnouncementView.UserBehaviorCallBack() {
					@Override
					public void onJump(View v) {
						if (!StringUtils.isEmpty(mReminderScheme)) {
							// Web links are wrapped in the app's container URI. The field keeps
							// the wrapped value, and since that no longer starts with "http", a
							// second tap is not wrapped again.
							if (mReminderScheme.startsWith("http")) {
								mReminderScheme = "mybank://h5container/index?url=" + mReminderScheme;
							}
							Uri uri = Uri.parse(mReminderScheme);
							Nav.from(getActivity()).toUri(uri);
						}
					}

					@Override
					public void onAutoHide(View v) {
					}

					@Override
					public void onCloseButtonClick(View v) {
					}
				});
				mAnnouncementView.setVisibility(View.VISIBLE);
			} else {
				mAnnouncementView.setVisibility(View.GONE);
			}
		}
		// Message pages go through handleResult, which handles both first-page replace and append.
		if (requestCode == REQUEST_CODE_GET_LETTERS) {
			handleResult((LetterResponse) response);
		}
	}

	@Override
	public void onDataError(int requestCode, Object response) {
		if (isFragmentDetached()) {
			return;
		}
		// Both branches end in handleResult; a null response takes its failure path with the
		// default prompt.
		if (requestCode == REQUEST_CODE_GET_LETTERS) {
			if (response == null) {
				handleResult(null);
			} else {
				handleResult((LetterResponse) response);
			}
		} else {
			showRefreshView(false);
		}
	}

	@Override
	public void onRequestBegin(int requestCode) {
	}

	@Override
	public void onRequestEnd(int requestCode) {
	}

	@Override
	public void onRpcException(int requestCode, RpcException e) {
		HallLog.i("onRpcException requestCode:" + requestCode + "mIsTabSelected:" + mIsTabSelected);
		// Only the message request reacts; other codes just log.
		if (requestCode == REQUEST_CODE_GET_LETTERS) {
			handleRpcError();
		}
	}

	/**
	 * @Description:处理消息请求返回的结果，并设置到消息列表中
	 * 
	 */
	protected void handleResult(LetterResponse response) {
		// 退出账号时，如果刷新数据，这个if作用退出
		if (isFragmentDetached()) {
			return;
		}

		if (response != null && response.success) {
			// The spinner stops after 500 ms; the callback rechecks detachment because the
			// fragment may be gone by then.
			mPullRefreshView.postDelayed(new Runnable() {
				public void run() {
					if (isFragmentDetached()) {
						return;
					}
					showRefreshView(false);
				}
			}, 500);
			// 第一页数据直接覆盖
			if (mPageIndex == PAGE_INDEX_FRIST_PAGE) {
				clearRedPoint();
				clearCache();
				mMessages.clear();

			}
			List<MessageItem> newItems = toMessageList(response, false);
			mMessages.addAll(newItems);
			mAdapter.notifyDataSetChanged();

			// Example: sizePerPage 10 with 10 items gives hasMore and mPageIndex goes from 1 to 2;
			// 7 items leave the index at 1 and stop paging.
			boolean hasMore = newItems.size() >= response.sizePerPage;
			if (hasMore) {
				mPageIndex++;
			}
			mAdapter.setHasMore(hasMore);

			// The empty-or-list decision runs after 1000 ms, after the spinner stops; it too
			// rechecks detachment first.
			mPullRefreshView.postDelayed(new Runnable() {
				public void run() {
					if (isFragmentDetached()) {
						return;
					}
					if (mMessages.isEmpty()) {
						// 显示没有消息
						showEmptyView(MYFlowTipView.TYPE_EMPTY);
						mAdapter.removeFooterView();

					} else {
						mPullRefreshView.setVisibility(View.VISIBLE);
						mFlowTipView.setVisibility(View.GONE);
						mLoadingView.setVisibility(View.GONE);
					}
					mAdapter.getMoreFinish(true);
				}
			}, 1000);
			return;
		} else {
			// 请求失败或无返回
			showRefreshView(false);
			mLoadingView.setVisibility(View.GONE);
			mPullRefreshView.setVisibility(View.VISIBLE);
			mFlowTipView.setVisibility(View.GONE);
			String prompt = null;
			if (response != null) {
				prompt = response.resultView;
			}
			if (StringUtils.isEmpty(prompt)) {
				// Server text from resultView wins; the generic string is used only when it is
				// missing or empty.
				prompt = getResources().getString(R.string.hall_common_text_request_result_null_error);
			}
			// The toast is shown only while the tab is selected.
			if (mIsTabSelected) {
				showErrorToast(0, prompt);
			}
			if (mMessages.isEmpty()) {
				showEmptyView(MYFlowTipView.TYPE_WARNING);
			}
			// Marking the footer as failed while keeping hasMore lets the user trigger the same
			// page again.
			if (mPageIndex > PAGE_INDEX_FRIST_PAGE) {
				// 加载更多的时候，因为还有数据可以取，因此保持fasle
				mAdapter.setHasMore(true);
				mAdapter.getMoreFinish(false);
			}
		}
	}

	/**
	 * @Description: 将Letter格式转换为消息的实体类型
	 * @param response
	 *           返回的消息数据
	 * @param isCache
	 *           是否是缓存
	 */
	@SuppressLint("SimpleDateFormat")
	private List<MessageItem> toMessageList(LetterResponse response, boolean isCache) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		List<Letter> letterList = response.letters;
		if (letterList != null) {
			// Read once for a cached response; neither store changes in this loop.
			Map<String, String> readMessage = null;
			Map<String, String> deleteMessage = null;
			if (isCache) {
				// 消息已读/已删除状态集合
				readMessage = getMessageReadStatus();
				deleteMessage = getMessageDeleteStatus();
			}
			for (Letter l : letterList) {
				MessageItem item = new MessageItem();
				item.setContent(l.content);
				item.setTitle(l.title);
				item.setHeadUrl(l.headImageUrl);
				// toCertainFormatDate把String类型的date转换成凌晨、上午、下午等日期
				item.setTimeStr(toCertainFormatDate(l.date));
				item.setShowTime(true);
				Date date = getDate(l.date);
				if (date != null) {
					item.setTime(date.getTime());
				}
				// Status 1 from the server means read; any other value starts as unread.
				boolean isRead = l.status == 1;
				String letterId = l.id;
				item.setRead(isRead);
				// 缓存中的消息需要做标记已读处理
				if (isCache && !StringUtils.isEmpty(letterId)) {
					// 如果消息id在已删除集合中，直接跳过
					if (deleteMessage.containsKey(letterId)) {
						continue;
					} else {
						// 如果消息id在已读集合中， 重新设置消息为已读
						if (readMessage.containsKey(letterId)) {
							item.setRead(true);
						}
					}
				}
				item.setMessageId(letterId);
				item.setImageUrl(l.detailPicUrl);
				item.setLink(l.detailTargetUrl);
				item.setLinkText(l.btnText);
				// Sex 2 selects the female head image.
				item.setShowFemaleHead(l.sex == 2);
				int type = MessageItem.TARGET_TYPE_DETAIL;
				// Target types 1 and 2 open the link, 4 shows no link and does nothing on tap, and
				// any other value opens the detail screen.
				switch (l.targetType) {
				case 1:
				case 2:
					item.setShowLink(true);
					type = MessageItem.TARGET_TYPE_SCHEME;
					break;
				case 4:
					item.setShowLink(false);
					type = MessageItem.TARGET_TYPE_NONE;
					break;
				default:
					item.setShowLink(true);
					type = MessageItem.TARGET_TYPE_DETAIL;
				}
				item.setTargetType(type);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * @Description:展示异常情况
	 * 
	 */
	private void showEmptyView(int requestCode) {
		mFlowTipView.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
		showRefreshView(false);
		mPullRefreshView.setVisibility(View.GONE);
		// The network-error text is the fallback for any type not matched below.
		String prompt = getResources().getString(R.string.hall_common_text_network_error);
		switch (requestCode) {
		case MYFlowTipView.TYPE_NETWORK_ERROR:
			prompt = getResources().getString(R.string.hall_common_text_network_error);
			break;
		case MYFlowTipView.TYPE_EMPTY:
			// 没有消息，不提供重试
			mFlowTipView.setTips("暂时没有消息");
			mFlowTipView.setNoAction();
			mFlowTipView.resetFlowTipType(requestCode);
			return;
		case MYFlowTipView.TYPE_WARNING:
			prompt = getResources().getString(R.string.hall_common_text_request_result_null_error);
			break;
		default:
			break;
		}
		mFlowTipView.resetFlowTipType(requestCode);
		mFlowTipView.setTips(prompt);
		// Retry calls requestMessage(false), which with an empty list brings up the full loading
		// view.
		mFlowTipView.setAction("重试", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestMessage(false);
			}
		});
	}

	/**
	 * @Description:读取已读消息的本地缓存并写回
	 * 
	 */
	private void storeMessageReadStatus(String messageId) {
		if (!StringUtils.isEmpty(messageId)) {
			// Ids are appended with a trailing comma, so "a1," plus "b2" becomes "a1,b2,"; repeats
			// are allowed and collapse when read back.
			String storedIds = SecurityStoreUtils.getDataFromSharePreference(getActivity(), "hall",
					"readMessage", "");
			SecurityStoreUtils.writeDataToSharePreference(getActivity(), "hall",
					"readMessage", storedIds + messageId + ",");
		}
	}

	/**
	 * @Description:读取已删除消息的本地缓存并写回
	 * 
	 */
	private void storeMessageDeleteStatus(String messageId) {
		if (!StringUtils.isEmpty(messageId)) {
			String storedIds = SecurityStoreUtils.getDataFromSharePreference(getActivity(), "hall",
					"deleteMessage", "");
			SecurityStoreUtils.writeDataToSharePreference(getActivity(), "hall",
					"deleteMessage", storedIds + messageId + ",");
		}
	}

	/**
	 * @Description:读取已读消息的本地缓存id
	 * 
	 */
	private Map<String, String> getMessageReadStatus() {
		String storedIds = SecurityStoreUtils.getDataFromSharePreference(getActivity(), "hall",
				"readMessage", "");
		// split drops trailing empty pieces, so "a1,b2," gives two ids, and an empty store gives
		// one empty piece that the check below skips.
		String[] array = storedIds.split(",");
		Map<String, String> status = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			if (!StringUtils.isEmpty(array[i])) {
				status.put(array[i], array[i]);
			}
		}

		return status;
	}

	/**
	 * @Description:读取已删除消息的本地缓存id
	 * 
	 */
	private Map<String, String> getMessageDeleteStatus() {
		String storedIds = SecurityStoreUtils.getDataFromSharePreference(getActivity(), "hall",
				"deleteMessage", "");
		String[] array = storedIds.split(",");
		Map<String, String> status = new HashMap<String, String>();
		for (int i = 0; i < array.length; i++) {
			if (!StringUtils.isEmpty(array[i])) {
				status.put(array[i], array[i]);
			}
		}
		return status;
	}

	/**
	 * @Description:清除以已删除消息和已读消息的本地缓存
	 * 
	 */
	private void clearCache() {
		// Both keys are removed together, so cached letters fall back to their server status until
		// new ids are stored.
		SecurityStoreUtils.removeDataToSharePreference(getActivity(), "hall",
				"deleteMessage");
		SecurityStoreUtils.removeDataToSharePreference(getActivity(), "hall",
				"readMessage");
	}

	/**
	 * @Description:发送本地广播，消除服务大厅消息界面的通知红点
	 */
	private void clearRedPoint() {
		if (getActivity() != null) {
			// A local broadcast reaches only receivers registered in this app's process.
			Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_CLEAR_RED_POINT");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
	}

	/**
	 * @Description:按照固定格式解析时间字符串，失败返回null
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	private Date getDate(String dateStr) {
		// Two-digit year pattern; on a parse failure the error is logged and null is returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			HallLog.i("Message list -> Date parse exception:" + e.getMessage());
		}
		return date;
	}
	
	private String toCertainFormatDate(String dateStr) {
		Date date = getDate(dateStr);
		if (date == null) {
			return "";
		}
		// Wall-clock now, compared against the parsed message time below.
		long todayTime = System.currentTimeMillis();
		long dateTime = date.getTime();

		// 消息时间属于哪个时段
		int hour = 0;
		String dayPeriod = "";
		try {
			// Hour bands: 0–5 凌晨, 6–11 上午, 12–17 下午, 18–23 晚上; for example hour 14 gives 下午.
			hour = Integer.valueOf(DateUtil.getTime(dateTime, "HH"));
			if (hour >= 0 && hour < 6) {
				dayPeriod = "凌晨";
			} else if (hour >= 6 && hour < 12) {
				dayPeriod = "上午";
			} else if (hour >= 12 && hour < 18) {
				dayPeriod = "下午";
			} else {
				dayPeriod = "晚上";
			}
		} catch (NumberFormatException nfe) {
			HallLog.i("Message list -> numberFormatException:" + nfe.getMessage());
		}

		String time = DateUtil.getTime(dateTime, "h:mm");
		// The "h" pattern shows midnight as 12, so hour 0 is rebuilt as "0:mm"; 00:05 becomes
		// "0:05".
		if ("0".equals(DateUtil.getTime(dateTime, "H"))) { // 零点
			time = "0:" + DateUtil.getTime(dateTime, "mm");
		}

		// 和今天的差值
		if (todayTime < dateTime
				|| (DateUtil.getTime(todayTime, ("yyyyMMdd")).equals(DateUtil.getTime(dateTime, ("yyyyMMdd"))))) {
			return dayPeriod + " " + time;
		} else {
			// 六天以内显示星期
			if (todayTime - dateTime < 518400000L) {
				// Example: a message from three days ago at 14:30 shows its weekday, a space, then
				// 下午2:30.
				return getWeekOfDate(date) + " " + dayPeriod + time;
			} else {
				return DateUtil.getTime(dateTime, "yyyy年M月d日 ") + dayPeriod + time;
			}
		}
	}

	/**
	 * 功能描述:返回传递时间的星期
	 * 
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes weekDays from 星期日.
		int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayIndex < 0) {
			dayIndex = 0;
		}
		return weekDays[dayIndex];
	}

	/**
	 * @Description:Fragment是否被detach
	 * 
	 */
	private boolean isFragmentDetached() {
		// Treats a fragment as gone when it is not added or is being removed; the async callbacks
		// check this before touching views or resources.
		return !isAdded() || isRemoving();
	}
}
