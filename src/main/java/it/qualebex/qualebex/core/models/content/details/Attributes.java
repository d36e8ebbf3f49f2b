/*
 * Parses a JSON array of attribute objects into a map keyed by each attribute's model name, and
 * offers typed lookups with defaults. The JSON constructor builds Attribute entries and keeps only
 * those with a non-empty value. The Parcel constructor and writeToParcel move the same map through
 * a Parcel, carrying each Attribute as a Serializable. The get methods return 0.0 or "" for
 * unknown names, while the opt methods use hasName to return the caller's default instead.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attributes implements Parcelable
{
    public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel in)
        {
            return new Attributes(in);
        }

        @Override
        public Attributes[] newArray(int size)
        {
            return new Attributes[size];
        }
    };

    public HashMap<String, Attribute> attributesByName;

    public Attributes(JSONArray jsaAttributes) throws JSONException
    {
        attributesByName = new HashMap<>();

        for(int i = 0; i < jsaAttributes.length(); i++)
        {
            Attribute attribute = new Attribute(jsaAttributes.getJSONObject(i));

            // Entries whose value is absent or empty are dropped, so hasName is false for them. A
            // later entry with the same name overwrites an earlier one.
            if(!"".equals(attribute.value))
                attributesByName.put(attribute.name, attribute);
        }
    }

    public Attributes(Parcel in)
    {
        attributesByName = new HashMap<>();
        // Values need Attribute's class loader because writeToParcel stores them as Serializable
        // objects.
        in.readMap(attributesByName, Attribute.class.getClassLoader());
    }

    public Attribute getByName(String name)
    {
        return attributesByName.get(name);
    }

    public double getDoubleByName(String name)
    {
        Attribute attribute = attributesByName.get(name);

        if(attribute != null)
            return attribute.numericValue;
        return 0.;
    }

    public String getStringByName(String name)
    {
        Attribute attribute = attributesByName.get(name);

        if(attribute != null)
            return attribute.getStringValue();
        return "";
    }

    public boolean hasName(String name)
    {
        return attributesByName.containsKey(name);
    }

    /**
     * A missing name gives dflt, so optDoubleByName("x", -1) returns -1 when "x" is absent but
     * returns the parsed number, possibly 0.0, when it is present.
     */
    public double optDoubleByName(String name, double dflt)
    {
        if(hasName(name))
            return getDoubleByName(name);
        return dflt;
    }

    public String optStringByName(String name, String dflt)
    {
        String value = null;

        if(hasName(name))
            value = getStringByName(name);
        return value != null ? value : dflt;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeMap(attributesByName);
    }

    public static class Attribute implements Serializable
    {
        public final String name;
        public final String value;
        public double numericValue;

        public Attribute(JSONObject jso) throws JSONException
        {
            // The id, model id and type are read only so that getString throws JSONException when
            // they are missing, which fails the whole Attributes constructor. Their values are
            // discarded.
            jso.getString("id");

            JSONObject jsoModel = jso.getJSONObject("model");
            jsoModel.getString("id");
            name = jsoModel.getString("name");
            jsoModel.getString("type");

            value = jso.optString("value", "");

            // The same "value" key is read twice. A numeric string such as "12.5" gives 12.5,
            // while text that cannot be parsed gives 0.0 and value keeps the text.
            numericValue = jso.optDouble("value", 0.);
        }

        public String getStringValue()
        {
            return value;
        }
    }

}
