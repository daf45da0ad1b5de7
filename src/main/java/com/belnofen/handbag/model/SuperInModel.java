/*
 * Groups one category by name with its brand list and its sub-category list; SuperModel holds a
 * list of these, and the getters return the lists as stored, so either may be null.
 */
package com.belnofen.handbag.model;

import java.util.List;

public class SuperInModel {
    private String categoryName;
    private List<BrandsModel> brands;
    private List<SuperInsubCategory>  subCategorys;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<BrandsModel> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsModel> brands) {
        this.brands = brands;
    }

    public List<SuperInsubCategory> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(List<SuperInsubCategory> subCategorys) {
        this.subCategorys = subCategorys;
    }
}
