package com.contivo.util.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the mapping runtime's list helpers.
 */
public class ListUtil {
  public static <T> List<T> list(T[] items) {
    return new ArrayList<T>(Arrays.asList(items));
  }
}
