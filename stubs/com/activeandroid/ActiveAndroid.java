// A small stand-in for ActiveAndroid, written for this project's callers on Android's own SQLite;
// not the library's code.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the database named by the AA_DB_NAME manifest meta-data ("Application.db" without it).
 * A model's table is created the first time the model is used.
 */
public final class ActiveAndroid {

    static SQLiteDatabase database;
    static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        String name = "Application.db";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString("AA_DB_NAME") != null) {
                name = metaData.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps the default name.
        }
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * The open database, with the table of the given model created if it was missing.
     */
    public static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        if (createdTables.add(table.name)) {
            database.execSQL(table.createSql);
        }
        return database;
    }
}
