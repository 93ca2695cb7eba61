/*
 * Fills the full width with panelhelp, from 12% of the height down to the bottom edge.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_mainhelp {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("panelhelp").vw.setLeft((int)((width * 0d)));
views.get("panelhelp").vw.setWidth((int)((width * 1d - width * 0d)));
// For height 1000, the top is 120 and the height 880.
views.get("panelhelp").vw.setTop((int)((height * 0.12d)));
views.get("panelhelp").vw.setHeight((int)((height * 1d - height * 0.12d)));
}}
