/*
 * Builds a GameResult from UserState counters after a random 300–500 ms delay posted through
 * BasePresenter. It can also refresh UserState and then answer with null. Type "0" compares the
 * watched count against the total, and any other type uses the general count.
 */
package app.api;

import b.v.t.game.bean.GameResult;

import app.client.core.base.BasePresenter;
import app.client.core.data.api.callback.GameCallback;
import app.sdk.channel.NumberUtil;

import shared.local.data.UserState;

public class GameCountLoader extends BasePresenter {

    public void loadGameResult(String type, GameCallback callback) {
        postDelayed(() -> {
            if ("0".equals(type)) {
                int num = UserState.getInstance().getWatchedCount();
                int useNum = UserState.getInstance().getTotalCount();
                GameResult gameResult = new GameResult();
                gameResult.setUse_num("" + useNum);
                gameResult.setNum("" + num);
                // Finish becomes "1" once the count reaches the total. For example, 5 watched of 5
                // gives "1" and 4 of 5 gives "0"; the same rule holds in the other branch.
                gameResult.setIs_finish(num >= useNum ? "1" : "0");
                if (callback != null) callback.onResult(gameResult);
            } else {
                int count = UserState.getInstance().getCount();
                int useNum = UserState.getInstance().getTotalCount();
                GameResult gameResult = new GameResult();
                gameResult.setUse_num("" + useNum);
                gameResult.setNum("" + count);
                gameResult.setIs_finish(count >= useNum ? "1" : "0");
                if (callback != null) callback.onResult(gameResult);
            }
        }, NumberUtil.randomInt(300, 500));
    }

    public void notifyEmptyGame(GameCallback callback) {
        postDelayed(() -> {
            UserState.getInstance().refresh();
            // The callback receives null here, so receivers of onResult must handle a null result.
            if (callback != null) callback.onResult(null);
        }, NumberUtil.randomInt(300, 500));
    }

}
