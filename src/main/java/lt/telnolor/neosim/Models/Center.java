/*
 * Serializable holder for one center name string, set by the constructor and read or replaced
 * through its getter and setter.
 */
package lt.telnolor.neosim.Models;

import java.io.Serializable;

public class Center implements Serializable {
    private static final long serialVersionUID = -116450416616138469L;
    private String center_name;

    public Center(String center) {
        this.center_name = center;
    }

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }
}
