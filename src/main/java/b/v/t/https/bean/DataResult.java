/*
 * Adds a typed data payload to the reply envelope.
 */
package b.v.t.https.bean;

public class DataResult<T> extends BaseResult {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Only code 1 counts as success; 0 and every other code do not.
        return getCode() == 1;
    }
}
