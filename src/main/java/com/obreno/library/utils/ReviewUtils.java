/*
 * Keeps a review flag in shared preferences and syncs it from the cloud class
 * "review_value_huawei" through the AVOS SDK. getReviewValueHuawei220 queries that class in the
 * background and stores the result with setHuaweiReview, which getHuaweiReview later reads.
 * updateReviewValueHuawei220 writes to the same class.
 */
package com.obreno.library.utils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.obreno.library.base.BaseSharedPreferencesManager;
import com.obreno.library.base.CollectionUtils;

import java.util.List;

public final class ReviewUtils
{

    /**
     * While false, getHuaweiReview answers false without reading preferences, and
     * getReviewValueHuawei220 returns before querying.
     */
    private static boolean isHuawei;

    public static boolean getHuaweiReview()
    {
        if(!isHuawei)
            return false;
        return BaseSharedPreferencesManager.getHuaweiReview();
    }

    public static void setHuaweiReview(boolean huaweiReview)
    {
        BaseSharedPreferencesManager.setHuaweiReview(huaweiReview);
    }

    private ReviewUtils()
    {

    }

    public static void updateReviewValueHuawei220()
    {
        // This AVObject has no object id, so each call saves a new record rather than updating
        // one. Save errors are ignored in done.
        AVObject avObject = new AVObject("review_value_huawei");

        avObject.put("huawei_220", true);

        avObject.saveInBackground(new SaveCallback()
        {
            @Override
            public void internalDone(Void aVoid, AVException e)
            {
                super.internalDone(aVoid, e);
            }

            @Override
            protected boolean mustRunOnUIThread()
            {
                return super.mustRunOnUIThread();
            }

            @Override
            public void internalDone(AVException e)
            {
                super.internalDone(e);
            }

            @Override
            public void done(AVException e)
            {
            }
        });
    }

    public static void getReviewValueHuawei220()
    {
        if(!isHuawei)
            return;
        if(!NetCheckUtil.checkNet(AppUtils.getApplicationContext()))
            return;
        AVQuery<AVObject> avQuery = new AVQuery<>("review_value_huawei");

        avQuery.findInBackground(new FindCallback<AVObject>()
        {
            @Override
            public void done(List<AVObject> list, AVException e)
            {
                // A failed query or an empty class stores false. Otherwise list.get(0) is used,
                // and because the query sets no order, that is whichever record the server returns
                // first.
                if (e != null || CollectionUtils.isEmpty(list))
                {
                    setHuaweiReview(false);
                } else
                {
                    setHuaweiReview(list.get(0).getBoolean("huawei_342"));
                }
            }
        });
    }

}
