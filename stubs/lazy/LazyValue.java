// Stand-in for Kotlin's lazy holder (kotlin.Lazy): the value is made on first use, once; hands on to kotlin.LazyKt.lazy.
package lazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyValue {
    private final Lazy<Object> lazy;

    public LazyValue(Function0<Object> initializer) {
        lazy = LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
