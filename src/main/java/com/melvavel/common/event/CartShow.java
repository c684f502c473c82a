/*
 * Carries no data, so its class alone is the whole message.
 */
package com.melvavel.common.event;

public class CartShow {
}
