/*
 * Splits the screen by fractions of its height. Three full-width panels share exactly the same
 * rectangle, from 1% to 82% of the height, and a fourth fills the rest below them.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_inboxlayout {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
//panel0
views.get("panel0").vw.setLeft((int)((0d * width)));
views.get("panel0").vw.setWidth((int)(((1d * width) - ((0d * width)))));
// The panels are stacked on one another and can only be told apart by visibility or order, since
// their bounds are equal. For height 1000 each gets top 10 and height 810.
views.get("panel0").vw.setTop((int)((0.01d * height)));
views.get("panel0").vw.setHeight((int)(((.82d * height) - ((0.01d * height)))));
//panel2
views.get("panel2").vw.setLeft((int)((0d * width)));
views.get("panel2").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel2").vw.setTop((int)((0.01d * height)));
views.get("panel2").vw.setHeight((int)(((.82d * height) - ((0.01d * height)))));
//panel3
views.get("panel3").vw.setLeft((int)((0d * width)));
views.get("panel3").vw.setWidth((int)(((1d * width) - ((0d * width)))));
// This starts where the upper panels end. For height 1000, the top is 820 and the height 180,
// reaching the bottom edge.
views.get("panel3").vw.setTop((int)((.82d * height)));
views.get("panel3").vw.setHeight((int)(((1d * height) - (.82d * height))));
//panel4
views.get("panel4").vw.setLeft((int)((0d * width)));
views.get("panel4").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel4").vw.setTop((int)((0.01d * height)));
views.get("panel4").vw.setHeight((int)(((.82d * height) - ((0.01d * height)))));
}}
