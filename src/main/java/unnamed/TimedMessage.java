/*
 * Plain holder of a time value, a name and a text, all set once in the constructor.
 */
package unnamed;

public final class TimedMessage {

    long time;
    String name;
    String text;

    public TimedMessage(long time, String name, String text) {
        this.time = time;
        this.name = name;
        this.text = text;
    }
}
