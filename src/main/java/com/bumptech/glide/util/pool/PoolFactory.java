/*
 * Builds object pools that create instances on demand and clean them up when they are returned.
 * Each public factory method wraps a fixed-capacity Pools.SimplePool in a FactoryPool. FactoryPool
 * falls back to a Factory when the inner pool is empty, and runs a Resetter before giving an
 * instance back to it. Instances that implement Poolable have their StateVerifier marked not
 * recycled on acquire and recycled on release. List pools clear each list on release, while
 * Poolable pools share a resetter that does nothing.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {
  /**
   * One untyped instance serves every element type because reset ignores its argument;
   * noOpResetter casts it to whatever type the caller needs.
   */
  private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    public void reset(Object poolable) {
    }
  };

  private static <T extends PoolFactory.Poolable> Pools.Pool<T> wrapWithNoOpResetter(Pools.Pool<T> pool, PoolFactory.Factory<T> factory) {
    return wrap(pool, factory, noOpResetter());
  }

  private static <T> Pools.Pool<T> wrap(@NonNull Pools.Pool<T> pool, @NonNull PoolFactory.Factory<T> factory, @NonNull PoolFactory.Resetter<T> resetter) {
    return new PoolFactory.FactoryPool<>(pool, factory, resetter);
  }

  private static <T> PoolFactory.Resetter<T> noOpResetter() {
    return (PoolFactory.Resetter<T>)NO_OP_RESETTER;
  }

  public static <T extends PoolFactory.Poolable> Pools.Pool<T> createPoolable(int size, PoolFactory.Factory<T> factory) {
    return wrapWithNoOpResetter(new Pools.SimplePool<>(size), factory);
  }

  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    // A capacity of 20 limits how many released lists are kept; acquires beyond what is stored
    // simply create new lists.
    return createListPool(20);
  }

  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    return wrap(new Pools.SimplePool<>(size), new PoolFactory.Factory<List<T>>() {
      public List<T> create() {
        return new ArrayList<>();
      }
    }, new PoolFactory.Resetter<List<T>>() {
      public void reset(List<T> list) {
        // Clearing on release means every list handed out by acquire is empty, whether it was just
        // created or reused.
        list.clear();
      }
    });
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final PoolFactory.Factory<T> factory;
    private final Pools.Pool<T> pool;
    private final PoolFactory.Resetter<T> resetter;

    FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull PoolFactory.Factory<T> factory, @NonNull PoolFactory.Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T instance = this.pool.acquire();
      // The inner pool returns null when it holds nothing, so a new instance is built instead of
      // failing.
      if(instance == null) {
        instance = this.factory.create();
        if(Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + instance.getClass());
        }
      }

      // The flag is cleared for both reused and newly created instances, so the verifier sees
      // every handed-out object as live.
      if(instance instanceof PoolFactory.Poolable) {
        ((PoolFactory.Poolable)instance).getStateVerifier().setRecycled(false);
      }

      return instance;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if(instance instanceof PoolFactory.Poolable) {
        ((PoolFactory.Poolable)instance).getStateVerifier().setRecycled(true);
      }

      // Reset runs before the inner release, so an instance is reset even if the inner pool
      // rejects it; SimplePool.release returns false when it is already full, and that result is
      // passed back to the caller.
      this.resetter.reset(instance);
      return this.pool.release(instance);
    }
  }

  public interface Factory<T> {
    T create();
  }

  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  public interface Resetter<T> {
    void reset(T object);
  }
}
