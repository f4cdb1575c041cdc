/*
 * Marker interface that extends a_2 without adding any methods.
 */
package di.provider;

import y2.a_2;

public interface LazyProvider extends a_2 { }
