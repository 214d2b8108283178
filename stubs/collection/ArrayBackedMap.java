// Stand-in for the collection library's ArrayMap.
package collection;

import androidx.collection.ArrayMap;

public class ArrayBackedMap<K, V> extends ArrayMap<K, V> {
}
