/*
 * Bean holding one auto_play_video string; UserSession hands out an empty one when a user has
 * none.
 */
package b.v.t.com.bean;

public class Settings {
    public String auto_play_video;

    public String getAuto_play_video() {
        return auto_play_video;
    }
}
