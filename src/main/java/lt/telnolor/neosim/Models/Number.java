package lt.telnolor.neosim.Models;

/**
 * One row of the NumberItems table: a number whose calls are ignored.
 */
public class Number {
    private int id;
    private String number;

    public Number(int id, String number) {
        this.id = id;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
