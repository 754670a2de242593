/*
 * An empty final class with no members.
 */
package br.com.quatazo.poker;

public final class PokerConstants {
}
