/*
 * Creates the launcher tab fragments as soon as it is constructed, by loading each class named in
 * LauncherFragmentDao's list and tagging the instance with its route id. Callers then read the
 * resulting list through getFragments.
 */
package com.norriria.android.phone.launcher.factory;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.launcher.bean.LauncherFragmentData;

import java.util.ArrayList;
import java.util.List;

public class LauncherFragmentFactory {
    private final Activity           mActivity;
    private List<AbsLauncherFragment> mFragments;

    public LauncherFragmentFactory(Activity activity){
        mActivity = activity;
        loadPageDefinitions();
    }

    private void loadPageDefinitions() {
        List<LauncherFragmentData> data = LauncherFragmentDao.getFragmentData();
        this.mFragments = new ArrayList<AbsLauncherFragment>();
        int currentPos = 0, size = data.size();
        LauncherFragmentData d;
        for (; currentPos < size; currentPos++) {
            d = data.get(currentPos);
            try {
                // Reflection needs each class to have an accessible no-argument constructor and to
                // extend AbsLauncherFragment. Otherwise the error is logged and that entry is
                // dropped, so later fragments move up one position and the list can be shorter
                // than the configured data.
                AbsLauncherFragment fragment = (AbsLauncherFragment) this.getClass().getClassLoader().loadClass(d.getClassName()).newInstance();
                fragment.setFragmentId(d.getId());
                mFragments.add(fragment);
            } catch (ClassNotFoundException e) {
                LoggerFactory.getTraceLogger().error("LauncherFragmentFactory", e);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("LauncherFragmentFactory", e);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this factory.
     */
    public List<AbsLauncherFragment> getFragments() {
        return mFragments;
    }

}
