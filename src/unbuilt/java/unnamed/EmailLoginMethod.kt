/*
 * Defines a LoginMethod variant that holds one email string and gets value equality as a data
 * class.
 */
package unnamed

data class Login2(val email: String) : LoginMethod()
