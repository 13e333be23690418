/*
 * Keeps score-exchange items in the local greenDAO table and mirrors single-item writes to the
 * AVObject cloud store when the signed-in user's email is verified. A lazily created shared
 * instance holds the DAO taken from the application's session. Every write path first runs
 * checkEmail so that rows carry the current user's email, which the logout cleanup later filters
 * on. Cloud saves run in the background, and a new item's objectId arrives in a callback that
 * writes it back into the local row.
 */
package com.obreno.itodo.database;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.SaveCallback;
import com.obreno.itodo.FourQuadrantApplication;
import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.greendao.gen.ScoreExchangeItemDao;
import com.obreno.itodo.user.UserUtils;
import com.obreno.itodo.utils.DataTransformUtils;
import com.obreno.library.base.CollectionUtils;

import java.util.List;

public class ScoreExchangeDBController {
    private static ScoreExchangeDBController instance;

    private ScoreExchangeItemDao mScoreExchangeItemDao;

    /**
     * The first call builds the instance and caches the DAO from the application's session, so the
     * application must be set up by then. Later calls return the same instance.
     */
    public static ScoreExchangeDBController newInstance(){
        if(instance == null) {
            instance = new ScoreExchangeDBController();
            instance.mScoreExchangeItemDao = FourQuadrantApplication.getInstance().getDaoSession().getScoreExchangeItemDao();
        }
        return instance;
    }

    /**
     * A finishTime of 0 marks an item not yet exchanged, and results come cheapest scoreValue
     * first. Rows with a negative finishTime match neither this query nor
     * queryAllFinishedTimeDessc.
     */
    public  List<ScoreExchangeItem> queryAllNotFinishedAsc(){
        return  mScoreExchangeItemDao.queryBuilder().where(ScoreExchangeItemDao.Properties.FinishTime.eq(0)).orderAsc(ScoreExchangeItemDao.Properties.ScoreValue).list();
    }

    public List<ScoreExchangeItem> queryAllFinishedTimeDessc() {
        // Items with a positive finishTime, newest finish first.
        return  mScoreExchangeItemDao.queryBuilder().where(ScoreExchangeItemDao.Properties.FinishTime.gt(0)).orderDesc(ScoreExchangeItemDao.Properties.FinishTime).list();
    }

    public List<ScoreExchangeItem> queryAll(){
        return  mScoreExchangeItemDao.queryBuilder().list();
    }

    public void insertOrReplaceScoreExchangeItem(final  ScoreExchangeItem  scoreExchangeItem){
        // The email is filled before the local write so the stored row is tagged with its owner.
        checkEmail(scoreExchangeItem);
        mScoreExchangeItemDao.insertOrReplace(scoreExchangeItem);

        if(UserUtils.isEmailVerify()) {
            // An item with an objectId already exists in the cloud, so it is saved again with its
            // result ignored, and the local row is not touched.
            if(!TextUtils.isEmpty(scoreExchangeItem.getObjectId())) {
                AVObject avObject = DataTransformUtils.transformScoreExchangeItemToAVObject(scoreExchangeItem);
                if(avObject != null) {
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {

                        }
                    });
                }
            } else {
                // A first upload: on success the server-assigned objectId is copied into the item
                // and the row is written again, matched by localId, so later saves take the branch
                // above. This callback runs after the method has returned and changes the caller's
                // object.
                final AVObject avObject = DataTransformUtils.transformScoreExchangeItemToAVObject(scoreExchangeItem);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if(e == null) {
                            scoreExchangeItem.setObjectId(avObject.getObjectId());
                            mScoreExchangeItemDao.insertOrReplace(scoreExchangeItem);
                        }
                    }
                });
            }

        }
    }



    /**
     * Same flow as insertOrReplaceScoreExchangeItem, but both local writes use update, which
     * changes the existing row matched by localId rather than inserting one.
     */
    public void updateScoreExchangeItem(final ScoreExchangeItem scoreExchangeItem){
        checkEmail(scoreExchangeItem);
        mScoreExchangeItemDao.update(scoreExchangeItem);

        if(UserUtils.isEmailVerify()) {
            if(!TextUtils.isEmpty(scoreExchangeItem.getObjectId())) {
                AVObject avObject = DataTransformUtils.transformScoreExchangeItemToAVObject(scoreExchangeItem);
                if(avObject != null) {
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {

                        }
                    });
                }
            } else {
                final AVObject avObject = DataTransformUtils.transformScoreExchangeItemToAVObject(scoreExchangeItem);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if(e == null) {
                            scoreExchangeItem.setObjectId(avObject.getObjectId());
                            mScoreExchangeItemDao.update(scoreExchangeItem);
                        }
                    }
                });
            }

        }

    }



    /**
     * Fills missing emails on pulled items, then writes the whole list in one transaction,
     * replacing rows that have the same localId. A null or empty list writes nothing.
     */
    public void insertOrReplaceInTxForPull(final List<ScoreExchangeItem> scoreExchangeItemList) {
        if(!CollectionUtils.isEmpty(scoreExchangeItemList)) {
            for(ScoreExchangeItem scoreExchangeItem : scoreExchangeItemList) {
                checkEmail(scoreExchangeItem);
            }
        }

        if (CollectionUtils.isEmpty(scoreExchangeItemList)) {
            return;
        }
        mScoreExchangeItemDao.insertOrReplaceInTx(scoreExchangeItemList);

    }


    /**
     * Fills missing emails, then updates all the items in one transaction. No cloud call is made
     * here.
     */
    public void updateScoreExchangeItemInTxForUpload(final List<ScoreExchangeItem> scoreExchangeItemList) {
        if(!CollectionUtils.isEmpty(scoreExchangeItemList)) {
            for(ScoreExchangeItem scoreExchangeItem : scoreExchangeItemList) {
                checkEmail(scoreExchangeItem);
            }
        }

        mScoreExchangeItemDao.updateInTx(scoreExchangeItemList);
    }

    /**
     * Only fills an empty email and never overwrites one. When nobody is logged in the item is
     * left unchanged, so it can be stored with no email.
     */
    public void checkEmail(ScoreExchangeItem scoreExchangeItem) {
        if(TextUtils.isEmpty(scoreExchangeItem.getUserEmail())) {
            if(UserUtils.isLogin()) {
                scoreExchangeItem.setUserEmail(AVUser.getCurrentUser().getEmail());
            }
        }
    }



    /**
     * Deletes every local row whatever its email, then passes this callback and a query for the
     * current user's cloud rows to DBController.clearCloudDateLooply. With no current user the
     * callback is called at once with null, so it must not be null.
     */
    public void clearScoreExchangeItemData(DeleteCallback deleteCallback) {
        mScoreExchangeItemDao.deleteAll();
        if(AVUser.getCurrentUser() != null) {
            AVQuery<AVObject> avQuery = new AVQuery<AVObject>("ScoreExchangeItem");
            avQuery.whereEqualTo("userEmail", AVUser.getCurrentUser().getEmail());
            DBController.clearCloudDateLooply(deleteCallback, avQuery);
        } else {
            deleteCallback.done(null);
        }
    }

    /**
     * Removes only the local rows whose email equals the current user's; rows with another email
     * or none stay. It must run while the user is still current, since it returns early once there
     * is none.
     */
    public void clearScoreExchangeItemDataWhenLogout() {
        if(AVUser.getCurrentUser() == null) {
            return;
        }
        List<ScoreExchangeItem>  scoreExchangeItemList = mScoreExchangeItemDao.queryBuilder().where(ScoreExchangeItemDao.Properties.UserEmail.eq(AVUser.getCurrentUser().getEmail())).list();
        mScoreExchangeItemDao.deleteInTx(scoreExchangeItemList);
    }
}
