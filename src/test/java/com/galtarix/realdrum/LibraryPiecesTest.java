/*
 * Checks three small library pieces under Robolectric. The first is a Glide list pool of size one,
 * which creates a list when empty and empties lists handed back. The second is a poolable pool
 * that marks an item recycled on release and clears that mark when the item is acquired again. The
 * third is an adapter whose wrap passes null straight through.
 */
package com.galtarix.realdrum;

import static org.junit.Assert.*;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.PoolFactory;
import com.bumptech.glide.util.pool.StateVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.IntFunctionAdapter;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * A minimal poolable item; its verifier lets the test see the recycled mark that the pool sets
     * and clears.
     */
    static class Item implements PoolFactory.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void listPoolCreatesWhenEmptyAndClearsOnRelease() {
        Pools.Pool<List<String>> pool = PoolFactory.createListPool(1);
        List<String> list = pool.acquire();
        list.add("x");
        assertTrue(pool.release(list));
        // The first release filled the single slot, so this second release is refused.
        assertFalse(pool.release(new java.util.ArrayList<>()));   // full pool keeps only one
        assertSame(list, pool.acquire());
        // The release emptied the list, so the same instance comes back with no items.
        assertTrue(list.isEmpty());
        // The pool is empty again after the previous acquire, so a new list is created rather than
        // reused.
        assertNotSame(list, pool.acquire());
    }

    @Test
    public void poolableIsMarkedRecycledOnRelease() {
        Pools.Pool<Item> pool = PoolFactory.createPoolable(1, Item::new);
        Item item = pool.acquire();
        item.verifier.throwIfRecycled();
        pool.release(item);
        // After release the verifier reports the item as recycled.
        assertThrows(IllegalStateException.class, item.verifier::throwIfRecycled);
        assertSame(item, pool.acquire());
        // Acquiring the item again clears the mark, so the same check now passes.
        item.verifier.throwIfRecycled();
    }

    @Test
    public void intFunctionAdapterWrapsAndKeepsNull() {
        assertNull(IntFunctionAdapter.wrap(null));
        assertEquals("v3", IntFunctionAdapter.wrap(i -> "v" + i).apply(3));
    }
}
