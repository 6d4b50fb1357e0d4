package com.cisco.util;

import java.util.Comparator;
import java.util.List;

/** Stand-in for the platform's collection helpers; they hand on to java.util.Collections. */
public final class Collections {

    private Collections() {
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        java.util.Collections.sort(list);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        java.util.Collections.sort(list, comparator);
    }

    public static void reverse(List<?> list) {
        java.util.Collections.reverse(list);
    }
}
