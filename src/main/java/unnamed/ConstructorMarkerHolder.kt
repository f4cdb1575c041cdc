/*
 * A class with only a private constructor, so nothing outside it can create an instance.
 */
package unnamed

class ConstructorMarkerHolder private constructor()
