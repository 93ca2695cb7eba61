/*
 * Lays out the signature screen for a given width and density scale. It places a row of three
 * check views side by side, then centers the container px. Next it stacks a header and panels
 * vertically to px's width, and positions labels, a text panel and uts. Many views take their
 * position from views set earlier, so statement order matters.
 */
package com.selvelin.mdt.trips.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_signaturelayout {

/**
 * Constants such as 10d*scale turn density-independent sizes into pixels. A key missing from views
 * makes get return null, so the .vw access throws.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {

LayoutBuilder.setScaleRate(0.3);

views.get("label1").vw.setWidth((int)(width*0.75d));

views.get("checkbox1").vw.setWidth((int)(width*0.3d));
views.get("checkbox1").vw.setLeft((int)(10d*scale));

// valid sits 4*scale right of checkbox1 and copies its top and height, and chkpaper then follows
// valid the same way, so checkbox1 must be placed first.
views.get("valid").vw.setLeft((int)(views.get("checkbox1").vw.getLeft()+views.get("checkbox1").vw.getWidth()+4d*scale));
views.get("valid").vw.setTop(views.get("checkbox1").vw.getTop());
views.get("valid").vw.setHeight(views.get("checkbox1").vw.getHeight());
views.get("valid").vw.setWidth((int)(width*0.3d));

views.get("chkpaper").vw.setLeft((int)(views.get("valid").vw.getLeft()+views.get("valid").vw.getWidth()+4d*scale));
views.get("chkpaper").vw.setTop(views.get("checkbox1").vw.getTop());
views.get("chkpaper").vw.setHeight(views.get("checkbox1").vw.getHeight());
views.get("chkpaper").vw.setWidth((int)(width*0.3d));


views.get("px").vw.setWidth((int)(width*0.95d-4d*scale));
views.get("px").vw.setHeight((int)(500d*scale));

// Centers px horizontally: with width 1000 and scale 1, px is 946 wide and its left is 500-473=27.
views.get("px").vw.setLeft((int)(width*0.5d-views.get("px").vw.getWidth()/2));

views.get("pnlhead").vw.setWidth(views.get("px").vw.getWidth());
views.get("pnlhead").vw.setHeight((int)(40d*scale));

views.get("pn1").vw.setWidth(views.get("px").vw.getWidth());

views.get("panel1").vw.setWidth(views.get("px").vw.getWidth());
views.get("panel2").vw.setWidth(views.get("px").vw.getWidth());



// panel1, panel2 and pn1 each start where the previous view ends, so these assignments depend on
// running in this order.
views.get("panel1").vw.setTop(views.get("pnlhead").vw.getTop()+views.get("pnlhead").vw.getHeight());
views.get("panel1").vw.setHeight((int)(200d*scale));

views.get("panel2").vw.setTop(views.get("panel1").vw.getTop()+views.get("panel1").vw.getHeight());
views.get("panel2").vw.setHeight((int)(55d*scale));

views.get("label2").vw.setTop((int)(4d*scale));
views.get("label2").vw.setWidth((int)(views.get("px").vw.getWidth()-20d*scale));
views.get("label2").vw.setHeight((int)(40d*scale));

views.get("label3").vw.setTop((int)(views.get("label2").vw.getTop()+views.get("label2").vw.getHeight()+2d*scale));
views.get("label3").vw.setWidth((int)(views.get("px").vw.getWidth()-20d*scale));
views.get("label3").vw.setHeight((int)(40d*scale));

views.get("pn1").vw.setTop(views.get("panel2").vw.getTop()+views.get("panel2").vw.getHeight());

// pn1's height is not set in this method, so pnltext uses whatever height pn1 already has.
views.get("pnltext").vw.setTop((int)(views.get("pn1").vw.getTop()+views.get("pn1").vw.getHeight()+5d*scale));
views.get("pnltext").vw.setHeight((int)(113d*scale));
views.get("pnltext").vw.setWidth((int)(views.get("px").vw.getWidth()-10d*scale));


// uts is placed right of btnclear using btnclear's existing geometry, which this method does not
// change.
views.get("uts").vw.setLeft((int)(views.get("btnclear").vw.getLeft()+views.get("btnclear").vw.getWidth()+4d*scale));
views.get("uts").vw.setTop(views.get("btnclear").vw.getTop());
views.get("uts").vw.setWidth((int)(width*0.33d));

}
}
