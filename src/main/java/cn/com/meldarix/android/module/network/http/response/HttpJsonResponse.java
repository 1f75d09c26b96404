/*
 * Adds a raw JSON string to the base response; only subclasses or this package can set it.
 */
package cn.com.meldarix.android.module.network.http.response;

public class HttpJsonResponse extends HttpResponse {

    private static final long serialVersionUID = 3575862546060703871L;

    private String json;

    public String getJson() {
        return json;
    }

    protected void setJson(String json) {
        this.json = json;
    }
}
