/*
 * Tab bean from game_tabs.json; GameFragment passes its id to loadGames.
 */
package b.v.t.game.bean;

public class GameTab {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
