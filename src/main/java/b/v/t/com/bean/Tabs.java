/*
 * Bean of a tab id and name, set by the constructor; TabView shows the name.
 */
package b.v.t.com.bean;

public class Tabs {
    public String id;
    public String name;

    public Tabs(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
