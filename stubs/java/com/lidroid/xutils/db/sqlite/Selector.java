// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query on one entity class: its conditions, order and limit, read by DbUtils.findAll/findFirst. */
public class Selector {

    private final Class<?> entityType;
    private final WhereBuilder where = WhereBuilder.b();
    private final List<String> orders = new ArrayList<String>();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Each condition is ANDed onto the earlier ones; in xUtils, where() replaces any condition set
     * before.
     */
    public Selector where(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        where.and(whereBuilder);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orders.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /** ORDER BY and LIMIT/OFFSET, in SQL, to follow the WHERE clause. */
    public String getTail() {
        StringBuilder tail = new StringBuilder();
        if (!orders.isEmpty()) {
            tail.append(" ORDER BY ").append(android.text.TextUtils.join(",", orders));
        }
        // limit(0) writes LIMIT 0 here and so matches no rows; xUtils writes a LIMIT only for a
        // limit above zero.
        if (limit >= 0) {
            tail.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return tail.toString();
    }
}
