/*
 * Declares an empty class with no properties or behavior of its own.
 */
package com.melvavel.common.bean

class AppNew {

}
