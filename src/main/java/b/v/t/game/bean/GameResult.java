/*
 * Result of a game's unlock check: GameFragment treats is_finish equal to the string 1 as done and
 * anything else, null included, as not done.
 */
package b.v.t.game.bean;

public class GameResult {
    public String use_num;
    public String num;
    public String is_finish;

    public String getUse_num() {
        return use_num;
    }

    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }
}
