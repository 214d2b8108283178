// Stand-in for the collection library's LongSparseArray.
package collection;

import androidx.collection.LongSparseArray;

public class LongKeyedArray<E> extends LongSparseArray<E> {
}
