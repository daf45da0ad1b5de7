/*
 * Declares no fields or methods beyond what Object provides.
 */
package com.belnofen.handbag.model;

public class VipRightModel {
}
