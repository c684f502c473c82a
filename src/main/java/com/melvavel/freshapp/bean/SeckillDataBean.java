/*
 * Wraps two SeckillBean references, cartSeckillActivity and seckillActivity, together with an int
 * id and a serverTime string.
 */
package com.melvavel.freshapp.bean;

import java.io.Serializable;

/**
 * 秒杀
 */
public class SeckillDataBean implements Serializable {
    /**
     * The two SeckillBean fields are set independently, so either may be null or both may point at
     * one object, and nothing here ties them together.
     */
    public SeckillBean cartSeckillActivity;
    public int id;
    public SeckillBean seckillActivity;
    public String serverTime;


    public SeckillBean getCartSeckillActivity() {
        return cartSeckillActivity;
    }

    public int getId() {
        return id;
    }

    public SeckillBean getSeckillActivity() {
        return seckillActivity;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setCartSeckillActivity(SeckillBean cartSeckillActivity) {
        this.cartSeckillActivity = cartSeckillActivity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeckillActivity(SeckillBean seckillActivity) {
        this.seckillActivity = seckillActivity;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
