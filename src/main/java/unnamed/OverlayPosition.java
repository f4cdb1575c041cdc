/*
 * Three placement choices along the top edge: left, right and middle.
 */
package unnamed;

/**
 * 위치 열거
 */
public enum OverlayPosition {
    TopLeft,
    TopRight,
    TopMiddle,
}
