/*
 * Builds a new list of the four navigation entries in display order. Each entry pairs a localized
 * title and a background drawable from resources with an int value.
 */
package com.a1.market.utils;

import android.content.Context;

import com.a1.market.model.NavigationBean;
import com.fenrelia.amarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Provides the data models used by the navigation bar.
 */
public class UtilsDatas {

    /**
     * Initialize the data model navigation bar
     */
    public static List<NavigationBean> getNavigationDatas(Context mContext) {
        List<NavigationBean> mDatas = new ArrayList<NavigationBean>();
        // The int values run 0, 6, 1, 2 down the list, so they do not match the list positions 0
        // to 3 and cannot be used in their place.
        mDatas.add(new NavigationBean(
                mContext.getResources().getString(R.string.hot_apps),
                R.drawable.bg_hot_apps,
                0));

        mDatas.add(new NavigationBean(
                mContext.getResources().getString(R.string.tv_and_videos),
                R.drawable.bg_tv_videos,
                6));

        mDatas.add(new NavigationBean(
                mContext.getResources().getString(R.string.the_others),
                R.drawable.bg_the_others,
                1));

        mDatas.add(new NavigationBean(
                mContext.getResources().getString(R.string.manage),
                R.drawable.bg_manage,
                2));

        return mDatas;
    }
}
