package app.reader.base.lib.scripture.model;

import app.reader.base.lib.config.model.ImageMotion;

/**
 * A page of a picture book: its picture, the picture's motion and the speaking character.
 */
public class BookPage {
    /**
     * All three stay null until set; nothing here requires a picture or a character.
     */
    private String imageFilename;
    private ImageMotion imageMotion;
    private String character;

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public void setImageMotion(ImageMotion imageMotion) {
        this.imageMotion = imageMotion;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
