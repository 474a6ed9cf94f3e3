/*
 * Single-method callback used by GameCountLoader to deliver a GameResult or null.
 */
package app.client.core.data.api.callback;

public interface GameCallback {

    void onResult(Object object);
}
