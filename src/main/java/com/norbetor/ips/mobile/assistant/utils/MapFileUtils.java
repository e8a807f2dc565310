/*
 * Declares an empty class with no fields or methods.
 */
package com.norbetor.ips.mobile.assistant.utils;

public class MapFileUtils {
}
