/*
 * Calls the applet makes on the engine: start with archives, size and movie URL, then forwarded
 * events, pausing, messages and stop.
 */
import java.awt.Event;
import java.net.URL;
import java.util.Vector;

// What the player calls on the engine.
public interface NGInterface
{

    public abstract void start(Vector data, int width, int height, URL url, WFPlayer player, boolean threaded);

    public abstract void he(Event event);

    public abstract void p(boolean paused);

    public abstract void stop();

    public abstract void send(String name, String value);
}
