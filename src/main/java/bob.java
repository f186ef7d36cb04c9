/*
 * Declares the abstract base that movie objects extend. Each subclass reads its own data from a
 * DataInputStream, handles AWT system events and calls from another bob, takes string values and
 * reports its memory use. toString returns name, which may be null. The public fields are left for
 * the engine and subclasses to fill.
 */
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

// The base of a movie's objects, which ng creates by class id and wires together.
public abstract class bob
{

    public abstract void rd(DataInputStream stream)
        throws IOException;

    public abstract void i();

    public abstract void handleSysEv(Event event);

    public abstract void handleEvCaller(bob caller, int id);

    public abstract void get(String value);

    public abstract int getMemUsed();

    public abstract String getMemInfo();

    public String toString()
    {
        return name;
    }

    public int id;
    public int nr;
    public ng m;
    public WFPlayer a;
    public short type;
    public String name;
    public double tr[];
    public float opacity;
    public boolean ac;
    public boolean _s;
    public bob1 target;
    public bob1 virtualTarget;
    public short _a;
    public Cursor cursor;
    public bob _d[];
    public short wSP[];
    public short wDP[];
    public bob wDW[];
    public boolean dc;
    public Rectangle tsr;
    public static int g;
}
