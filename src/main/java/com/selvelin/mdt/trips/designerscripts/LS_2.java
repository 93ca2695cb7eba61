/*
 * Lays out a screen as three full-width bands from the given width, height and scale: a header
 * strip 48 scaled units tall at the top, a footer 70 scaled units tall at the bottom, and a body
 * filling the space between them. It then sets only the horizontal position and width of one
 * button and two labels.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_2 {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("panel3").vw.setLeft((int)((0d * width)));
views.get("panel3").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel3").vw.setTop((int)(((1d * height) - (70d * scale))));
views.get("panel3").vw.setHeight((int)(((1d * height) - (((1d * height) - (70d * scale))))));
views.get("panel0").vw.setLeft((int)((0d * width)));
views.get("panel0").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel0").vw.setTop((int)((48d * scale)));
// This reads panel3's top, so panel3 must be placed first. With height 800 and scale 1.5, panel3's
// top is 800 − 105 = 695, and this panel starts at 72 and is 623 tall.
views.get("panel0").vw.setHeight((int)((views.get("panel3").vw.getTop() - (48d * scale))));
views.get("panel4").vw.setLeft((int)((0d * width)));
views.get("panel4").vw.setWidth((int)(((1d * width) - ((0d * width)))));
views.get("panel4").vw.setTop((int)((0d * height)));
views.get("panel4").vw.setHeight((int)((48d * scale - 0d * height)));
views.get("buttonsrt").vw.setLeft((int)((76d * scale)));
// The button spans from 76 scaled units in to 80 scaled units short of the right edge, so it sits
// between label1 and label2.
views.get("buttonsrt").vw.setWidth((int)((1d * width) - (80d * scale) - (76d * scale)));
views.get("label1").vw.setLeft((int)((4d * scale)));
views.get("label1").vw.setWidth((int)((73d * scale) - (4d * scale)));
views.get("label2").vw.setLeft((int)((1d * width) - 76d * scale));
views.get("label2").vw.setWidth((int)((1d * width) - (4d * scale) - ((1d * width) - 76d * scale)));
}}
