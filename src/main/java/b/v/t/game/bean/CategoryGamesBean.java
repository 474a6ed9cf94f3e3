/*
 * A GameInfo with a price, which GameFragment shows next to the name in goods mode.
 */
package b.v.t.game.bean;

public class CategoryGamesBean extends GameInfo {
    public String price;

    public String getPrice() {
        return price;
    }
}
