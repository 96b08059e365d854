// Stand-in for the LitePal ORM library (not served by any registry): one SQLite database through
// android.database.sqlite, a table per model class made from its fields, values bound as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    private LitePal() {
    }

    /** Opens (on first use) the app's database "litepal.db"; call once from the Application. */
    public static synchronized void initialize(Context context) {
        if (helper != null) helper.close();
        tables.clear();
        // The name and version are fixed here, while LitePal reads them, and the mapped classes,
        // from litepal.xml and upgrades its tables when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return where().count(modelClass);
    }

    public static <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return where().sum(modelClass, columnName, columnType);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    // ---- internals of this stand-in, shared with FluentQuery and LitePalSupport ----

    public static SQLiteDatabase db(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        synchronized (tables) {
            // A table is only created when it is missing, so a field added to a model later never
            // gets a column in an existing database, unlike LitePal, which alters the table on
            // upgrade.
            if (tables.add(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(modelClass)) {
                    sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(java.util.Locale.ROOT);
    }

    /** Stored fields: every non-static, non-transient field of the model except id. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Types other than these give null, so such fields, including Date and byte[] which LitePal
     * stores, are neither saved nor read here.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    public static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, "id", limit)) {
            Field idField = idField(modelClass);
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                if (idField != null) setNumber(model, idField, c, c.getColumnIndexOrThrow("id"));
                if (model instanceof LitePalSupport) ((LitePalSupport) model).markRow(id);
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == char.class || t == Character.class) f.set(model, c.getString(i).charAt(0));
                    else setNumber(model, f, c, i);
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static void setNumber(Object model, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
    }

    public static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else values.put(key, v.toString()); // numbers as text: the column's affinity turns them back
    }
}
