// Stand-in for an unidentified obfuscated helper that CartCouponPopAdapter calls on "get coupon"
// (no arguments, result ignored; its library is unknown, possibly tracking): it does nothing.
package h.s.c.m.a;

public class a_5 {
    public static void c() {
    }
}
