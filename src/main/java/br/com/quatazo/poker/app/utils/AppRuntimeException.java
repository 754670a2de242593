package br.com.quatazo.poker.app.utils;

/**
 * Unchecked failure of the app's own code; the activities catch it around setContentView.
 */
public class AppRuntimeException extends RuntimeException {
}
