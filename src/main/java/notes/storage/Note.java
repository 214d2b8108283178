/*
 * Mutable note record that the storage adapters write to note_table and the cursor readers rebuild
 * from it. The constructor takes every column except uid, which callers set afterwards.
 */
package notes.storage;

import java.util.Date;

public final class Note {


    public Note(String title,
                String description,
                Boolean isProtected,
                String password,
                Date editedAt,
                String color) {
        this.title = title;
        this.description = description;
        this.isProtected = isProtected;
        this.password = password;
        this.editedAt = editedAt;
        this.color = color;
    }

    /**
     * A uid of 0 is stored as NULL by the insert statement's nullif(?, 0).
     */
    public int uid;

    public String title;

    public String description;

    public Boolean isProtected;

    public String password;

    public Date editedAt;

    public String color;

    @Override
    public final String toString() {
        // Leaves out editedAt and color.
        return ("Note{" +
                "uid=" + uid +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isProtected='" + isProtected + '\'' +
                ", password='" + password + '\'' +
                '}');
    }


}
