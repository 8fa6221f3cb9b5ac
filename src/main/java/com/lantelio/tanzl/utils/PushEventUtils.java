/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lantelio.tanzl.utils;

public class PushEventUtils {

}
