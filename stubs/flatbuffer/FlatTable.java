// Stand-in for the flatbuffers runtime's Table: a table read from a little-endian ByteBuffer through its vtable.
package flatbuffer;

import java.nio.ByteBuffer;

public class FlatTable {
    public final ByteBuffer byteBuffer;
    public final int position;

    public FlatTable(ByteBuffer byteBuffer, int position) {
        this.byteBuffer = byteBuffer;
        this.position = position;
    }

    // Offset from the table start of the field at vtableOffset (4 for field 0, +2 per field), 0 when the field is absent.
    public int fieldOffset(int vtableOffset) {
        int vtable = position - byteBuffer.getInt(position);
        return vtableOffset < byteBuffer.getShort(vtable) ? byteBuffer.getShort(vtable + vtableOffset) : 0;
    }

    // Absolute position of the vector the field refers to (its length, then the elements), 0 when the field is absent.
    public int vector(int vtableOffset) {
        int offset = fieldOffset(vtableOffset);
        if (offset == 0) {
            return 0;
        }
        offset += position;
        return offset + byteBuffer.getInt(offset);
    }
}
