/*
 * Holds the style attributes of a timed-text node. Each attribute has an unset marker: -1 for the
 * ints, null for references, Float.MAX_VALUE for shadowRadius, and a false has-flag for the two
 * colors. inherit fills only the attributes that still carry their marker.
 */
package unnamed;

import android.text.Layout;

/** Style object of a TTML node. */
public final class TtmlStyle {

  public String id;
  public int fontColor;
  public boolean hasFontColor;
  public int backgroundColor;
  public boolean hasBackgroundColor;

  public float fontSize;
  public String fontFamily;

  public Layout.Alignment alignmentStart;
  public Layout.Alignment alignmentEnd;
  public TextShadow shadow;
  /**
   * Int attributes start at -1, the unset marker that inherit tests for.
   */
  public int fontWeight = -1;
  public int fontStyle = -1;
  public int linethrough = -1;
  public int underline = -1;
  public int fontSizeUnit = -1;
  public int rubyPosition = -1;
  public int textAlignment = -1;
  public int combineMode = -1;
  /**
   * Float.MAX_VALUE marks shadowRadius as unset; inherit copies the ancestor's value only while
   * the marker is still there.
   */
  public float shadowRadius = Float.MAX_VALUE;

  /**
   * Copies every attribute that is still unset in this style from the ancestor style.
   *
   * @param ancestor the ancestor style object, may be null.
   */
  public final void inherit(TtmlStyle ancestor) {
    // A null ancestor leaves this style unchanged, so callers need no null check.
    if (ancestor == null) {
      return;
    }
    // The has-flag decides, not the color value: a set color of 0 is kept, and an ancestor's color
    // is copied only if the ancestor set one.
    if (!hasFontColor && ancestor.hasFontColor) {
      fontColor = ancestor.fontColor;
      hasFontColor = true;
    }
    if (linethrough == -1) {
      linethrough = ancestor.linethrough;
    }
    if (underline == -1) {
      underline = ancestor.underline;
    }
    if (id == null) {
      id = ancestor.id;
    }
    if (fontFamily == null) {
      fontFamily = ancestor.fontFamily;
    }
    if (fontWeight == -1) {
      fontWeight = ancestor.fontWeight;
    }
    if (fontStyle == -1) {
      fontStyle = ancestor.fontStyle;
    }
    if (textAlignment == -1) {
      textAlignment = ancestor.textAlignment;
    }
    if (alignmentStart == null && ancestor.alignmentStart != null) {
      alignmentStart = ancestor.alignmentStart;
    }
    if (alignmentEnd == null && ancestor.alignmentEnd != null) {
      alignmentEnd = ancestor.alignmentEnd;
    }
    if (combineMode == -1) {
      combineMode = ancestor.combineMode;
    }
    // Size travels with its unit. A child whose unit is -1 takes both from a parent with unit 1
    // and size 12, while a child with its own unit keeps its own fontSize.
    if (fontSizeUnit == -1) {
      fontSizeUnit = ancestor.fontSizeUnit;
      fontSize = ancestor.fontSize;
    }
    if (shadow == null) {
      shadow = ancestor.shadow;
    }
    if (shadowRadius == Float.MAX_VALUE) {
      shadowRadius = ancestor.shadowRadius;
    }
    if (!hasBackgroundColor && ancestor.hasBackgroundColor) {
      backgroundColor = ancestor.backgroundColor;
      hasBackgroundColor = true;
    }
    if (rubyPosition == -1 && ancestor.rubyPosition != -1) {
      rubyPosition = ancestor.rubyPosition;
    }
  }

}
