/*
 * Checks by reflection that each id holder class the app code reads carries the same values as the
 * matching nested class of the generated R. assertAgrees walks a holder's static int fields, looks
 * up the same-named field on the R class and compares the two values. The single test runs it over
 * nine holder and R pairs.
 */
package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** The id holders the code reads and aapt's R (pinned by res/values/public.xml) must agree. */
public class ResourceIdsTest {

    private static void assertAgrees(Class<?> holder, Class<?> r) throws Exception {
        int count = 0;
        for (Field field : holder.getDeclaredFields()) {
            // Instance fields and static fields of any other type are skipped, so only static ints
            // count as ids.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                continue;
            }
            Field pinned;
            try {
                pinned = r.getField(field.getName());
            } catch (NoSuchFieldException e) {
                throw new AssertionError(holder.getSimpleName() + "." + field.getName() + " has no " + r.getName());
            }
            assertEquals(holder.getSimpleName() + "." + field.getName(), field.getInt(null), pinned.getInt(null));
            count++;
        }
        // Without this check, a holder whose fields were all skipped would pass with nothing
        // compared.
        assertTrue(holder.getSimpleName() + " holds no ids", count > 0);
    }

    @Test
    public void holdersAgreeWithR() throws Exception {
        assertAgrees(ViewIds.class, R.id.class);
        assertAgrees(StringResourceIds.class, R.string.class);
        assertAgrees(ColorResources.class, R.color.class);
        assertAgrees(ArrayRes.class, R.array.class);
        assertAgrees(BoolRes.class, R.bool.class);
        assertAgrees(FontRes.class, R.font.class);
        assertAgrees(MenuRes.class, R.menu.class);
        assertAgrees(RawRes.class, R.raw.class);
        assertAgrees(XmlRes.class, R.xml.class);
    }
}
