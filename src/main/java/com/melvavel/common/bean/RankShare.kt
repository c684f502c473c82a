/*
 * Carries a list of image URLs, like PosterShare but without a title.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class RankShare(val imgUrl: List<String>) : Serializable
