// Stand-in for the emoji library's metadata trie node: children keyed by codepoint, the entry whose sequence ends here.
package emoji;

import android.util.SparseArray;

public class MetadataNode {
    public final SparseArray<MetadataNode> children;
    public EmojiMetadata metadata;

    public MetadataNode(int capacity) {
        children = new SparseArray<>(capacity);
    }

    // Indexes metadata under its codepoints start..end (inclusive), one trie level per codepoint.
    public void put(EmojiMetadata metadata, int start, int end) {
        int codepoint = metadata.getCodepointAt(start);
        MetadataNode node = children.get(codepoint);
        if (node == null) {
            node = new MetadataNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(metadata, start + 1, end);
        } else {
            node.metadata = metadata;
        }
    }
}
