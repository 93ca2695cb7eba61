/*
 * Scales every view, then centres msgpanel horizontally.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_loginlayout {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// This uses the width left by scaleAll, so that call must come first. For width 480 and a 300-wide
// panel, left is 90.
views.get("msgpanel").vw.setLeft((int)((0.5d * width) - views.get("msgpanel").vw.getWidth() / 2));
}}
