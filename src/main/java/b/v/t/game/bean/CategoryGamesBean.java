package b.v.t.game.bean;

public class CategoryGamesBean {
    public String id;
    public String name;
    public String icon;
    public String type;
    public String category;
    public String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }
}
