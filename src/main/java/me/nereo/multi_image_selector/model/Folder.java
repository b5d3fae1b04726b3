/*
 * Named group of images with a cover image; equals matches paths ignoring case, falling back to
 * identity when the other object is not a Folder.
 */
package me.nereo.multi_image_selector.model;

import java.util.List;

public class Folder {

    public String name;
    public String path;
    public Image2 cover;
    public List<Image2> images;

    @Override
    public boolean equals(Object obj) {
        try {
            Folder other = (Folder)obj;
            return path.equalsIgnoreCase(other.path);
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(obj);
    }
}
