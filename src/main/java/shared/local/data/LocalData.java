/*
 * Static readers for bundled JSON: readJson returns the text of one asset, and the other two parse
 * the game tabs and the games for one key.
 */
package shared.local.data;

import com.alibaba.fastjson.JSON;

import b.v.t.App;
import b.v.t.game.bean.GameInfo;
import b.v.t.game.bean.GameTab;

import java.io.InputStream;
import java.util.List;

import app.sdk.channel.ChannelUtils;

/**
 * The data that ships with the app, read from assets/&lt;name&gt;.json.
 */
public class LocalData {

    public static String readJson(String name) {
        try (InputStream is = App.getInstance().getContext().getAssets().open(name + ".json")) {
            return ChannelUtils.readStream(is);
        } catch (Exception e) {
            // Any failure, a missing asset for example, gives null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    public static List<GameTab> getGameTabs() {
        return JSON.parseArray(readJson("game_tabs"), GameTab.class);
    }

    public static List<GameInfo> getGames(String index) {
        // games.json is an object keyed by index, so getGames("2") returns the array under key 2.
        return JSON.parseObject(readJson("games")).getJSONArray(index).toJavaList(GameInfo.class);
    }
}
