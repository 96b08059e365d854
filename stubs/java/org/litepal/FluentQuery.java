// Stand-in for the LitePal ORM library (not served by any registry): the query that LitePal.where builds.
package org.litepal;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

/**
 * This stub offers only findFirst, count and sum, whereas LitePal's FluentQuery also has select,
 * order, limit, offset and find.
 */
public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions.length == 0 ? null : conditions[0];
        args = conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return aggregate(modelClass, "COUNT(*)", int.class);
    }

    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate(modelClass, "SUM(" + columnName + ")", columnType);
    }

    @SuppressWarnings("unchecked")
    private <T> T aggregate(Class<?> modelClass, String function, Class<T> type) {
        String sql = "SELECT " + function + " FROM " + LitePal.table(modelClass) + (where == null ? "" : " WHERE " + where);
        try (Cursor c = LitePal.db(modelClass).rawQuery(sql, args)) {
            c.moveToFirst();
            Object v;
            if (type == int.class || type == Integer.class) v = c.getInt(0);
            else if (type == long.class || type == Long.class) v = c.getLong(0);
            else if (type == float.class || type == Float.class) v = c.getFloat(0);
            else if (type == double.class || type == Double.class) v = c.getDouble(0);
            else v = c.getString(0);
            return (T) v;
        }
    }
}
