package com.belnofen.handbag.model;

/**
 * Posted when a share ends; open web views reload.
 */
public class Refresh {
}
