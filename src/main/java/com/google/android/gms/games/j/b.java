/*
 * Converts a six-value record to and from a Parcel in the SafeParcel format. The static a writes
 * each value under its own numeric field id inside an object header. a(Parcel) reads the fields
 * back in whatever order they arrive and passes them to the a_2 constructor. createFromParcel and
 * newArray only delegate to the typed a overloads.
 */
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class b implements Parcelable.Creator {

    /**
     * Field ids 1 to 5 and 1000 must stay in step with the switch cases in a(Parcel). The flags
     * argument is not used.
     */
    static void a(a_2 data, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, data.c());
        SafeParcelWriter.writeBoolean(parcel, 2, data.b());
        SafeParcelWriter.writeBoolean(parcel, 3, data.d());
        // With writeNull set to false, a null array is left out of the parcel, so the reader keeps
        // its null default.
        SafeParcelWriter.writeBooleanArray(parcel, 4, data.e(), false);
        SafeParcelWriter.writeBooleanArray(parcel, 5, data.f(), false);
        SafeParcelWriter.writeInt(parcel, 1000, data.a());
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public a_2 a(Parcel parcel) {
        // Each local starts at the value the record gets when its field is absent: null arrays,
        // false flags and version 0.
        boolean[] secondArray = null;
        boolean thirdFlag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean[] firstArray = null;
        boolean secondFlag = false;
        boolean firstFlag = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    firstArray = SafeParcelReader.createBooleanArray(parcel, header);
                    break;
                case 5:
                    secondArray = SafeParcelReader.createBooleanArray(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // The loop ends cleanly only if the last field stops exactly at end. A position past end
        // means a field claimed more bytes than the object header allowed.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new a_2(versionCode, firstFlag, secondFlag, thirdFlag, firstArray, secondArray);
    }

    public a_2[] a(int size) {
        return new a_2[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
