/*
 * Defines an ActiveAndroid model for the CategoryList table, with one row per category holding an
 * id, a name, an image path and a color string. The public constants repeat the short column names
 * used by the @Column annotations, so queries can refer to the same strings. Serializable lets a
 * row be passed inside an Intent or Bundle.
 */
package com.jaltanex.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "CategoryList")
public class CategoryList extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    //region Column Names
    public static final String CATEGORY_ID = "C_Id";
    public static final String CATEGORY_NAME = "C_N";
    public static final String IMAGE_PATH = "I_P";
    public static final String CATEGORY_COLOR = "C_C";
    //endregion
    //region DataMembers
    @Column(name = CATEGORY_ID)
    public int categoryId = 0;
    @Column(name = CATEGORY_NAME)
    public String categoryName = "";
    @Column(name = IMAGE_PATH)
    public String imagePath = "";
    @Column(name = CATEGORY_COLOR)
    public String categoryColor = "";
    //endregion

    //region Constructor
    public CategoryList() {
    }

    /**
     * Copies all four values as given, so a null argument replaces the empty-string default.
     */
    public CategoryList(int categoryId, String categoryName, String imagePath, String categoryColor) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imagePath = imagePath;
        this.categoryColor = categoryColor;

    }
}
