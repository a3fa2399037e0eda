/*
 * Converts an eight-value record to and from a Parcel in the SafeParcel format: two ints, four
 * strings, a flag and a version number. The static a writes each value under a fixed field id
 * within an object header. a(Parcel) walks the fields up to the header's end, keeps the ones it
 * knows, skips the rest and hands them to the c constructor. createFromParcel and newArray only
 * delegate to the typed overloads.
 */
package com.google.android.gms.games.j;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class d implements Parcelable.Creator {

    static void a(c data, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, data.b());
        SafeParcelWriter.writeInt(parcel, 2, data.c());
        // Ids 3 and 4 are written from e() and d(), in that order. Any change here must be
        // mirrored by the cases that fill firstString and secondString in a(Parcel).
        SafeParcelWriter.writeString(parcel, 3, data.e(), false);
        SafeParcelWriter.writeString(parcel, 4, data.d(), false);
        // With writeNull set to false, a null string is not written at all, so the reader leaves
        // that local as null.
        SafeParcelWriter.writeString(parcel, 5, data.f(), false);
        SafeParcelWriter.writeString(parcel, 6, data.g(), false);
        SafeParcelWriter.writeBoolean(parcel, 7, data.h());
        SafeParcelWriter.writeInt(parcel, 1000, data.a());
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public c a(Parcel parcel) {
        // Each local holds the value used when its field never appears in the parcel: null
        // strings, false, and 0 for the ints and version.
        String fourthString = null;
        boolean flag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String thirdString = null;
        String secondString = null;
        String firstString = null;
        int versionCode = 0;
        int firstInt = 0;
        int secondInt = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    firstString = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    secondString = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    thirdString = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    fourthString = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Stopping anywhere but end means the last field read ran past the size given in the
        // object header, so the parcel is rejected.
        if (parcel.dataPosition() != end) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        }
        return new c(versionCode, firstInt, secondInt, firstString, secondString, thirdString, fourthString, flag);
    }

    public c[] a(int size) {
        return new c[size];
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
