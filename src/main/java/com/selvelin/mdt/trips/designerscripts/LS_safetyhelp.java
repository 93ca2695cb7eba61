/*
 * Stretches panelhelp over the whole screen.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_safetyhelp {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("panelhelp").vw.setLeft((int)((width * 0d)));
views.get("panelhelp").vw.setWidth((int)((width * 1d - width * 0d)));
views.get("panelhelp").vw.setTop((int)((height * 0d)));
views.get("panelhelp").vw.setHeight((int)((height * 1d - height * 0d)));
// scaleAll runs after the explicit placement, so it acts on every view, panelhelp included, once
// panelhelp has been sized to the screen.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}}
