/*
 * Under Robolectric, this shadow replaces ARouter's ClassUtils lookup of class names in a package.
 * It asks the test class loader for every resource that matches the package path. It then collects
 * the names of the classes found there, whether they sit inside a jar or in a plain directory on
 * the class path.
 */
package com.melvavel.freshapp.support

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection

/**
 * Robolectric runs the app on the JVM, where ARouter cannot scan the APK's dex files for its route tables:
 * this finds them on the class path instead, so MyApp's ARouter.init registers the app's routes.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
class ShadowRouteScan {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val folder = packageName.replace('.', '/')
            val names = HashSet<String>()
            for (url in ShadowRouteScan::class.java.classLoader!!.getResources(folder)) {
                // A jar URL points inside the jar, so the jar's entries are filtered by the
                // package path and cut down to their file names.
                val files = if (url.protocol == "jar") {
                    (url.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
                        .filter { it.startsWith("$folder/") }.map { it.substringAfterLast('/') }
                } else {
                    // list() returns null when the URL is not a readable directory, and that case
                    // counts as no files.
                    File(url.toURI()).list()?.toList().orEmpty()
                }
                files.filter { it.endsWith(".class") }.mapTo(names) { "$packageName.${it.removeSuffix(".class")}" }
            }
            return names
        }
    }
}
