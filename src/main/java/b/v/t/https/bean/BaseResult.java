/*
 * Common envelope of a server reply, a numeric code and a message, both settable.
 */
package b.v.t.https.bean;

public class BaseResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
