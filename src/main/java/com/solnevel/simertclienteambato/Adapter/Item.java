/*
 * Pairs a drawable resource id with a title for one list row. Both are set once in the constructor
 * and have no setters.
 */
package com.solnevel.simertclienteambato.Adapter;

import androidx.annotation.DrawableRes;

public class Item {

    private int mDrawableRes;
    private String mTitle;

    public Item(@DrawableRes int drawableRes, String title) {
        mDrawableRes = drawableRes;
        mTitle = title;
    }

    /**
     * 资源Id
     *
     * @return
     */
    public int getDrawableResource() {
        return mDrawableRes;
    }


    /**
     * 标题
     *
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

}
