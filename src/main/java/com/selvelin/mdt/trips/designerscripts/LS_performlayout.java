/*
 * Sizes px to three quarters of the screen width, 310 scaled units tall, and centres it. It lays
 * out two buttons in a row and pins a 32-unit square reset button to the header's right end.
 */
package com.selvelin.mdt.trips.designerscripts;

public class LS_performlayout {
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("px").vw.setWidth((int)((0.75d * width) - 4d * scale));
views.get("px").vw.setHeight((int)(310d * scale));
views.get("px").vw.setLeft((int)((0.5d * width) - views.get("px").vw.getWidth() / 2));
views.get("pnlhead").vw.setWidth((int)((views.get("px").vw.getWidth())));
views.get("pnlhead").vw.setHeight((int)((40d * scale)));
views.get("pn1").vw.setWidth((int)((views.get("px").vw.getWidth())));
views.get("btnperform").vw.setLeft((int)((5d * scale)));
views.get("btnperform").vw.setTop((int)((4d * scale)));
// This reads btnperform's left and width, so btnperform must already be placed.
views.get("btncancel").vw.setLeft((int)((views.get("btnperform").vw.getLeft() + views.get("btnperform").vw.getWidth() + 4d * scale)));
views.get("btncancel").vw.setTop((int)((4d * scale)));
// The reset button's left is 35 scaled units in from pnlhead's right edge, using whatever left
// pnlhead already has. Its top is aligned with pnlhead's top.
views.get("btnreset").vw.setLeft((int)((views.get("pnlhead").vw.getLeft() + views.get("pnlhead").vw.getWidth() - 35d * scale)));
views.get("btnreset").vw.setTop((views.get("pnlhead").vw.getTop()));
views.get("btnreset").vw.setWidth((int)((32d * scale)));
views.get("btnreset").vw.setHeight((int)((32d * scale)));
}}
