/*
 * Caches each user's per-view module permissions in three layers: an in-memory map keyed by view
 * id, a database table reached through AppViewInfoDao, and a JSON copy of the whole map kept in
 * preferences through AppPrefs. Saves, clears and database or preference lookups run one at a time
 * on a single-thread executor in submission order. Their results reach callbacks through a
 * main-looper Handler. loadModules tries memory, then the database, then the preference JSON, and
 * refills the earlier layers from whichever one answers.
 */
package com.elbevik.app.sst.common.contact;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.CommonDatabase;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.dao.AppViewInfoDao;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.model.AppViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 应用权限缓存
 */

public class AppModuleCache {
    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static AppModuleCache instance;

    private static final String TAG = AppModuleCache.class.getSimpleName();

    /**
     * Memory layer mapping view id to view, used by both the executor thread and callers, so each
     * put, clear and get holds this map's monitor; persistViews and loadModules serialize it whole
     * into the user's preference entry.
     */
    private HashMap<Integer, AppViewInfo> viewInfoMap;

    /**
     * One core thread, one maximum thread and an unbounded queue, so tasks run one at a time in
     * submission order; a save queued before a load finishes before that load reads the database.
     */
    private ExecutorService executor;

    /**
     * Background results are posted to the main thread, while answers from the memory layer run on
     * the caller's thread.
     */
    private Handler mainHandler;

    private AppViewInfoDao viewDao;

    private AppModuleCache() {
        viewInfoMap = new HashMap<>();
        executor = new ThreadPoolExecutor(
                1, 1, 30, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        mainHandler = new Handler(Looper.getMainLooper());
        // The DAO is opened from AppContextLike.instance when the singleton is first built, so
        // that context is read at the first getInstance call.
        viewDao = CommonDatabase.getInstance(AppContextLike.instance).appViewInfoDao();
    }

    public static AppModuleCache getInstance() {
        if (instance == null) {
            synchronized (AppModuleCache.class) {
                if (instance == null) {
                    instance = new AppModuleCache();
                }
            }
        }

        return instance;
    }

    /**
     * 保存用权限配置
     *
     * @param userCode 用户编码
     * @param views    记录合集
     * @param callback 结果回调
     */
    public void saveAppViews(final String userCode, final List<AppViewInfo> views,
                             final ValueCallback<Boolean> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean dbResult = false;
                try {
                    // Memory is emptied before the user's rows are deleted and reinserted;
                    // persistViews then rebuilds memory and preferences from views, and it runs
                    // even when the database step throws.
                    synchronized (viewInfoMap) {
                        viewInfoMap.clear();
                    }
                    viewDao.deleteByUser(userCode);
                    // Success means the DAO returned one row id per view, for example 3 ids for a
                    // 3-item list; an exception from either step leaves dbResult false.
                    dbResult = viewDao.insertAll(views).length == views.size();
                } catch (Exception ignored) {
                }

                // 同步数据到SP
                persistViews(userCode, views);

                logDebug("保存数据库结果：dbResult=" + dbResult);

                final boolean finalDbResult = dbResult;
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.accept(finalDbResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * 读取一视图下的应用模块
     *
     * @param userCode   用户编码
     * @param type       模块类型
     * @param blockType  应用块
     * @param filter     是否过滤应用块
     * @param callback   结果回调
     */
    public void loadModules(final String userCode, final ModuleType type, final BlockType blockType, final boolean filter,
                            final ValueCallback<List<AppModuleInfo>> callback) {
        // 取内存缓存数据
        AppViewInfo viewInfo = getCachedView(type.getValue());
        // A cached view with a non-empty module list is answered synchronously with a new list:
        // either all modules, or only those whose block index equals blockType's value, so indexes
        // 1, 2, 2 with value 2 give two modules. A null or empty list falls through to the
        // background lookup.
        if (viewInfo != null) {
            List<AppModuleInfo> modules = viewInfo.getModuleList();
            if (modules != null && modules.size() > 0) {
                List<AppModuleInfo> results = new ArrayList<>();
                if (filter) {
                    for (AppModuleInfo module : modules) {
                        if (blockType.getValue() == module.getBlockIndex()) {
                            results.add(module);
                        }
                    }
                } else {
                    results.addAll(modules);
                }

                if (callback != null) {
                    callback.accept(results);
                    return;
                }
            }
        }

        // 执行查询任务
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // 先取数据库
                AppViewInfo dbResult = null;
                // A failing query is treated like a missing row and falls back to the preference
                // JSON.
                try {
                    dbResult = viewDao.queryByUserAndView(userCode, type.getValue());
                } catch (Exception ignored) {
                }

                if (dbResult == null) {
                    // 数据库没有数据，在SP中继续取。
                    HashMap<Integer, AppViewInfo> spResult = null;
                    String spData = AppPrefs.getUserPrivileges(AppContextLike.instance, userCode);
                    try {
                        // The stored JSON is the whole map written by persistViews, read back with
                        // integer view ids as keys; a parse failure leaves spResult null, and the
                        // callback then receives null.
                        spResult = JSON.parseObject(
                                spData, new TypeReference<Map<Integer, AppViewInfo>>() {
                                }.getType());
                    } catch (Exception e) {
                        logDebug("Acache parse data error");
                    }

                    if (spResult != null && spResult.size() > 0) {
                        List<AppModuleInfo> modules = null;
                        // 指定视图返回
                        AppViewInfo specify = spResult.get(type.getValue());
                        // The view's parsed list is used if set, otherwise its module string is
                        // parsed, otherwise an empty list is used, so a found view yields a list
                        // that may be empty, and a missing view yields null.
                        if (specify != null) {
                            List<AppModuleInfo> results = specify.getModuleList();
                            if (results == null) {
                                results = parseModules(specify);
                            }
                            if (results == null) {
                                results = new ArrayList<>();
                            }
                            modules = new ArrayList<>();
                            if (filter) {
                                for (AppModuleInfo module : results) {
                                    if (blockType.getValue() == module.getBlockIndex()) {
                                        modules.add(module);
                                    }
                                }
                            } else {
                                modules.addAll(results);
                            }

                            final List<AppModuleInfo> finalModules = modules;
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.accept(finalModules);
                                    }
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.accept(null);
                                    }
                                }
                            });
                        }

                        // 数据同步到内存缓存和SP
                        List<AppViewInfo> dbRecords = new ArrayList<>();
                        // Every view in the preference data, not only the requested one, is merged
                        // into memory and written back after the result post is queued.
                        Set<Map.Entry<Integer, AppViewInfo>> entrys = spResult.entrySet();
                        for (Map.Entry<Integer, AppViewInfo> entry : entrys) {
                            AppViewInfo viewInfo = entry.getValue();
                            dbRecords.add(viewInfo);
                        }

                        persistViews(userCode, dbRecords);

                    } else if (spResult == null) {
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                logDebug("Acache get list Modules from file modules: null");
                                if (callback != null) {
                                    callback.accept(null);
                                }
                            }
                        });
                    }
                } else {
                    // 从数据库获取到了数据
                    final List<AppModuleInfo> results = filterModules(dbResult, blockType, filter);

                    // 放入内存缓存
                    synchronized (viewInfoMap) {
                        // On a database hit, filterModules has parsed the module string and stored
                        // the list on dbResult, so later memory hits can use getModuleList. A view
                        // with no parseable modules answers null. The view is cached under the
                        // requested type's value, and the whole map goes to preferences before the
                        // result is posted.
                        viewInfoMap.put(type.getValue(), dbResult);
                    }

                    // 同步数据到SP
                    AppPrefs.saveUserPrivileges(AppContextLike.instance, userCode,
                            JSON.toJSONString(viewInfoMap));

                    // 放回结果
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.accept(results);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks for a module whose id equals contType's value inside blockType's block, searching
     * results when it is non-empty and otherwise only the memory entry for type. Neither the
     * database nor preferences is read, so it returns false while memory holds no view under
     * type's value.
     */
    public boolean containsModule(ModuleType type, BlockType blockType, ContentType contType,
                                  List<AppModuleInfo> results) {
        if (results != null && results.size() > 0) {
            for (AppModuleInfo moduleInfo : results) {
                if (blockType.getValue() == moduleInfo.getBlockIndex()
                        && contType.getValue() == moduleInfo.getId()) {
                    return true;
                }
            }
        } else {
            AppViewInfo viewInfo = getCachedView(type.getValue());
            if (viewInfo != null && viewInfo.getModuleList() != null) {
                List<AppModuleInfo> moduleInfos = viewInfo.getModuleList();
                for (AppModuleInfo moduleInfo : moduleInfos) {
                    if (blockType.getValue() == moduleInfo.getBlockIndex()
                            && contType.getValue() == moduleInfo.getId()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /** 是否存在指定视图缓存 */
    public boolean hasCachedView(String userCode, ModuleType type) {
        // Tries memory, then the preference JSON, never the database; only the view's presence
        // counts, not whether it has any modules.
        AppViewInfo viewInfo = getCachedView(type.getValue());
        if (viewInfo == null) {
            String spData = AppPrefs.getUserPrivileges(AppContextLike.instance, userCode);
            HashMap<Integer, AppViewInfo> spResult = null;
            try {
                spResult = JSON.parseObject(
                        spData, new TypeReference<Map<Integer, AppViewInfo>>() {
                        }.getType());
            } catch (Exception ignored) {
            }

            return spResult != null && spResult.size() > 0 && spResult.get(type.getValue()) != null;
        }

        return true;
    }
    /********************************* PRIVATE *********************************/

    private void persistViews(String userCode, List<AppViewInfo> dbRecords) {
        // Merges views into memory keyed by each view's getId(), replacing equal ids and keeping
        // the others, then writes the whole map to the user's preference entry. loadModules looks
        // views up by ModuleType value, so a view is found there only when its getId() equals that
        // value. A null or empty list changes nothing.
        if (dbRecords != null && dbRecords.size() > 0) {
            synchronized (viewInfoMap) {
                for (AppViewInfo viewInfo : dbRecords) {
                    viewInfoMap.put(viewInfo.getId(), viewInfo);
                }
            }

            AppPrefs.saveUserPrivileges(AppContextLike.instance, userCode,
                    JSON.toJSONString(viewInfoMap));
        }
    }

    /**
     * Unlike the memory path in loadModules, an unfiltered result is the view's own list rather
     * than a copy, and a view without parseable modules gives null instead of an empty list.
     */
    private List<AppModuleInfo> filterModules(AppViewInfo viewInfo, BlockType blockType, boolean filter) {
        List<AppModuleInfo> results = new ArrayList<>();
        List<AppModuleInfo> modules = parseModules(viewInfo);
        if (modules != null && modules.size() > 0) {
            if (filter) {
                for (AppModuleInfo module : modules) {
                    if (module.getBlockIndex() == blockType.getValue()) {
                        results.add(module);
                    }
                }
            } else {
                results = modules;
            }
        } else {
            results = null;
        }

        return results;
    }

    /**
     * 解析模块串
     *
     * @param viewInfo  一个视图信息
     */
    private List<AppModuleInfo> parseModules(AppViewInfo viewInfo) {
        // Parses the view's JSON module string and stores the list on the view as a side effect; a
        // blank string, a parse failure or an empty array gives null and leaves the view's list as
        // it was.
        List<AppModuleInfo> results = null;
        if (viewInfo != null) {
            String moduleData = viewInfo.getMoudles();
            if (!StringUtils.isEmpty(moduleData)) {
                List<AppModuleInfo> modules = null;

                try {
                    modules = JSONArray.parseArray(moduleData, AppModuleInfo.class);
                } catch (Exception ignored) {
                }

                if (modules != null && modules.size() > 0) {
                    viewInfo.setModuleList(modules);
                    results = modules;
                }
            }
        }

        return results;
    }

    /**
     * Runs on the executor behind pending saves and loads. The whole memory map is cleared, not
     * only userCode's views, and the preference entry is removed in finally, so it goes even when
     * the delete throws.
     */
    public void clearCache(final String userCode) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (viewInfoMap) {
                        viewInfoMap.clear();
                    }
                    viewDao.deleteByUser(userCode);
                } catch (Exception ignored) {
                } finally {
                    AppPrefs.removeUserPrivileges(AppContextLike.instance, userCode);
                }
            }
        });
    }

    /**
     * The int view value arrives boxed as an Integer, so it matches the Integer keys stored by
     * loadModules and persistViews.
     */
    private AppViewInfo getCachedView(Object key) {
        synchronized (viewInfoMap) {
            return viewInfoMap.get(key);
        }
    }

    /**
     * Writes only when AppConfig reports a debug build.
     */
    private void logDebug(String message) {
        if (AppConfig.isDebugBuild()) Log.d(TAG, "@@---> message: " + message);
    }
}
