/*
 * An image's path and name; the constructor keeps only those two values, and equals compares paths
 * ignoring case, falling back to identity for other types.
 */
package me.nereo.multi_image_selector.model;

public class Image2 {
    public String path;
    public String name;

    public Image2(String path, String name, long time) {
        this.path = path;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            Image2 other = (Image2) obj;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }
}
