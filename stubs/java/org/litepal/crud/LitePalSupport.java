// Stand-in for the LitePal ORM library (not served by any registry): base of the stored models;
// save() inserts a new row (and sets the model's id) or updates the row it came from.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long rowId;

    /** The row this model was read from (set by LitePal). */
    public void markRow(long id) {
        rowId = id;
    }

    /**
     * A missing initialize or a reflection error is thrown to the caller here, whereas LitePal's
     * save catches the failure and returns false; associated models are not saved either.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.columns(getClass())) {
                LitePal.put(values, f.getName(), f.get(this));
            }
            SQLiteDatabase db = LitePal.db(getClass());
            String table = LitePal.table(getClass());
            if (rowId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(rowId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id < 0) return false;
            rowId = id;
            Field idField = LitePal.idField(getClass());
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(this, (int) id);
                else idField.set(this, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
