/*
 * Sets the layout scale rate, then scales every view in the trip view proportionally.
 */
package com.selvelin.mdt.trips.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_tripview {

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {

LayoutBuilder.setScaleRate(0.3);

LayoutBuilder.scaleAll(views);


}
}
