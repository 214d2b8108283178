// Stand-in for the core library's Pools.SimplePool: a bounded pool of reusable objects.
package pool;

import androidx.core.util.Pools;

public class ObjectPool<T> extends Pools.SimplePool<T> {
    public ObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
