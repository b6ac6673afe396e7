/*
 * Reflection tests of the rw state that sq and sr step. randomState fills every declared field of
 * rw from a seeded Random, fields copies them out in the same order, and step runs an sq and then
 * an sr over one rw. The tests expect three things: the two steps change one shared rw in place,
 * each output bit position depends only on the same position of the input, and a null state fails
 * at the first call rather than at construction.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

public class StepTest {
    /**
     * Read once, so randomState and fields walk one array in one order; setLong and getLong need
     * every field to be a long, as all of rw's are.
     */
    private static final Field[] FIELDS = rw.class.getDeclaredFields();

    private static rw randomState(long seed) throws IllegalAccessException {
        rw state = new rw();
        Random random = new Random(seed);
        for (Field field : FIELDS) {
            field.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] fields(rw state) throws IllegalAccessException {
        long[] values = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = FIELDS[i].getLong(state);
        }
        return values;
    }

    private static void step(rw state) {
        new sq(state).a(new byte[0], new byte[0]);
        new sr(state).a(new byte[0], new byte[0]);
    }

    @Test
    public void sqAndSrAdvanceOneSharedStateInPlace() throws IllegalAccessException {
        rw shared = randomState(7);
        long[] before = fields(shared);
        rz first = new sq(shared);
        rz second = new sr(shared);

        // Null buffers here and empty ones in step(): the final assertArrayEquals holds only if
        // the buffers don't change the result.
        first.a(null, null);
        long[] afterSq = fields(shared);
        assertFalse(Arrays.equals(before, afterSq));
        second.a(null, null);
        assertFalse(Arrays.equals(afterSq, fields(shared)));

        // sr alone on the same seed must land on a different state, so sr has to read what sq
        // wrote.
        rw srAlone = randomState(7);
        new sr(srAlone).a(null, null);
        assertFalse("sr must see sq's writes", Arrays.equals(fields(srAlone), fields(shared)));

        rw again = randomState(7);
        step(again);
        assertArrayEquals(fields(again), fields(shared));
    }

    @Test
    public void bitKOfEveryFieldDependsOnlyOnBitKOfTheState() throws IllegalAccessException {
        Random random = new Random(11);
        for (int k : new int[]{0, 17, 31, 32, 63}) {
            long mask = 1L << k;
            rw one = randomState(k);
            rw other = randomState(k);
            for (Field field : FIELDS) {
                // other keeps bit k of each field from one and takes random bits everywhere else;
                // for k = 63 the mask is Long.MIN_VALUE, the sign bit.
                field.setLong(other, (field.getLong(one) & mask) | (random.nextLong() & ~mask));
            }
            step(one);
            step(other);
            long[] a = fields(one);
            long[] b = fields(other);
            for (int i = 0; i < a.length; i++) {
                // Equal bit k before the step must give equal bit k after it in every field, for
                // each of the five positions tried.
                assertEquals(FIELDS[i].getName() + " at bit " + k, 0, (a[i] ^ b[i]) & mask);
            }
        }
    }

    @Test
    public void aNullStateFailsOnTheFirstCall() {
        for (rz step : new rz[]{new sq(null), new sr(null)}) {
            try {
                step.a(new byte[0], new byte[0]);
                fail(step.getClass().getSimpleName() + " ran on a null state");
            } catch (NullPointerException expected) {
                // the first field access fails
            }
        }
    }
}
