// Stand-in for WheelView's OnItemSelectedListener: the item that settled in the middle.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
