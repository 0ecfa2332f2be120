// Stand-in for Android-PickerView (not served): what a WheelView reads its items from.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
