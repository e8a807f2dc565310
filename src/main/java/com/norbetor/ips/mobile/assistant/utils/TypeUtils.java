/*
 * Parses strings into numbers. Null, blank or the literal "null" give 0; other bad text throws,
 * unless the overload that takes a default is used.
 */
package com.norbetor.ips.mobile.assistant.utils;

public class TypeUtils {

    public static int intValue(String str){
        return isNull(str) ? 0 : Integer.valueOf(str);
    }

    public static int intValue(String str,int defaultValue){
        try{
            // Only a parse error falls back to the default: intValue("abc", 7) is 7, while
            // intValue("  ", 7) is 0.
            defaultValue = intValue(str);
        }catch(NumberFormatException e){

        }
        return defaultValue;
    }

    public static double doubleValue(String str){
        return isNull(str) ? 0 : Double.valueOf(str);
    }

    public static double doubleValue(String str,double defaultValue){
        try{
            defaultValue = doubleValue(str);
        }catch(NumberFormatException e){

        }
        return defaultValue;
    }

    public static long longValue(String str){
        return isNull(str) ? 0 : Long.valueOf(str);
    }



    private static boolean isNull(String str) {
        // The "null" check is not trimmed, so " null " is not treated as empty and makes parsing
        // throw.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

}
