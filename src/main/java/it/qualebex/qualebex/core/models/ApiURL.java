/*
 * Models an API endpoint as a base URL plus an ordered list of name/value parameters, built from
 * JSON, from a parcel or in code. parse turns it into a request URL. setParameter changes a
 * parameter without duplicating its name, whereas the constructors add entries as given.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiURL implements Parcelable {
    public static final Creator<ApiURL> CREATOR = new Creator() {
        public ApiURL createFromParcel(Parcel source) {
            return new ApiURL(source);
        }

        public ApiURL[] newArray(int size) {
            return new ApiURL[size];
        }
    };
    public String baseUrl;
    public ArrayList parameters;

    /**
     * One query parameter. The name is fixed, while the value can be replaced through
     * ApiURL.setParameter.
     */
    public static class Parameter implements Parcelable {
        public static final Creator<Parameter> CREATOR = new Creator() {
            public Parameter createFromParcel(Parcel source) {
                return new Parameter(source);
            }

            public Parameter[] newArray(int size) {
                return new Parameter[size];
            }
        };
        public final String name;
        public String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Both keys are required; a missing one throws JSONException.
         */
        public Parameter(JSONObject json) throws JSONException {
            this.name = json.getString("name");
            this.value = json.getString("value");
        }

        public Parameter(Parcel in) {
            this.name = in.readString();
            this.value = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.value);
        }
    }

    public ApiURL(JSONObject json) throws JSONException {
        // Delegating first creates the empty parameters list that the loop below appends to.
        this(json.getString("url"));
        JSONArray param = json.getJSONArray("parameters");
        for (int i = 0; i < param.length(); i++) {
            this.parameters.add(new Parameter(param.getJSONObject(i)));
        }
    }

    public ApiURL(Parcel in) {
        this.baseUrl = in.readString();
        this.parameters = in.createTypedArrayList(Parameter.CREATOR);
    }

    public ApiURL(String baseUrl) {
        this.baseUrl = baseUrl;
        this.parameters = new ArrayList();
    }

    public ApiURL(String baseUrl, Parameter parameter) {
        this.baseUrl = baseUrl;
        this.parameters = new ArrayList();
        this.parameters.add(parameter);
    }

    public static ApiURL getArticleUrl(String id, String type) {
        // type is used as a plain prefix, so it needs its own trailing separator: "a/" gives
        // "a/item/show".
        ApiURL apiURL = new ApiURL(type + "item/show");
        apiURL.setParameter(new Parameter("id", id));
        return apiURL;
    }

    public int describeContents() {
        return 0;
    }

    public String getApiBaseURL() {
        return APICtrl.getBaseUrl(this.baseUrl);
    }

    public String getUrl() {
        return this.baseUrl;
    }

    public List<Parameter> getParameters() {
        // Returns the live list, so callers that change it change this URL.
        return this.parameters;
    }

    /**
     * Builds baseUrl, then puts "?" before the first parameter and "&" before each later one. Each
     * value loses its first "/", and over the whole result spaces become %20; nothing else is
     * encoded. Example: base "x/show" with id "/4 5" gives "x/show?id=4%205".
     */
    public String parse() {
        StringBuilder sb = new StringBuilder("" + this.baseUrl);
        for (int i = 0; i < this.parameters.size(); i++) {
            sb.append(i == 0 ? "?" : "&");
            sb.append(((Parameter) this.parameters.get(i)).name);
            sb.append("=");
            sb.append(((Parameter) this.parameters.get(i)).value.replaceFirst("/", ""));
        }
        return sb.toString().replaceAll(" ", "%20");
    }

    public void setParameter(Parameter parameter) {
        // parameters is a public field that may have been set to null, so it is created here when
        // missing.
        if (this.parameters == null) {
            this.parameters = new ArrayList();
        }
        Iterator it = this.parameters.iterator();
        while (it.hasNext()) {
            Parameter p = (Parameter) it.next();
            // The first parameter with the same name gets the new value and nothing is added; if
            // none matches, the new parameter is appended.
            if (p.getName().equals(parameter.getName())) {
                p.value = parameter.value;
                return;
            }
        }
        this.parameters.add(parameter);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        dest.writeTypedList(this.parameters);
    }
}
