/*
 * Loads the grade list for the current user and school, either from the server or from a JSON row
 * cached in the local database, and delivers it through a single-emission Observable. A per-user
 * timestamp in AppPrefs decides the source. A refresh request, or a stamp at least a whole day
 * old, goes to the server. Otherwise the cached JSON is parsed, and the server is asked only when
 * that yields nothing. A non-empty server result is serialized with fastjson and written by
 * saveGradeCache, which inserts a row or updates it when the text differs. notifyResult turns the
 * final list into onNext plus onComplete, or into onError when it is empty.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.CommonDatabase;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.dao.GradeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Grade;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/*
 * 定义：选择年级数据加载类
 */
public class WinChooseGradeLoader {

    /**
     * Used both as the request tag and as the log tag.
     */
    private final String logTag = this.getClass().getSimpleName();

    /**
     * Used for database, account, prefs and string access inside subscribe, which may run later on
     * another thread.
     */
    private Context context;
    private ServerApi dataManager;

    /**
     * Nothing is loaded here; work starts only when the Observable from loadGrades is subscribed.
     */
    public WinChooseGradeLoader(Context context) {
        this.context = context;
        this.dataManager = ServerApi.getInstance();
    }


    // 加载年级列表
    public Observable<List<WinChooseGrade>> loadGrades(final boolean isRefresh) {
        // The work runs inside subscribe, so it runs on whatever scheduler the subscriber chooses.
        // The observable emits one list and completes, or fails.
        return Observable.create(new ObservableOnSubscribe<List<WinChooseGrade>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WinChooseGrade>> emitter) throws Exception {
                // Collects results from whichever source succeeds. If every source fails it stays
                // empty, and notifyResult reports that as an error.
                List<WinChooseGrade> gradeList = new ArrayList<>();

                // 1、从数据库获取年级班级列表数据，如果有数据则返回，否则，则从服务器获取
                GradeDao gradeDao = CommonDatabase.getInstance(context).gradeDao();
                // userId and schoolCode both select the cached row and go with the server request.
                String userId = AccountCache.getUserId(context);
                String schoolCode = AccountCache.getSchoolCode(context);
                // The getUserType value is passed as the fourth argument of getGradeList.
                int loginDays = AccountCache.getUserType(context);
                // The stored value is read as the millisecond time of the last server load.
                // Integer division gives whole days: 30 hours gives 1, 49 hours gives 2.
                long refreshDays = (System.currentTimeMillis() - AppPrefs.getUserId(context, userId)) / (1000l * 60l * 60l * 24l);

                // 如果还在同一天内，则先从缓存提取，如果没提取到则再从服务器获取最新数据
                if (isRefresh || refreshDays >= 1) {
                    // getGradeList returns the list directly, so the request runs on the thread of
                    // the subscription.
                    List<WinChooseGrade> gradeServerList = dataManager.getGradeList(logTag, userId, schoolCode, loginDays, null, -1, null);
                    // A null or empty reply leaves both cache and timestamp untouched, so the next
                    // non-refresh call still finds the stamp stale and asks the server again.
                    if (gradeServerList != null && gradeServerList.size() > 0) {
                        gradeList.addAll(gradeServerList);
                        try {
                            // The stamp is written before serializing. If saving then throws, the
                            // next loads within 24 hours use the cache row stored earlier, or
                            // reach the server if that row is empty.
                            AppPrefs.saveUserId(context, userId, System.currentTimeMillis());
                            String jsonString = com.alibaba.fastjson.JSON.toJSONString(gradeList);
                            saveGradeCache(gradeDao, jsonString, userId, schoolCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String gradeJson = "";
                    try {
                        // A query failure leaves gradeJson empty, which is handled the same as
                        // having no row.
                        gradeJson = gradeDao.queryGradeJson(schoolCode, userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(gradeJson)) {
                        try {
                            // A parse failure is caught and logged, leaving gradeList empty.
                            List<WinChooseGrade> gradeSqliteList = com.alibaba.fastjson.JSONArray.parseArray(gradeJson, WinChooseGrade.class);
                            if (gradeSqliteList != null && gradeSqliteList.size() > 0) {
                                gradeList.addAll(gradeSqliteList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty row or unparsable JSON leaves gradeList empty, which falls through
                    // to the server. gradeList itself is never null here.
                    if (gradeList == null || gradeList.size() <= 0) {
                        List<WinChooseGrade> gradeServerList = dataManager.getGradeList(logTag, userId, schoolCode, loginDays, null, -1, null);
                        if (gradeServerList != null && gradeServerList.size() > 0) {
                            gradeList.addAll(gradeServerList);
                            try {
                                String jsonString = com.alibaba.fastjson.JSON.toJSONString(gradeList);
                                // In this branch the cache is saved before the stamp, so a failed
                                // save also skips the stamp. That is the reverse of the refresh
                                // branch.
                                saveGradeCache(gradeDao, jsonString, userId, schoolCode);
                                // 记下最新的缓存时间戳
                                AppPrefs.saveUserId(context, userId, System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached exactly once per subscription in both branches, after every fallback.
                notifyResult(emitter, gradeList);
            }
        });
    }

    // 通知调用者处理完成
    private void notifyResult(ObservableEmitter<List<WinChooseGrade>> emitter, List<WinChooseGrade> list) {
        // An empty result is reported as an error with the load failure text, never as an empty
        // onNext.
        if (emitter != null && list != null && list.size() > 0) {
            // The only success path, so a subscriber gets at most one list.
            emitter.onNext(list);
            emitter.onComplete();
        } else {
            // The Throwable's message is the localized load_data_failure text.
            emitter.onError(new Throwable(context.getString(R.string.load_data_failure)));
        }
    }

    // 保存年级信息到缓存
    private void saveGradeCache(GradeDao gradeDao, String grade, String userId, String schoolCode) {
        String gradeJson = "";
        try {
            // The stored row is read again to choose between insert and update. A failed read
            // counts as no row and leads to an insert.
            gradeJson = gradeDao.queryGradeJson(schoolCode, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(gradeJson)) {
            Grade gradeTemp = new Grade();
            gradeTemp.setSchoolId(schoolCode);
            gradeTemp.setUserId(userId);
            gradeTemp.setGradeJson(grade);
            try {
                gradeDao.insert(gradeTemp);
            } catch (Exception e) {
                // Insert failures are only logged, and the caller still emits the list it already
                // holds.
                Log.d(logTag, Log.getStackTraceString(e));
            }
        } else {
            // json不相同，则需要更新数据库
            if (!gradeJson.equals(grade)) {
                try {
                    gradeDao.updateGradeJson(grade, userId, schoolCode);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        }
    }
}
