package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.a.a.bk;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.honor.Originality;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创作品操作类
 */
public class OriginalityDao extends b {
    public OriginalityDao(a_2 dbUtils) {
        super(dbUtils);
    }

    /**
     * 插入原创世界数据
     * @param originalities   原创世界列表
     */
    public void insertData(List<Originality> originalities) {
        try {
            for (Originality originality : originalities) {
                dbHelper.b(originality);
            }
        } catch (com.lidroid.xutils.b.b e) {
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
            if(type == bk.ORIGINALWORLD.a()){
                tempList = dbHelper
                        .b(g.a(Originality.class)
                        .a("MyUserCode", "=", userCode));
            }else {
                tempList = dbHelper
                        .b(g.a(Originality.class)
                                .a("Category", "=", type)
                                .b("MyUserCode", "=", userCode));
            }

            if ((tempList != null) && (tempList.size() != 0)) {
                originalityList.addAll(tempList);
            }
        } catch (com.lidroid.xutils.b.b e) {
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
            if(type == bk.ORIGINALWORLD.a()){
                dbHelper
                        .a(Originality.class,
                                k.a("MyUserCode", "=", userCode));
            }else {
                dbHelper
                        .a(Originality.class,
                                k.a("Category", "=", type)
                                .b("MyUserCode", "=", userCode));
            }
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }

}
