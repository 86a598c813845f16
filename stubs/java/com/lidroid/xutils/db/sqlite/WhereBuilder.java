// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A WHERE clause: column names and operators go into the SQL, every value is a bound parameter. */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        appendCondition(columnName, op, value);
        return this;
    }

    /** Adds another builder's conditions, in parentheses, joined by AND. */
    public WhereBuilder and(WhereBuilder where) {
        if (where.sql.length() > 0) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('(').append(where.sql).append(')');
            args.addAll(where.args);
        }
        return this;
    }

    private void appendCondition(String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase(Locale.US);
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            sql.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> values = new ArrayList<Object>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            } else {
                values.add(value);
            }
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toSqlValue(values.get(i)));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(toSqlValue(value));
        }
    }

    /** The value as SQLite stores it: booleans as 1/0, dates as milliseconds. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }

    public int getWhereItemSize() {
        // This counts bound values, so an IN over three values counts three and a null-valued
        // condition counts none; in xUtils the count is of conditions added.
        return args.size();
    }

    /** The clause without the WHERE keyword; empty when no condition was added. */
    public String getSql() {
        return sql.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
