/*
 * Holds the views for the three kinds of row in the bank card list. Each static factory fills only
 * the fields its layout has and leaves the others null, so a holder must only be bound as the type
 * it was made for. The constructor is private, so holders come only from these factories.
 */
package com.norriria.android.phone.customer.account.bank;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.mobile.commonui.widget.MYAccountCardView;

public class CardListItemViewHolder extends RecyclerView.ViewHolder {

    MYAccountCardView accountCardView;
    /**
     * Container of the delete control, which is visible only in edit mode.
     */
    View cardDeleteView;

    MYAccountCardView addCardView;

    // 无卡时显示的引导view
    UpdateGuideView updateGuideView;

    public static CardListItemViewHolder createAddHolder(View view) {
        CardListItemViewHolder addHolder = new CardListItemViewHolder(view);
        addHolder.addCardView = (MYAccountCardView)view.findViewById(R.id.addCardView);
        return addHolder;
    }

    public static CardListItemViewHolder createCardHolder(View view) {
        CardListItemViewHolder cardHolder = new CardListItemViewHolder(view);
        cardHolder.accountCardView = (MYAccountCardView) view.findViewById(R.id.accountCardView);
        cardHolder.cardDeleteView = view.findViewById(R.id.delete_container);
        return cardHolder;
    }

    public static CardListItemViewHolder createGuideHolder(View view) {
        CardListItemViewHolder guideHolder = new CardListItemViewHolder(view);
        guideHolder.updateGuideView = (UpdateGuideView) view.findViewById(R.id.guide_view);
        return guideHolder;
    }

    private CardListItemViewHolder(View itemView) {
        super(itemView);
    }


}
