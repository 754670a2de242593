// A small stand-in for ActiveAndroid's query.Select, written for this project's callers; not the
// library's code.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for all the columns of a model's table.
 */
public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
