// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small ORM over Android's SQLite: each entity class is one table (named by @Table), each field of
 * a plain type one column (named by @Column, else by the field), the @Id field (or a field named id
 * or _id) the primary key. Tables are created on first use; every value goes in as a parameter.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
    private final Set<String> createdTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database name; a changed version goes to the listener, or drops every table. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener dbUpgradeListener) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null) {
            dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (dbUpgradeListener != null) {
                    dbUpgradeListener.onUpgrade(dbUtils, oldVersion, dbVersion);
                } else {
                    dbUtils.dropTables();
                }
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- writes

    public synchronized void save(Object entity) throws DbException {
        begin();
        try {
            insert(entity, false);
            commit();
        } finally {
            end();
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Inserts an entity whose counted key is unset, else replaces the row with its key. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        begin();
        try {
            insert(entity, true);
            commit();
        } finally {
            end();
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                insert(entity, true);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Writes the named columns (all but the key when none are named) of the row with the entity's key. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = table(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("the id of " + entity.getClass().getName() + " is not set");
        }
        update(entity, WhereBuilder.b(table.idColumn, "=", id), updateColumnNames);
    }

    /** Writes the named columns (all but the key when none are named) of every row that where matches. */
    public synchronized void update(Object entity, WhereBuilder where, String... updateColumnNames)
            throws DbException {
        TableInfo table = table(entity.getClass());
        List<String> names = updateColumnNames == null || updateColumnNames.length == 0
                ? new ArrayList<String>(table.columns.keySet()) : Arrays.asList(updateColumnNames);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        boolean first = true;
        for (String name : names) {
            Field field = table.columns.get(name);
            if (field == null || name.equals(table.idColumn)) {
                continue;
            }
            sql.append(first ? "" : ",").append('"').append(name).append("\"=?");
            args.add(table.value(entity, field));
            first = false;
        }
        if (first) {
            return;
        }
        appendWhere(sql, args, where);
        execWrite(sql.toString(), args.toArray());
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("DELETE FROM \"").append(table.name).append('"');
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, args, where);
        execWrite(sql.toString(), args.toArray());
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.idColumn == null) {
            throw new DbException(entityType.getName() + " has no id");
        }
        delete(entityType, WhereBuilder.b(table.idColumn, "=", idValue));
    }

    // ---- reads

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // Unlike xUtils 2, whose findAll returns null when the entity's table does not exist yet,
        // this creates the table on first use and returns an empty list.
        TableInfo table = table(selector.getEntityType());
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.name).append('"');
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, args, selector.getWhere());
        sql.append(selector.getTail());
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.idColumn == null) {
            throw new DbException(entityType.getName() + " has no id");
        }
        return findFirst(Selector.from(entityType).where(table.idColumn, "=", idValue));
    }

    // ---- inner work

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = table(entity.getClass());
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        boolean counted = table.autoIncrement && table.idValue(entity) == null;
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            if (counted && column.getKey().equals(table.idColumn)) {
                continue;
            }
            columns.append(columns.length() == 0 ? "" : ",").append('"').append(column.getKey()).append('"');
            marks.append(marks.length() == 0 ? "?" : ",?");
            args.add(table.value(entity, column.getValue()));
        }
        // When the counted key is set, this issues REPLACE, which inserts a row if none has that
        // key; xUtils 2's saveOrUpdate issues an UPDATE in that case instead. When the key is
        // unset, xUtils 2 writes the new row's generated key back into the entity's id field, but
        // nothing is written back here, so the entity keeps its unset key after saving.
        String verb = replace && !counted ? "REPLACE" : "INSERT";
        execWrite(verb + " INTO \"" + table.name + "\" (" + columns + ") VALUES (" + marks + ")", args.toArray());
    }

    private static void appendWhere(StringBuilder sql, List<Object> args, WhereBuilder where) {
        if (where != null && where.getSql().length() > 0) {
            sql.append(" WHERE ").append(where.getSql());
            args.addAll(Arrays.asList(where.getArgs()));
        }
    }

    private void execWrite(String sql, Object[] args) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, List<Object> args) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = args.get(i);
            strings[i] = arg == null ? null : String.valueOf(arg);
        }
        try {
            return database.rawQuery(sql, strings);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void dropTables() {
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        List<String> names = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
        createdTables.clear();
    }

    private TableInfo table(Class<?> type) throws DbException {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        if (createdTables.add(table.name)) {
            execWrite(table.createSql(), new Object[0]);
        }
        return table;
    }

    /** The table of one entity class, read off its fields. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        String idColumn;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field idField = null;
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class) || !isStorable(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String column = columnName(field);
                    if (columns.containsKey(column)) {
                        continue;
                    }
                    columns.put(column, field);
                    if (field.isAnnotationPresent(Id.class)) {
                        idField = field;
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                }
            }
            if (idField == null) {
                idField = namedId;
            }
            if (idField != null) {
                idColumn = columnName(idField);
                Class<?> idType = idField.getType();
                autoIncrement = !idField.isAnnotationPresent(NoAutoIncrement.class)
                        && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
            }
        }

        static String columnName(Field field) {
            Id id = field.getAnnotation(Id.class);
            if (id != null && id.column().length() > 0) {
                return id.column();
            }
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.column().length() > 0) {
                return column.column();
            }
            return field.getName();
        }

        static boolean isStorable(Class<?> t) {
            return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                    || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                    || t == Character.class || t == Date.class || t == byte[].class;
        }

        static String sqlType(Class<?> t) {
            if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            boolean first = true;
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                sql.append(first ? "" : ",").append('"').append(column.getKey()).append("\" ");
                if (column.getKey().equals(idColumn)) {
                    sql.append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(column.getValue().getType()) + " PRIMARY KEY");
                } else {
                    sql.append(sqlType(column.getValue().getType()));
                }
                first = false;
            }
            return sql.append(')').toString();
        }

        /** The key's value; a counted key of 0 counts as unset. */
        Object idValue(Object entity) throws DbException {
            if (idColumn == null) {
                return null;
            }
            Object value = value(entity, columns.get(idColumn));
            if (autoIncrement && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }

        Object value(Object entity, Field field) throws DbException {
            try {
                Object value = field.get(entity);
                if (value instanceof Character) {
                    return String.valueOf(value);
                }
                return WhereBuilder.toSqlValue(value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Field field = column.getValue();
                    field.set(entity, readValue(cursor, index, field.getType()));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }

        static Object readValue(Cursor cursor, int index, Class<?> t) {
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            }
            if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            }
            if (t == short.class || t == Short.class) {
                return cursor.getShort(index);
            }
            if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(index);
            }
            if (t == boolean.class || t == Boolean.class) {
                return cursor.getInt(index) != 0;
            }
            if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            }
            if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            }
            if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                return s.isEmpty() ? '\0' : s.charAt(0);
            }
            if (t == Date.class) {
                return new Date(cursor.getLong(index));
            }
            if (t == byte[].class) {
                return cursor.getBlob(index);
            }
            return cursor.getString(index);
        }
    }
}
