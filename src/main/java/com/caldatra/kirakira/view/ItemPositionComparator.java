/*
 * Orders ViewPager.ItemInfo entries by ascending position. compare casts both arguments to
 * ItemInfo and returns the difference of their positions, so other types throw ClassCastException.
 */
package com.caldatra.kirakira.view;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator
{

    ItemPositionComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((ViewPager.ItemInfo)obj, (ViewPager.ItemInfo)obj1);
    }

    public int compareItems(ViewPager.ItemInfo first, ViewPager.ItemInfo second)
    {
        return first.position - second.position;
    }
}
