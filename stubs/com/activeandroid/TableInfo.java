// A small stand-in for ActiveAndroid's table mapping, written for this project's models; not the
// library's code.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a Model class: an "Id" key column plus one column per @Column field.
 */
public final class TableInfo {

    static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    public final String name;
    final String createSql;
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();

    private TableInfo(Class<?> type) {
        name = type.getAnnotation(Table.class).name();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : type.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                field.setAccessible(true);
                fields.add(field);
                columns.add(column.name());
                // Here every non-String field gets an INTEGER column and is written through
                // longValue, so a float or double loses its fraction; ActiveAndroid itself uses
                // REAL for those types.
                sql.append(", ").append(column.name())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        createSql = sql.append(')').toString();
    }

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        return table;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(model);
                if (value == null) {
                    values.putNull(columns.get(i));
                } else if (value instanceof String) {
                    values.put(columns.get(i), (String) value);
                } else {
                    values.put(columns.get(i), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Fills the model from the cursor's current row.
     */
    public void load(Model model, Cursor cursor) {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        try {
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(columns.get(i));
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == Integer.class || type == int.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    // Any field type other than String and int gets a Long here, so a Boolean
                    // field fails to set, while ActiveAndroid converts Boolean.
                    field.set(model, cursor.getLong(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
