// A small stand-in for ActiveAndroid's Model, written for this project's callers on Android's own
// SQLite; not the library's code.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the table named by the subclass's @Table. A null id means the row was never inserted.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the row when it has no id yet and updates it otherwise. Returns the id.
     */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        ContentValues values = table.toValues(this);
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        if (mId == null) {
            // "Id" lets a table with no other column insert a row.
            mId = db.insert(table.name, "Id", values);
        } else if (values.size() > 0) {
            db.update(table.name, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase(table).delete(table.name, "Id = ?",
                new String[]{String.valueOf(mId)});
    }
}
