/*
 * A category's name and image value, as written to and read from the category table.
 */
package model;

public class CategoryItem {
    String catname, catimg;

    public CategoryItem(String catname, String catimg) {
        this.catname = catname;
        this.catimg = catimg;
    }

    public String getCatname() {
        return catname;
    }

    public String getCatimg() {
        return catimg;
    }
}
