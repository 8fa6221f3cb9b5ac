/*
 * Empty final class with no members, state or behavior.
 */
package com.lantelio.tanzl;

public final class Placeholder {
}
