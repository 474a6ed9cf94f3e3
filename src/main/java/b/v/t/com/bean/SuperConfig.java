/*
 * Plain bean of string fields nested in ConfigInfo under super_config, each with a getter and no
 * setter.
 */
package b.v.t.com.bean;

/**
 * Filled when the enclosing ConfigInfo is parsed; every value stays a string and is null when the
 * JSON lacks its key.
 */
public class SuperConfig {
    public String title_attribute;
    public String show_close;
    public String success;
    public String number_people;
    public String tips;
    /**
     * The day, moon and quarter groups each pair a format field with a submit field, and only the
     * day group also has a desc field.
     */
    public String day_format;
    public String day_submit;
    public String day_desc;
    public String moon_format;
    public String moon_submit;
    public String quarter_format;
    public String quarter_submit;
    public String tips2;
    public String submit;

    public String getTitle_attribute() {
        return title_attribute;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getSuccess() {
        return success;
    }

    public String getNumber_people() {
        return number_people;
    }

    public String getTips() {
        return tips;
    }

    public String getDay_format() {
        return day_format;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public String getTips2() {
        return tips2;
    }

    public String getSubmit() {
        return submit;
    }
}
