/*
 * Marker item for ad entries that carries no data, so its Parcel constructor reads nothing and
 * writeToParcel writes nothing; BlockItem.write puts a 1 before it so BlockItem.parse(Parcel)
 * restores this class.
 */
package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

public class BlockItemAd extends BlockItem implements Parcelable{

	public BlockItemAd(Parcel in) {}

	public BlockItemAd() {}

	public static final Creator<BlockItemAd> CREATOR = new Creator<BlockItemAd>() {
		@Override
		public BlockItemAd createFromParcel(Parcel in) {
			return new BlockItemAd(in);
		}

		@Override
		public BlockItemAd[] newArray(int size) {
			return new BlockItemAd[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}
}
