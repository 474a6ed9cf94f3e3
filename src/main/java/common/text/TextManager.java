/*
 * Lazily created singleton of user-facing text; DataRepositoryTest expects hostError when the host
 * cannot be reached.
 */
package common.text;

public class TextManager {

    public static TextManager instance;

    public static TextManager getTexts() {
        if (instance == null) {
            instance = new TextManager();
        }
        return instance;
    }

    public String hostError = "网络连接失败，请检查网络后重试";

    public String getHostError() {
        return hostError;
    }
}
