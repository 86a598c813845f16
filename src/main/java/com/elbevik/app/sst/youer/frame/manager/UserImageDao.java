/*
 * Stores and reads UserImage rows per user through xUtils DbUtils. Saving writes a whole list
 * inside one SQLite transaction, and reading returns at most 10 rows for one user ordered by
 * imageTime. Both methods catch every exception and report failure as false or an empty list,
 * never by throwing.
 */
package com.elbevik.app.sst.youer.frame.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.youer.frame.model.UserImage;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

@Table(name = "sst_user_image")
public class UserImageDao extends BaseAppDao {
    public UserImageDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * Returns true only when the list is non-empty and every write commits; a null or empty list
     * returns false without touching the database. A list of more than 10 images first deletes all
     * existing rows for userCode, while 10 or fewer are saved without clearing old rows.
     */
    public boolean saveOrUpdate(String userCode, List<UserImage> imageList) {
        try {
            if (!StringUtils.isEmpty(imageList)) {
                SQLiteDatabase db = dbHelper.getDatabase();
                db.beginTransaction();
                try {
                    if (imageList.size() > 10) {
                        dbHelper.delete(UserImage.class, WhereBuilder.b().and("userId", "=", userCode));
                    }
                    dbHelper.saveAll(imageList);
                    // This mark must come after every write: if delete or saveAll throws, it is
                    // skipped, endTransaction in the finally rolls back, and the outer catch turns
                    // the failure into false.
                    db.setTransactionSuccessful();
                    return true;
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public List<UserImage> queryUserImageList(String userCode) {
        List<UserImage> result = new ArrayList<>();

        try {
            // An empty userCode skips the query and returns the empty list, never null.
            if (!StringUtils.isEmpty(userCode)) {
                // The limit of 10 matches the size above which saveOrUpdate replaces a user's
                // rows.
                Selector selector = Selector
                        .from(UserImage.class)
                        .where("userId", "=", userCode)
                        .orderBy("imageTime", true)
                        .limit(10);

                List<UserImage> dataList = dbHelper.findAll(selector);
                if (!StringUtils.isEmpty(dataList)) {
                    result.addAll(dataList);
                }

            }
        } catch (Exception e) {
        }
        return result;
    }

}
