package com.melvavel.freshapp.bean;

import java.io.Serializable;

/**
 * Answer of the portal page request (by nav id). No field of it is read yet.
 */
public class ProBannerBean implements Serializable {
}
