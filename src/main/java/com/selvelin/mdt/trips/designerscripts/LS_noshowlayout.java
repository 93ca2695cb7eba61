/*
 * Sizes msgpanel to three quarters of the screen width and centres it. Its header, label and inner
 * panel take its width, and two input views are 80 scaled units narrower.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_noshowlayout {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("msgpanel").vw.setWidth((int)((0.75d * width) - 4d * scale));
views.get("msgpanel").vw.setHeight((int)(320d * scale));
// This must follow setWidth, since it reads the new width. For width 480 and scale 1, the width is
// 356 and left is 240 − 178 = 62.
views.get("msgpanel").vw.setLeft((int)((0.5d * width) - views.get("msgpanel").vw.getWidth() / 2));
views.get("pnhead").vw.setWidth((int)((views.get("msgpanel").vw.getWidth())));
views.get("pnhead").vw.setHeight((int)((40d * scale)));
views.get("label3").vw.setWidth((int)((views.get("msgpanel").vw.getWidth())));
views.get("pn1").vw.setWidth((int)((views.get("msgpanel").vw.getWidth())));
views.get("arrivaltime").vw.setWidth((int)((views.get("msgpanel").vw.getWidth() - (80d * scale))));
views.get("odometeron").vw.setWidth((int)((views.get("msgpanel").vw.getWidth() - (80d * scale))));
views.get("btnxok").vw.setLeft((int)((5d * scale)));
// This places btnxcancel 5 scaled units right of btnxok, so btnxok's left must be set first.
views.get("btnxcancel").vw.setLeft((int)((views.get("btnxok").vw.getLeft() + views.get("btnxok").vw.getWidth() + 5d * scale)));
}}
