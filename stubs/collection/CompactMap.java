// Stand-in for the collection library's SimpleArrayMap.
package collection;

import androidx.collection.SimpleArrayMap;

public class CompactMap<K, V> extends SimpleArrayMap<K, V> {
}
