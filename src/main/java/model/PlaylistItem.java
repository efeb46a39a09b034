package model;

// One lecture: its audio file, title, category name (description) and image, or "ASSET" when bundled.
public class PlaylistItem {
    public String file, title, description, type;

    public PlaylistItem(String file, String title, String description, String type) {
        this.file = file;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
