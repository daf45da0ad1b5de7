/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.belnofen.handbag.model;

public class NavigationModel {
}
