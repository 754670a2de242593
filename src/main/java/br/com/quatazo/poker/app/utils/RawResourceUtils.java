package br.com.quatazo.poker.app.utils;

import android.content.Context;
import android.support.annotation.RawRes;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

public class RawResourceUtils {

    /**
     * Never null: a resource that is not a JSON object gives an empty object.
     */
    public static JSONObject loadJsonResource(Context context, @RawRes int id) {
        try {
            return new JSONObject(readRawResource(context, id));
        } catch (JSONException e) {
            Log.w("RawResourceUtils", "Not a JSON object: " + id, e);
            return new JSONObject();
        }
    }

    /**
     * The whole resource as UTF-8 text. The scanner keeps read errors to itself, so a failed read
     * gives what was read up to then.
     */
    public static String readRawResource(Context context, @RawRes int id) {
        Scanner scanner = new Scanner(context.getResources().openRawResource(id), "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }
}
