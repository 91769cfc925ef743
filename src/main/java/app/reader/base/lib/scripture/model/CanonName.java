/*
 * A canon's name, which stays unset until setName gives it one.
 */
package app.reader.base.lib.scripture.model;

public class CanonName {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
