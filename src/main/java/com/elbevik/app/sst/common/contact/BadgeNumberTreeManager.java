/*
 * Stores badge counts through BadgeNumberDao and answers count queries from a list of cached
 * entries before going to the database. Each database call runs on a single-thread executor, and
 * its outcome is handled in a main-thread post. Successful writes drop every cached entry whose
 * range covers the written type, and query results are appended to the cache before their callback
 * runs. getBadgeSummary adds several queries together through sumBadgeCounts, which waits until
 * every query has answered, and retries with grade 0 when the grade-1 total is zero.
 */
package com.elbevik.app.sst.common.contact;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.CommonDatabase;
import com.elbevik.app.sst.common.dao.BadgeNumberDao;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.BadgeNumber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Badge counts kept in the database, with an in-memory cache keyed by type, userCode, grade and user.
 * Cache writes and removals run in main-thread posts, while lookups run on the caller's thread.
 */
public class BadgeNumberTreeManager {

    static final String TAG = "BadgeNumberTreeManager";

    private static BadgeNumberTreeManager instance;

    /**
     * Searched in insertion order; entries are only appended, never updated in place, and leave
     * only through removeCachedEntries.
     */
    private List<BadgeCacheEntry> cacheEntries;
    private Handler handler;
    /**
     * One thread with an unbounded queue, so database tasks run one at a time in submission order.
     */
    private ExecutorService executor;
    private BadgeNumberDao badgeDao;

    private BadgeNumberTreeManager() {
        cacheEntries = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
        executor = new ThreadPoolExecutor(
                1, 1, 30, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        badgeDao = CommonDatabase.getInstance(AppContextLike.instance).badgeNumberDao();
    }

    public static BadgeNumberTreeManager getInstance() {
        if (instance == null) {
            synchronized (BadgeNumberTreeManager.class) {
                if (instance == null) {
                    instance = new BadgeNumberTreeManager();
                }
            }
        }

        return instance;
    }

    /** 存储多个数字 */
    public void saveBadgeNumbers(final List<BadgeNumber> badgeNumbers,
                                 final ValueCallback<Boolean> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean dbResult = false;
                try {
                    // insertAll returns one row id per inserted row, and any non-empty array
                    // counts as success rather than one id per badge.
                    if (badgeDao.insertAll(badgeNumbers).length > 0) {
                        dbResult = true;
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                Log.d(TAG, "保存数据库结果：dbResult=" + dbResult);

                final boolean finalDbResult = dbResult;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Cached entries are dropped only after a successful write, once for each
                        // badge's type.
                        if (finalDbResult) {
                            // 清除该类型的缓存
                            for (BadgeNumber number : badgeNumbers) {
                                removeCachedEntries(number.getType());
                            }
                        }

                        if (callback != null) {
                            callback.accept(finalDbResult);
                        }
                    }
                });
            }
        });
    }

    /** 存储一个树节点数字 */
    public void saveBadgeNumber(final BadgeNumber badgeNumber, final ValueCallback<Boolean> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean dbResult = false;
                try {
                    // insert returns the new row id, so any positive id counts as success.
                    if (badgeDao.insert(badgeNumber) > 0) {
                        dbResult = true;
                    }
                } catch (Exception ignored) {
                }

                final boolean finalDbResult = dbResult;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (finalDbResult) {
                            // 移除缓存
                            removeCachedEntries(badgeNumber.getType());
                        }

                        if (callback != null) {
                            callback.accept(finalDbResult);
                        }
                    }
                });
            }
        });
    }

    /** 修改一个数字 */
    public void updateBadgeNumber(final BadgeNumber badgeNumber, final ValueCallback<Boolean> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean dbResult = false;
                try {
                    // Only type and userCode select the row, and success needs at least one
                    // changed row, so updating a missing row reports false.
                    long result = badgeDao.updateCount(badgeNumber.getType(),
                            badgeNumber.getUserCode(), badgeNumber.getCount());
                    dbResult = result > 0;
                } catch (Exception ignored) {
                }

                final boolean finalDbResult = dbResult;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (finalDbResult) {
                            // 移除缓存
                            removeCachedEntries(badgeNumber.getType());
                        }

                        if (callback != null) {
                            callback.accept(finalDbResult);
                        }
                    }
                });
            }
        });
    }

    /** 清除类型下所有数字 */
    public void clearBadgeType(final int type, final ValueCallback<Boolean> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean dbResult = false;
                try {
                    badgeDao.deleteByType(type);
                    // Success depends only on the delete not throwing, so deleting zero rows still
                    // reports true.
                    dbResult = true;
                } catch (Exception ignored) {
                }

                final boolean finalDbResult = dbResult;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (finalDbResult) {
                            // 清除类型的缓存
                            removeCachedEntries(type);
                        }

                        if (callback != null) {
                            callback.accept(finalDbResult);
                        }
                    }
                });
            }
        });
    }

    /** 获取某一个角标数目 */
    public void getBadgeCount(final int type, final String userCode, final ValueCallback<Integer> callback) {
        // 从缓存中取
        final int count = findCachedCount(type, type, -1, userCode);
        // The cache key here is (type, type, -1) together with the String userCode. A miss reads
        // the database.
        if (count >= 0) {
            // A hit is answered synchronously on the caller's thread, while a miss answers later
            // on the main thread.
            if (callback != null) {
                callback.accept(count);
            }
            return;
        }

        // 缓存中没有取到
        executor.execute(new Runnable() {

            @Override
            public void run() {
                int dbCount = 0;
                try {
                    // A failed query leaves 0, which is cached and returned like a real count, so
                    // later calls hit it until a write to this type removes it.
                    dbCount = badgeDao.getCount(type, userCode);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                final int finalDbCount = dbCount;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 存入缓存
                        cacheBadgeCount(type, type, -1, userCode, finalDbCount);

                        if (callback != null) {
                            callback.accept(finalDbCount);
                        }
                    }
                });
            }
        });
    }

    /**
     * <pre>
     * 获取多个角标数和：
     * 1、先以 1 查询
     * 2、如果和为 0，再以 0 查询
     * </pre>
     */
    public void getBadgeSummary(final List<BadgeQuery> queries,
                                final String userCode,
                                final ValueCallback<BadgeCountResult> callback) {
        // 先以 1 查询
        sumBadgeCounts(queries, 1, userCode, new ValueCallback<BadgeCountResult>() {

            @Override
            public void accept(BadgeCountResult result) {
                // For example, two queries with grade-1 counts 0 and 0 sum to 0 and are re-run
                // with grade 0; counts 3 and 2 then give a result of type 0 and count 5. The
                // grade-0 result is returned even when it is also 0.
                if (result.getCount() > 0) {
                    if (callback != null) {
                        callback.accept(result);
                    }
                } else {
                    // 没有查询到，再以 0 查询
                    sumBadgeCounts(queries, 0, userCode, new ValueCallback<BadgeCountResult>() {

                        @Override
                        public void accept(BadgeCountResult result) {
                            if (callback != null) {
                                callback.accept(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /*
     * 执行数字合并请求
     */
    private void sumBadgeCounts(final List<BadgeQuery> queries, final int type, String userCode,
                                final ValueCallback<BadgeCountResult> callback) {
        // The type argument is passed to queryBadgeCount as the grade and copied into the result,
        // so the result records whether grade 1 or 0 produced the sum.
        final BadgeCountResult result = new BadgeCountResult();
        // Counts are collected in completion order, and only how many there are and their total
        // matter.
        final List<Integer> counts  = new ArrayList<>(queries.size());

        // An empty query list answers at once with count 0; with a null callback nothing happens.
        if (queries.isEmpty()) {
            if (callback != null) {
                result.setType(type);
                result.setCount(0);
                callback.accept(result);
            }
            return;
        }

        // Each query resolves on its own, either synchronously from the cache or later on the main
        // thread from the database, so counts can arrive in any order.
        for (BadgeQuery query : queries) {
            queryBadgeCount(query.getType(), query.getUserCode(), type, userCode,
                    new ValueCallback<Integer>() {

                        @Override
                        public void accept(Integer count) {
                            counts.add(count);

                            // The list grows by one per answer, so its size equals the query count
                            // exactly once and the callback fires once; null counts are left out
                            // of the sum.
                            if (counts.size() == queries.size()) {
                                // 计算所有合并结果
                                int sum = 0;
                                for (Integer i : counts) {
                                    if (i != null) {
                                        sum += i;
                                    }
                                }

                                if (callback != null) {
                                    result.setType(type);
                                    result.setCount(sum);

                                    callback.accept(result);
                                }
                            }
                        }
                    });

        }
    }

    /*
     * 查询获取角标数字：
     * 1、从内存中获取
     * 2、从本地数据库取
     */
    private void queryBadgeCount(final int type, final int userCode, final int grade,
                           final String userName, final ValueCallback<Integer> callback) {
        // 尝试从缓存中取数据
        int count = findCachedCount(type, userCode, grade, userName);
        // The cache key is (type, userCode, grade) together with userName, which the database sum
        // also reads.
        Log.d(TAG, "获取缓存结果：count=" + count);

        // A cached count of 0 or more is a hit; -1 from findCachedCount means there is no entry.
        if (count >= 0) {
            if (callback != null) {
                callback.accept(count);
            }
            return;
        }

        // 执行查询任务
        executor.execute(new Runnable() {

            @Override
            public void run() {
                int dbCount = 0;
                // 否则执行本地数据库查询
                try {
                    // A failed sum leaves 0, which is cached and returned as if it were real.
                    dbCount = badgeDao.sumCount(type, userCode, grade, userName);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }

                Log.d(TAG, "获取数据库结果：count=" + dbCount);

                final int finalDbCount = dbCount;
                // 放回结果
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 存入缓存
                        cacheBadgeCount(type, userCode, grade, userName, finalDbCount);

                        if (callback != null) {
                            callback.accept(finalDbCount);
                        }
                    }
                });
            }
        });
    }

    /** 在内存缓存中查找 */
    private int findCachedCount(int type, int code, int grade, String userName) {
        // Returns the first matching entry in insertion order; names are compared with
        // TextUtils.equals, so two null names match. A stored negative count would read as a miss.
        for (BadgeCacheEntry entry : cacheEntries) {
            if (type == entry.getType() && code == entry.getUserCode()
                    && grade == entry.getGrade() && TextUtils.equals(userName, entry.userName)) {
                return entry.getCount();
            }
        }

        return -1;
    }

    /** 缓存数字 */
    private void cacheBadgeCount(int type, int code, int grade, String userName, int count) {
        // Always appends a new entry without looking for an existing one, so two overlapping
        // misses for one key leave two entries, and lookups read the earlier one.
        BadgeCacheEntry cacheEntry = new BadgeCacheEntry();
        cacheEntry.setType(type);
        cacheEntry.setUserCode(code);
        cacheEntry.setGrade(grade);
        cacheEntry.setCount(count);
        cacheEntry.userName = userName;

        cacheEntries.add(cacheEntry);
    }

    /** 清除某一角标所在类型下的所有角标缓存数字 */
    private void removeCachedEntries(long badgeType) {
        Iterator<BadgeCacheEntry> iterator = cacheEntries.iterator();
        while (iterator.hasNext()) {
            BadgeCacheEntry entry = iterator.next();
            // An entry is removed when badgeType lies in the inclusive range from its type to its
            // userCode. Entries from getBadgeCount store type in both fields, so only an equal
            // type matches; an entry with type 10 and userCode 20 is removed by a write to type 15
            // but not by one to type 25.
            if (badgeType >= entry.getType() && badgeType <= entry.getUserCode()) {
                iterator.remove();
            }
        }
    }

    /**
     * One cached count, matched on type, userCode, grade and userName.
     */
    private static class BadgeCacheEntry {

        private int id;

        private int type;
        private int count;
        private int userCode;
        private int grade;
        /**
         * Has no accessors; the outer class reads and writes it directly, which Java allows for
         * private members of a nested class.
         */
        private String userName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }
    }

    /**
     * One term of a summary: its type and userCode become the cache entry's type and userCode,
     * which removeCachedEntries reads as the bounds of a type range.
     */
    public static class BadgeQuery {

        private int type;
        private int userCode;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserCode() {
            return userCode;
        }

        public void setUserCode(int userCode) {
            this.userCode = userCode;
        }
    }

    /**
     * Result of getBadgeSummary: type holds the grade, 1 or 0, that sumBadgeCounts used, and count
     * holds the total.
     */
    public static class BadgeCountResult {

        private int type;
        private int count;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
