/*
 * Offers null-tolerant checks: isEmpty decides emptiness across strings, maps, lists and object
 * arrays, and isEquals compares two references without throwing on null.
 */
package com.galvano.platform.common.utils;

import java.util.List;
import java.util.Map;

public class ObjectUtils {

    /**
     * Object 가 비었거나 null 이엇을때 true, Not empty 일시 false
     * 검증 룰
     * <ul>
     * <li>Null</li>
     * <li>"null"</li>
     * <li>"" (Empty)</li>
     * <li>Map.isempty()</li>
     * <li>List.isempty()</li>
     * <li>Array.length == 0</li>
     * </ul>
     */
    public static boolean isEmpty(Object objectToCheck) {
        if (objectToCheck == null)
            return true;
        // The match is case-sensitive, so "NULL" is not empty.
        if (objectToCheck instanceof String && ((String) objectToCheck).equals("null")) {
            return true;
        }
        if (objectToCheck instanceof String && ((String) objectToCheck).trim().length() == 0) {
            return true;
        }
        if (objectToCheck instanceof Map<?, ?> && ((Map<?, ?>) objectToCheck).isEmpty()) {
            return true;
        }
        if (objectToCheck instanceof List<?> && ((List<?>) objectToCheck).isEmpty()) {
            return true;
        }
        // Primitive arrays such as new int[0] are not Object[], so they fall through as not empty.
        if (objectToCheck instanceof Object[] && ((Object[]) objectToCheck).length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Two nulls are equal, one null is unequal, and otherwise objectA's equals decides.
     */
    public static boolean isEquals(Object objectA, Object objectB) {
        if (objectA == null && objectB == null) {
            return true;
        }

        if (objectA == null) {
            return false;
        }

        if (objectB == null) {
            return false;
        }

        if (objectA.equals(objectB)) {
            return true;
        }

        return false;
    }
}
