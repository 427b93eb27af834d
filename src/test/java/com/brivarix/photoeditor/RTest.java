/*
 * Checks by reflection that the generated R class is consistent. The first test requires ids
 * outside styleable to be unique, each nested class to use one 16-bit prefix with high byte 0x7f,
 * and no two classes to share a prefix. The second test checks each styleable index field against
 * its array and attribute.
 */
package com.brivarix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void resourceIdsAreUniqueAndTypedByClass() throws Exception {
        Set<Integer> ids = new HashSet<>();
        Set<Integer> types = new HashSet<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds indexes and arrays, not ids, so it is skipped.
            if (type == R.styleable.class) {
                continue;
            }
            Set<Integer> prefixes = new HashSet<>();
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertTrue("duplicate id " + type.getSimpleName() + "." + field.getName(), ids.add(id));
                // For 0x7f020005 the prefix is 0x7f02: package byte 0x7f, type byte 0x02.
                prefixes.add(id >>> 16);
            }
            assertEquals("type bytes of " + type.getSimpleName(), 1, prefixes.size());
            int prefix = prefixes.iterator().next();
            assertEquals("package of " + type.getSimpleName(), 0x7f, prefix >>> 8);
            assertTrue("type byte shared by " + type.getSimpleName(), types.add(prefix));
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttrs() throws Exception {
        Map<String, Integer> indexCounts = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // The array name is everything before the first underscore, so "Foo_android_src" gives
            // array "Foo" and attr "android_src", which is looked up as android.R.attr.src.
            String array = name.substring(0, name.indexOf('_'));
            String attr = name.substring(array.length() + 1);
            int expected = attr.startsWith("android_")
                    ? android.R.attr.class.getField(attr.substring("android_".length())).getInt(null)
                    : R.attr.class.getField(attr).getInt(null);
            int[] ids = (int[]) R.styleable.class.getField(array).get(null);
            assertEquals(name, expected, ids[field.getInt(null)]);
            indexCounts.merge(array, 1, Integer::sum);
        }
        // Each array's length must equal the count of index fields naming it, so an array with no
        // index fields must be empty.
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                assertEquals("indexes of " + field.getName(),
                        ((int[]) field.get(null)).length, (int) indexCounts.getOrDefault(field.getName(), 0));
            }
        }
    }
}
