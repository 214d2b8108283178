// Stand-in for the emoji library's EmojiMetadata: item `index` of the MetadataList held by an emoji index.
package emoji;

import flatbuffer.FlatTable;

import metadata.MetadataList;

import notes.storage.NoteDao;

public class EmojiMetadata {
    public final NoteDao owner;
    public final int index;

    public EmojiMetadata(NoteDao owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    // Element `index` of the list in the MetadataList's field 1; an item holds its id (field 0) and codepoints (field 1).
    public FlatTable getMetadataItem() {
        MetadataList list = (MetadataList) owner.database;
        int element = list.vector(6) + 4 + index * 4;
        return new FlatTable(list.byteBuffer, element + list.byteBuffer.getInt(element));
    }

    public int getCodepointsLength() {
        FlatTable item = getMetadataItem();
        int vector = item.vector(6);
        return vector == 0 ? 0 : item.byteBuffer.getInt(vector);
    }

    public int getCodepointAt(int i) {
        FlatTable item = getMetadataItem();
        return item.byteBuffer.getInt(item.vector(6) + 4 + i * 4);
    }
}
