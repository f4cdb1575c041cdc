/*
 * Limits which classes an object stream may deserialize. Each class resolved while reading passes
 * through resolveClass, which lets through numbers, String, Boolean, arrays and any class in the
 * list. A null allowlist turns the check off entirely.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

class AllowlistObjectInputStream(inputStream: InputStream, allowList: List<Class<*>>?) :
    ObjectInputStream(inputStream) {
    private val allowList: List<Class<*>>?

    init {
        this.allowList = allowList
    }

    @Throws(ClassNotFoundException::class, IOException::class)
    override fun resolveClass(desc: ObjectStreamClass): Class<*>? {
        val clazz: Class<*> = super.resolveClass(desc)
        // A class that fails every exemption is reported to StreamErrors.deny with its name, and
        // null is returned in place of the class.
        if (allowList != null && !Number::class.java.isAssignableFrom(clazz) &&
            String::class.java != clazz &&
            Boolean::class.javaObjectType != clazz && !clazz.isArray && !allowList.contains(clazz)
        ) {
            StreamErrors.deny(
                desc.name,
                "Deserialization is not allowed for "
            )
            return null
        }
        return clazz
    }
}
