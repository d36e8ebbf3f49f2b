package it.qualebex.qualebex.core.models.homeitems;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for home block entries. Each concrete sub-class also implements Parcelable, which write()
 * relies on.
 */
abstract public class BlockItem {
	
	// Parses a block item from a json object: items with a "provider" are ads
    public static BlockItem parse(@NonNull String baseUrl, @NonNull JSONObject rawNews) throws JSONException {
    	if (rawNews.has("provider")) {
    		return new BlockItemAd();
		} else {
			return new BlockItemNews(baseUrl, rawNews);
		}
    }
    
    // Writes a type marker before the item, so parse(Parcel) can restore the right sub-class
    public void write(Parcel dest, int flags) {
    	// 1 marks an ad and 0 a news item. parse(Parcel) reads this int before the item itself.
    	dest.writeInt(this instanceof BlockItemAd ? 1 : 0);
		dest.writeParcelable((Parcelable) this, flags);
		
	}
	
	// Reads the type marker written by write() and restores the item
	public static BlockItem parse(Parcel in) 		{
    	return in.readParcelable(in.readInt() == 1 ? BlockItemAd.class.getClassLoader() : BlockItemNews.class.getClassLoader());
    }
}
