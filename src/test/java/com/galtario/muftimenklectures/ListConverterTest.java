/*
 * Checks that ListConverter.toList copies an iterable's items into a list in iteration order, for
 * zero, one and three items. Each lambda returns a fresh iterator.
 */
package com.galtario.muftimenklectures;

import static org.junit.Assert.*;

import collections.ListConverter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ListConverterTest {
    @Test
    public void toListCopiesTheItemsInOrder() {
        assertEquals(Collections.emptyList(), ListConverter.toList(() -> Collections.emptyIterator()));
        assertEquals(Collections.singletonList("a"), ListConverter.toList(() -> Arrays.<Object>asList("a").iterator()));
        assertEquals(Arrays.asList("a", "b", "c"), ListConverter.toList(() -> Arrays.<Object>asList("a", "b", "c").iterator()));
    }
}
