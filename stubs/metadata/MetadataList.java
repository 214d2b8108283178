// Stand-in for the emoji library's MetadataList: the flatbuffer root table whose field 1 is the list of metadata items.
package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import flatbuffer.FlatTable;

public class MetadataList extends FlatTable {
    // The buffer's first word, read from its current position, locates the root table.
    public MetadataList(ByteBuffer buffer) {
        super(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position());
    }
}
