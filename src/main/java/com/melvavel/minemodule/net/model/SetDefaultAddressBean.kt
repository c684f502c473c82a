/*
 * Pairs an address id with an integer flag; equality is by reference.
 */
package com.melvavel.minemodule.net.model

class SetDefaultAddressBean(val id: Int, val isDefault: Int) {

}
