/*
 * Shows the user's bound bank cards in a RecyclerView and lets them unbind cards, with an edit
 * toggle on the title bar. All server calls go through the inherited requestData method, and their
 * results come back to onDataSuccess, onDataError or onRpcException tagged with a request code.
 * There are three codes: a list query, an unbind, and a re-query after an unbind, which closes the
 * screen once no cards remain. Before each unbind the card is stored in deleteCardInfo, so that if
 * the server asks for identity verification the same card can be sent again with the verify id. A
 * local broadcast for a successful bind reloads the list, and the adapter reads editState and
 * showCellAnimation each time it binds a row.
 */
package com.norriria.android.phone.customer.account.bank;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.api.accountmanager.AccountRpcManager;
import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.fc.custprod.biz.service.gw.request.accountmanager.UnBindCardReq;
import com.alipay.fc.custprod.biz.service.gw.result.accountmanager.UnbindCardAgreementV2Result;
import com.alipay.fc.custprod.biz.service.gw.result.register.BindedCardsQueryResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYAccountCardView;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardListActivity extends CustomFragmentActivity {

    /**
     * Request codes passed to requestData and echoed back to the callbacks. Code 3 is the re-query
     * after an unbind; it differs from code 1 in that an empty result closes the activity and a
     * failure shows no reload view.
     */
    private static final int QUERY_BINDED_BANK_CARD_CODE = 1;
    private static final int DELETE_BINDED_BANK_CARD_CODE = 2;
    private static final int DELETE_QUERY_BINDED_BANK_CARD_CODE = 3;

    MYTitleBar titleBar;
    RecyclerView recyclerView;

    /**
     * Card from the latest goDeleteBankCard call, kept so the verification callback can resubmit
     * the same card with the returned verify id.
     */
    CardInfo deleteCardInfo;

    /**
     * Replaced with a fresh copy on each successful query and read directly by the adapter, which
     * is only attached after this list has been set.
     */
    private List<CardInfo> bindedCardInfoList;

    // 默认为false,点击编辑按钮时为true,再点击完成时为false
    private boolean editState = false; // 编辑状态，用于控制cell显示编辑效果
    /**
     * True only for about 200 ms after an edit toggle, so rows bound in that window animate their
     * slide instead of jumping.
     */
    private boolean showCellAnimation = false; // 用于控制是否开启cell编辑动画

    // 支持绑定的最大卡片数
    private final int max_card_count = 15;

    /**
     * View types returned by getItemViewType: a guide row when the list is empty, otherwise one
     * card row per card followed by a single add row.
     */
    public static final int TYPE_GUIDE = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_ADD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card_list);

        titleBar = (MYTitleBar)findViewById(R.id.titleBar);
        recyclerView = (RecyclerView)findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 接收外部传入的标题
        if (getIntent().getExtras() != null) {
            String title = getIntent().getExtras().getString("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitleText(title);
            }
        }

        // Reloads the list whenever a bind-success action is broadcast locally; it is registered
        // here and unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS".equals(intent.getAction())) {
                    loadBaseData();
                }
            }
        };
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS"));

        // Initial query; the list itself is built in onDataSuccess.
        loadBaseData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            // Unregistering keeps the local broadcast manager from delivering to, or holding on
            // to, a destroyed activity.
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void loadBaseData() {
        // Hides any leftover error view before querying, so a retry starts from a clean screen; it
        // always uses code 1, so a failure shows the reload view.
        View empty_view = findViewById(R.id.empty_view);
        if (empty_view != null) {
            empty_view.setVisibility(View.GONE);
        }
        queryBindedBankCardList(QUERY_BINDED_BANK_CARD_CODE);
    }

    public void queryBindedBankCardList(int requestCode) {
        // The RPC is named by string; its result returns with the same requestCode.
        requestData(requestCode, BindCardRpcManager.class, "queryBindedCardList");
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        if (requestCode == DELETE_BINDED_BANK_CARD_CODE) {
            UnbindCardAgreementV2Result resultRPC = (UnbindCardAgreementV2Result) result;
            // The raw result code is normalised before it is matched against the fixed codes
            // below.
            String errorCode = RpcErrorUtils.getErrorCode(resultRPC.resultCode);

            // For this code the verification engine is started with the server's verify id, and a
            // passing result calls goDeleteBankCard again for deleteCardInfo, this time with that
            // id.
            if ("425".equals(errorCode)) {
                final String ctuVerifyId = ((UnbindCardAgreementV2Result) result).getCtuVerifyId();
                Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
                VerifyIdentityEngine.getInstance(BindBankCardListActivity.this).startVerifyByVerifyId(ctuVerifyId,
                        null, null, bundle, new VIListenerByVerifyId() {
                            @Override
                            public void onVerifyResult(String verifyId, String token, String extInfo, VerifyIdentityResult result) {
                                if (TextUtils.equals(result.getCode(), "1000")
                                        || TextUtils.equals(result.getCode(), "2006")) {
                                    // 验证通过
                                    goDeleteBankCard(deleteCardInfo, verifyId);
                                } else if (TextUtils.equals(result.getCode(), "1003")) {
                                    // 不处理
                                } else {
                                    // Any result code other than the three listed is shown to the
                                    // user and logged together with its message.
                                    toast(result.getCode() + ":" + result.getMessage(), Toast.LENGTH_SHORT);
                                    UserTrack.error("startVerifyByVerifyId failed:" + result.getCode() + ":" + result.getMessage());
                                }
                            }
                        });
                return;
            }

            if ("209".equals(errorCode)) {
                // Both buttons of these dialogs share a listener that does nothing, so closing the
                // dialog is the only effect.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                };
                ErrorDialog.showLockDailog(this, listener, listener);
                return;
            }

            if ("215".equals(errorCode)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                };
                ErrorDialog.showExpireDailog(this, listener, listener);
                return;
            }

            if ("706".equals(errorCode)) {
                // The server's message is shown and the list is queried again with code 3; if that
                // query returns no cards, the activity finishes.
                mHelper.toast(resultRPC.resultView, Toast.LENGTH_SHORT);
                queryBindedBankCardList(DELETE_QUERY_BINDED_BANK_CARD_CODE);
                return;
            }
        }
        // Only the initial query shows the reload view; a failed re-query after an unbind leaves
        // the current list on screen.
        if (requestCode == QUERY_BINDED_BANK_CARD_CODE) {
            showBaseErrorViewForReload(0);
        }
        super.onDataError(requestCode, result);
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        if (requestCode == QUERY_BINDED_BANK_CARD_CODE) {
            // The exception code chooses between the network and the generic error style, and the
            // edit button is hidden because no list is shown.
            showBaseErrorViewForReload(e.getCode());
            // 隐藏编辑按钮
            titleBar.setGenericButtonVisiable(false);
        }
        super.onRpcException(requestCode, e);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        // Both query codes rebuild the list; only the post-unbind re-query checks first for an
        // empty result.
        if (requestCode == QUERY_BINDED_BANK_CARD_CODE
                || requestCode == DELETE_QUERY_BINDED_BANK_CARD_CODE) {
            BindedCardsQueryResult resultRPC = (BindedCardsQueryResult) result;
            if (requestCode == DELETE_QUERY_BINDED_BANK_CARD_CODE) {
                if (resultRPC.bindedCardInfoList == null || resultRPC.bindedCardInfoList.size() == 0) {
                    // 所有卡片删除后，关闭自身
                    finish();
                    return;
                }
            }
            refreshViewWithBindedBankCardData(resultRPC);
        }

        // After an unbind the list is re-queried rather than the row being removed locally, so the
        // rows match what the server returns.
        if (requestCode == DELETE_BINDED_BANK_CARD_CODE) {
            mHelper.toast("解绑成功", Toast.LENGTH_SHORT);
            // 重新获取数据
            queryBindedBankCardList(DELETE_QUERY_BINDED_BANK_CARD_CODE);
        }
    }

    /**
     * Copies the query result into a new list, treating a null result or a null list as empty.
     * With no cards the edit button is hidden and edit mode is cleared. The adapter is created on
     * the first call only; later calls just notify it of the new data.
     */
    private void refreshViewWithBindedBankCardData(BindedCardsQueryResult resultRPC) {
        bindedCardInfoList = new ArrayList<>();
        if (resultRPC != null && resultRPC.bindedCardInfoList != null) {
            bindedCardInfoList.addAll(resultRPC.bindedCardInfoList);
        }
        if (bindedCardInfoList.size() <= 0) {
            titleBar.setGenericButtonVisiable(false);
            editState = false;
        } else {
            titleBar.setGenericButtonVisiable(true);
        }
        if (findViewById(R.id.empty_view) != null) {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
        }
        // The button text is taken from editState on every refresh, so edit mode survives a reload
        // while cards remain.
        titleBar.setGenericButtonText(editState ? "完成" : "编辑" );
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling rebinds every row. In edit mode card rows slide left by 36dp and show
                // their delete control, and the add row is hidden.
                editState = !editState;
                titleBar.setGenericButtonText(editState ? "完成" : "编辑" );

                String trackId;
                if (editState) {
                    trackId = "manage_bankcard_edit_clk";
                } else {
                    trackId = "manage_bankcard_Unbundling_complete_clk";
                }
                UserTrack.trackClick(trackId);
                // 切换编辑状态时短暂开启cell动画
                showCellAnimation = true;
                recyclerView.getAdapter().notifyDataSetChanged();
                // Clears the flag after 200 ms, so later rebinds set the offset directly instead
                // of replaying the animation.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCellAnimation = false;
                    }
                }, 200);
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
        if (recyclerView.getAdapter() == null) {
            // With n cards, positions 0 to n-1 are cards and position n is the add row, giving n+1
            // items. With no cards there is one item, the guide row at position 0.
            recyclerView.setAdapter(new RecyclerView.Adapter<CardListItemViewHolder>() {
                @Override
                @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                public void onBindViewHolder(CardListItemViewHolder holder, final int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == TYPE_CARD) {
                        final MYAccountCardView accountCardView = holder.accountCardView;
                        // The list can be indexed by position here, because getItemViewType
                        // returns TYPE_CARD only for positions below its size.
                        final CardInfo cardInfo = bindedCardInfoList.get(position);
                        if (editState) {
                            if (showCellAnimation) {
                                // Slides the card 36dp left, converted to pixels for the screen
                                // density, to reveal the delete control. Without the animation
                                // flag the offset is set at once, so rebound rows match.
                                ObjectAnimator.ofFloat(accountCardView, "translationX", 0, -DensityUtil.dip2px(getBaseContext(), 36)).start();
                            } else {
                                accountCardView.setTranslationX(-DensityUtil.dip2px(getBaseContext(), 36));
                            }
                            holder.cardDeleteView.setVisibility(View.VISIBLE);
                        } else {
                            if (showCellAnimation) {
                                ObjectAnimator.ofFloat(accountCardView, "translationX", accountCardView.getTranslationX(), 0).start();
                            } else {
                                accountCardView.setTranslationX(0);
                            }
                            accountCardView.setTranslationX(0);
                            holder.cardDeleteView.setVisibility(View.GONE);
                        }
                        // Listeners are set on every bind so they capture the card now at this
                        // position, not the one the recycled holder showed before. A long press
                        // asks for confirmation, while the delete control unbinds without asking.
                        accountCardView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mHelper.alert(null, "确认删除此银行卡", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goDeleteBankCard(cardInfo, null);
                                    }
                                }, "取消", null);
                                UserTrack.trackClick("manage_bankcard_delete_clk");
                                return false;
                            }
                        });
                        holder.cardDeleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserTrack.trackClick("manage_bankcard_Unbundling_delete_clk");
                                goDeleteBankCard(cardInfo, null);
                            }
                        });
                        accountCardView.setBankName(cardInfo.instName);
                        accountCardView.setUserInfo(cardInfo.cardHolderName, cardInfo.cardNoView);
                        accountCardView.setAccountStyle(cardInfo.instId);
                    }

                    if (itemViewType == TYPE_ADD) {
                        holder.addCardView.setViewType(MYAccountCardView.VIEW_TYPE_ADD);
                        holder.addCardView.setAddViewText("添加银行卡");
                        // In edit mode the whole add row is hidden, and its click listener is only
                        // attached when not editing.
                        if (editState) {
                            holder.itemView.setVisibility(View.GONE);
                        } else {
                            holder.itemView.setVisibility(View.VISIBLE);
                            holder.addCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the bind flow only while below the card limit; the
                                    // click is tracked either way.
                                    if (bindedCardInfoList.size() < max_card_count) {
                                        Nav.to(getBaseContext(), "mybank://account/bindAlipayBankCard?hasUpgradeAccount=true");
                                    }
                                    UserTrack.trackClick("manage_bankcard_addcard_clk");
                                }
                            });
                        }
                        // This test holds for every add row, since TYPE_ADD is only returned at
                        // this position. With 15 or more cards the add view is hidden.
                        if (bindedCardInfoList.size() == position) {
                            if (bindedCardInfoList.size() >= max_card_count ) {
                                holder.addCardView.setVisibility(View.GONE);
                            } else {
                                holder.addCardView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (itemViewType == TYPE_GUIDE) {
                        // The guide row appears only when no cards are bound.
                        holder.updateGuideView.setNeedVerify(false);
                        holder.updateGuideView.setHasUpgradeAccount(true);
                        holder.updateGuideView.setIconId(R.drawable.inset_card_unbound);
                        holder.updateGuideView.setTitleAndButton("绑定银行卡，资金出入快速方便", "绑定银行卡");
                    }
                }

                @Override
                public CardListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    CardListItemViewHolder holder;
                    // Each view type inflates its own layout and uses the matching holder factory;
                    // any other viewType falls back to a card row.
                    if (viewType == TYPE_ADD) {
                        holder = CardListItemViewHolder.createAddHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.recycler_bind_bank_card_footer_add_button, parent, false));
                        holder.addCardView.setSingleCardLayoutParams();
                        return holder;
                    }
                    if (viewType == TYPE_GUIDE) {
                        holder = CardListItemViewHolder.createGuideHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.recycler_bind_bank_card_guide, parent, false));
                        return holder;
                    }
                    holder = CardListItemViewHolder.createCardHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.recycler_bind_bank_card_list_item, parent, false));
                    holder.accountCardView.setSingleCardLayoutParams();
                    return holder;
                }

                @Override
                public int getItemCount() {
                    // 判断数据源是否为空，进行开通和添加显示的逻辑
                    if (bindedCardInfoList.size() == 0) {
                        return 1;
                    }
                    // For example, 3 cards give 4 items: positions 0 to 2 are cards and position 3
                    // is the add row.
                    return 1 + bindedCardInfoList.size();
                }

                @Override
                public int getItemViewType(int position) {
                    // 判断数据源是否为空，进行开通和添加显示的逻辑
                    if (bindedCardInfoList.size() <= 0) {
                        return TYPE_GUIDE;
                    }
                    if (position == bindedCardInfoList.size() ) {
                        return TYPE_ADD;
                    }
                    return TYPE_CARD;
                }
            });
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Created in onCreate, then set to null in onDestroy after it is unregistered.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Builds an unbind request from the card's fields. ctuVerifyId is null on the first attempt
     * and set when resubmitting after identity verification. A null card is ignored, and the card
     * is stored first so onDataError can retry it.
     */
    private void goDeleteBankCard(CardInfo cardInfo , String ctuVerifyId) {
        if (cardInfo == null) return;
        deleteCardInfo = cardInfo;
        UnBindCardReq unBindCardReq = new UnBindCardReq();
        unBindCardReq.cardHolderName = cardInfo.cardHolderName;
        unBindCardReq.cardNoView = cardInfo.cardNoView;
        unBindCardReq.cryptCardNo = cardInfo.cryptCardNo;
        unBindCardReq.instId = cardInfo.instId;
        unBindCardReq.instName = cardInfo.instName;
        unBindCardReq.alipayUserId = cardInfo.userId;
        unBindCardReq.ctuVerifyId = ctuVerifyId;

        // Biometric info from the verification engine is attached to every unbind request.
        unBindCardReq.safeParams = VerifyIdentityEngine.getInstance(BindBankCardListActivity.this).getBioInfo();
        requestData(DELETE_BINDED_BANK_CARD_CODE, AccountRpcManager.class, "unbindCard",
                unBindCardReq);
    }

    @Override
    public String getPageName() {
        return "page_manage_bankcard";
    }

    /**
     * 显示错误信息，提供重试按钮，请求网络时隐藏
     */
    private void showBaseErrorViewForReload(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MYFlowTipView empty_view = (MYFlowTipView) findViewById(R.id.empty_view);

                if (empty_view == null) return;

                View contentView = findViewById(R.id.content_view);
                if (contentView != null)
                    contentView.setVisibility(View.INVISIBLE);

                empty_view.setVisibility(View.VISIBLE);
                if (errorCode == 15 || errorCode == 2) {
                    empty_view.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
                } else {
                    empty_view.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                    empty_view.setTips("抱歉了，出错请重试");
                }

                empty_view.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        empty_view.setVisibility(View.GONE);
                        loadBaseData();
                    }
                });
            }
        });
    }
}
