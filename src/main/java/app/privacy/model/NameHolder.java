/*
 * Plain holder of a public, mutable name string with a getter.
 */
package app.privacy.model;

public class NameHolder {

    public String name;

    public String getName() {
        return name;
    }

}
