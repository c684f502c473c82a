/*
 * Declares an empty class whose instances carry no fields or data.
 */
package com.melvavel.minemodule.net.model

class UpdateOrderPayStatus {
}
