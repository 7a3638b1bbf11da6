/*
 * Builds ViewPager.SavedState objects and arrays for the support library's parcelable creator
 * callbacks. createFromParcel passes the parcel and class loader straight to the SavedState
 * constructor, and newArray returns an empty typed array of the requested size.
 */
package com.caldatra.kirakira.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
    implements ParcelableCompatCreatorCallbacks
{

    SavedStateCreator()
    {
    }

    @Override
	public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return createState(parcel, classloader);
    }

    @Override
	public Object[] newArray(int size)
    {
        return newStateArray(size);
    }

    public ViewPager.SavedState createState(Parcel parcel, ClassLoader classloader)
    {
        return new ViewPager.SavedState(parcel, classloader);
    }

    public ViewPager.SavedState[] newStateArray(int size)
    {
        return new ViewPager.SavedState[size];
    }
}
