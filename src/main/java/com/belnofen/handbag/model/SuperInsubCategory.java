/*
 * Groups a category name with its list of BrandsModel entries; both are read-only.
 */
package com.belnofen.handbag.model;

import java.util.List;

public class SuperInsubCategory {
    private String categoryName;
    private List<BrandsModel> brands;

    public String getCategoryName() {
        return categoryName;
    }

    public List<BrandsModel> getBrands() {
        return brands;
    }
}
