package lt.telnolor.neosim.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The settings synced from the server. Serializable, so keep serialVersionUID fixed or previously
 * serialized instances will no longer deserialize.
 */
public class Settings implements Serializable {
    private static final long serialVersionUID = 4630215539911705418L;
    private String pin;
    private ArrayList<Center> centers;

    public Settings(String pin, ArrayList<Center> centers) {
        this.pin = pin;
        this.centers = centers;
    }

    public String getPin() {
        return pin;
    }

    public ArrayList<Center> getCenters() {
        return centers;
    }
}
