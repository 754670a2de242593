/*
 * Hands out sequential ids starting at 0, then 1, 2 and so on; the counter restarts at 0 whenever
 * the class is loaded in a new process.
 */
package br.com.quatazo.poker.app.model;

public abstract class IdGenerator {
    static long counter = 0;

    public static long nextId() {
        return counter++;
    }
}
