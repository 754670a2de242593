package br.com.quatazo.poker.app.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Writes everything to the original stream and also logs it, one log entry per line, tagged with
 * the package name.
 */
public class LogPrintStream extends PrintStream {

    private final String tag;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LogPrintStream(Context context, PrintStream original) {
        super(original, true);
        tag = context.getPackageName();
    }

    @Override
    public synchronized void write(int b) {
        super.write(b);
        log(b);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int length) {
        super.write(buffer, offset, length);
        for (int i = offset; i < offset + length; i++) {
            log(buffer[i]);
        }
    }

    private void log(int b) {
        if (b == '\n') {
            Log.w(tag, line.toString());
            line.reset();
        } else {
            line.write(b);
        }
    }
}
