/*
 * Holds one path string, set once at construction.
 */
package lt.telnolor.neosim.events;

public class UpdateReadyEvent {

    private String path;

    public UpdateReadyEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
