/*
 * Carries an API error decoded from an error response body. Gson fills the error text and data
 * from the JSON keys "error" and "data", and the call adapter in this package then sets the HTTP
 * status code and request URL through the package-private setters.
 */
package nl.zalnefen.android.base.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ApiException extends Exception {

    @SerializedName("error")
    private String mError;
    @SerializedName("data")
    private JsonElement mData;
    private String mUrl;
    private int mStatusCode;

    void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getError() {
        return mError;
    }

    public JsonElement getData() {
        return mData;
    }

}
