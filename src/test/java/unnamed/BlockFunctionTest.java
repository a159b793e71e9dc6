/*
 * Checks through reflection that BitslicePermutation, BitsliceCipherEngine and BlockTransformer,
 * run in that order on one shared CipherState, work bit position by bit position. run writes a
 * start value into each int field of the state, calls processBlock on each function with zeroed
 * 16-byte buffers and reads the fields back. Flipping bit k in every word may then change outputs
 * only at bit k.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BlockFunctionTest {

    /**
     * getDeclaredFields gives no guaranteed order, but the order is fixed once this static list is
     * built, so writing and reading by index stay consistent.
     */
    private static final List<Field> WORDS = new ArrayList<>();

    static {
        for (Field f : CipherState.class.getDeclaredFields()) {
            if (f.getType() == int.class) {
                f.setAccessible(true);
                WORDS.add(f);
            }
        }
    }

    /** Runs the three functions on one shared state and returns its words afterwards. */
    private static int[] run(int[] start) throws Exception {
        CipherState s = new CipherState();
        for (int i = 0; i < start.length; i++) {
            WORDS.get(i).setInt(s, start[i]);
        }
        for (BlockFunction f : new BlockFunction[] {
                new BitslicePermutation(s), new BitsliceCipherEngine(s), new BlockTransformer(s)}) {
            f.processBlock(new byte[16], new byte[16]);
        }
        int[] out = new int[start.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = WORDS.get(i).getInt(s);
        }
        return out;
    }

    /** The three functions change one shared state in place, each bit position on its own. */
    @Test
    public void sharedStateChangesLaneByLane() throws Exception {
        // The fixed seed keeps the start words the same on every run.
        Random random = new Random(42);
        int[] start = new int[WORDS.size()];
        for (int i = 0; i < start.length; i++) {
            start[i] = random.nextInt();
        }
        int[] out = run(start);
        assertFalse(java.util.Arrays.equals(start, out));
        for (int k : new int[] {0, 13, 31}) {
            int[] flipped = start.clone();
            for (int i = 0; i < flipped.length; i++) {
                flipped[i] ^= 1 << k;
            }
            int[] outK = run(flipped);
            boolean laneChanged = false;
            for (int i = 0; i < out.length; i++) {
                // Masking out bit k makes any difference in another lane fail, reporting the
                // field's name.
                assertEquals(WORDS.get(i).getName(), 0, (out[i] ^ outK[i]) & ~(1 << k));
                laneChanged |= out[i] != outK[i];
            }
            // Lane k itself must change in at least one word.
            assertTrue(laneChanged);
        }
    }
}
