package com.belnofen.handbag.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subject tabs of the featured page load the goods list at the path their clickUrl names. */
@RunWith(RobolectricTestRunner.class)
public class SegmentTabTest {

    @Test
    public void urlDropsTheApiSchemeAndKeepsOtherLinks() {
        SegmentTab tab = new SegmentTab();
        tab.setClickUrl("mrjx://api/taitan/goods/subjectGoods?itemSubject=101");
        assertEquals("taitan/goods/subjectGoods?itemSubject=101", tab.getUrl());

        tab.setClickUrl("https://h5.example/page");
        assertEquals("https://h5.example/page", tab.getUrl());

        tab.setClickUrl(null);
        assertNull(tab.getUrl());
    }
}
