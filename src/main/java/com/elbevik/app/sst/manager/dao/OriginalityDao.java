/*
 * Saves, lists and deletes Originality rows for a user, with a numeric type choosing which rows
 * are affected. The ORIGINALWORLD record type acts as every category: queryAllData and
 * deleteDataByCategory then filter by user code alone, while any other type also requires Category
 * to equal it. Errors are printed and swallowed, so no method reports failure to its caller.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.model.honor.Originality;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创作品操作类
 */
public class OriginalityDao extends BaseAppDao {
    public OriginalityDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * 插入原创世界数据
     * @param originalities   原创世界列表
     */
    public void insertData(List<Originality> originalities) {
        // Rows are saved one at a time inside a single try, so an error ends the loop and leaves
        // the rows saved so far in the table while the rest are skipped.
        try {
            for (Originality originality : originalities) {
                dbHelper.save(originality);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的原创数据
     * @param type      类型
     * @param userCode  用户编号
     */
    public List<Originality> queryAllData(int type, String userCode) {
        List<Originality> originalityList = new ArrayList<Originality>();
        try {
            List<Originality> tempList;
            // Example: when type equals ORIGINALWORLD's value, every row of the user is returned
            // whatever its Category; for another value, say 2, only rows with Category 2 and that
            // user code match.
            if(type == RecordType.ORIGINALWORLD.getValue()){
                tempList = dbHelper
                        .findAll(Selector.from(Originality.class)
                        .where("MyUserCode", "=", userCode));
            }else {
                tempList = dbHelper
                        .findAll(Selector.from(Originality.class)
                                .where("Category", "=", type)
                                .and("MyUserCode", "=", userCode));
            }

            // Copying into the list created above means callers get an empty list, never null,
            // when nothing matched or the query failed.
            if ((tempList != null) && (tempList.size() != 0)) {
                originalityList.addAll(tempList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return originalityList;
    }

    /**
     * 删除数据
     * @param type   类型
     * @param userCode   用户编号
     */
    public void deleteDataByCategory(int type, String userCode) {
        try {
            // This follows the same branching as queryAllData, so deleting with ORIGINALWORLD
            // removes the user's rows across all categories.
            if(type == RecordType.ORIGINALWORLD.getValue()){
                dbHelper
                        .delete(Originality.class,
                                WhereBuilder.b("MyUserCode", "=", userCode));
            }else {
                dbHelper
                        .delete(Originality.class,
                                WhereBuilder.b("Category", "=", type)
                                .and("MyUserCode", "=", userCode));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
