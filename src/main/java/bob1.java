import java.awt.Event;
import java.awt.Rectangle;
import java.util.Vector;

// A scene: the object that ng renders into the player; fp[0] holds its pixels.
public abstract class bob1 extends bob
{

    public void addDirt(Rectangle rectangle)
    {
        dirtyRects.addElement(rectangle);
    }

    public abstract void putLay(bob layer, int i);

    public abstract void dm(Event event);

    public abstract void render();

    public abstract void cp();

    public abstract void d();

    public abstract void f();

    public Rectangle gr;
    public int bc;
    public int fp[][];
    public Vector dirtyRects = new Vector();
    public bob cd;
    public boolean _m;
}
