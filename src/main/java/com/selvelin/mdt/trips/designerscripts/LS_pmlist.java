/*
 * Splits the screen by height: panel0 covers 1% to 82%, and panel3 covers the remaining 18% at the
 * bottom, both full width.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_pmlist {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
//panel0
views.get("panel0").vw.setLeft((int)((0d * width)));
views.get("panel0").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel0").vw.setTop((int)((0.01d * height)));
views.get("panel0").vw.setHeight((int)(((.82d * height) - ((0.01d * height)))));
//panel3
views.get("panel3").vw.setLeft((int)((0d * width)));
views.get("panel3").vw.setWidth((int)(((1d * width) - ((0d * width)))));
// For height 1000, panel0 runs from 10 to 820 and this panel from 820 to 1000, so there is no gap
// between them.
views.get("panel3").vw.setTop((int)((.82d * height)));
views.get("panel3").vw.setHeight((int)(((1d * height) - (.82d * height))));
}}
