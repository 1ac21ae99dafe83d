/*
 * Abstract adapter base that returns the position as the view type, so no two rows share a view
 * type or recycled views.
 */
package com.norriria.android.phone.homeV320.finance.base;

import com.norriria.android.phone.mvvm.base.ViewModel;

import java.util.List;

/**
 * 每个item独立viewtype
 */
public abstract class BaseActivityViewAdapter extends BaseTabFragmentViewAdapter {
    public BaseActivityViewAdapter(List<ViewModel> viewModels) {
        super(viewModels);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
