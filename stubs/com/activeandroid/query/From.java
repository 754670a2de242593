// A small stand-in for ActiveAndroid's query.From, written for this project's callers; not the
// library's code.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one model's table, with an optional where clause whose values are bound to its "?"
 * placeholders, and an optional order.
 */
public final class From {

    final Class<? extends Model> type;
    String where;
    String[] whereArgs;
    String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Returns the matching rows as new model instances, in an ArrayList.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase(table)
                .query(table.name, null, where, whereArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T model = (T) type.newInstance();
                table.load(model, cursor);
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
