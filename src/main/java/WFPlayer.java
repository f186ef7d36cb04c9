/*
 * Embeds the engine in a page. On the first start it creates an ng and a thread that downloads
 * each archive named in the comma-separated "archives" parameter. It then starts the engine with
 * those byte arrays, the applet size and the "movie" URL, resolved against the page. Download
 * progress fills the first 75 percent of a bar, painted until the engine supplies a scene through
 * setScene. The engine then reports dirty rectangles through updateScene, and they are pushed to
 * an animated MemoryImageSource. Later start and stop calls resume and pause the engine, and
 * events and send calls are forwarded to it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

// The applet a page embeds: reads the page's archives and hands them and the movie to the engine.
public class WFPlayer extends Applet
        implements Runnable
{

    public Component getCmp()
    {
        return this;
    }

    public void showDocument(URL url, String target)
    {
        getAppletContext().showDocument(url, target);
    }

    public void start()
    {
        // engine is null only before the first start, so a start after stop resumes the engine
        // instead of reloading.
        if(engine == null)
        {
            engine = new ng();
            (new Thread(this)).start();
        } else
        {
            engine.p(false);
        }
    }

    public void stop()
    {
        engine.p(true);
    }

    public void destroy()
    {
        engine.stop();
    }

    public void run()
    {
        Vector archives = new Vector();
        String names = getParameter("archives");
        if(names != null)
        {
            StringTokenizer tokens = new StringTokenizer(names, ",");
            int count = tokens.countTokens();
            for(int i = 0; i < count; i++)
                try
                {
                    // An archive that fails is printed and skipped, so the vector holds only the
                    // archives that loaded.
                    archives.addElement(read(new URL(getDocumentBase(), tokens.nextToken().trim()), i, count));
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }

        }
        try
        {
            Dimension size = getSize();
            // Runs only after every archive has been tried; passing this player lets the engine
            // call setP, setScene and updateScene back.
            engine.start(archives, size.width, size.height, new URL(getDocumentBase(), getParameter("movie")), this, true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    // Reads one archive, showing the progress of archive index of count up to 75.
    private byte[] read(URL url, int index, int count)
        throws IOException
    {
        URLConnection connection = url.openConnection();
        // getContentLength gives -1 when the length is unknown; then the bar moves only at the end
        // of each archive.
        int length = connection.getContentLength();
        InputStream input = connection.getInputStream();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte buffer[] = new byte[4096];
        for(int n; (n = input.read(buffer)) != -1;)
        {
            output.write(buffer, 0, n);
            if(length > 0)
                setP((int)((75L * index + (75L * output.size()) / length) / count));
        }

        input.close();
        // With count 2 the first archive ends at 37 and the second at 75.
        setP((75 * (index + 1)) / count);
        return output.toByteArray();
    }

    public boolean handleEvent(Event event)
    {
        // Returning true marks every event as handled, so AWT does not pass it on.
        engine.he(event);
        return true;
    }

    public void setP(int i)
    {
        progress = i;
        repaint();
    }

    public void setScene(int pixels[][], int width, int height)
    {
        // Only pixels[0] is used, as a row-major width * height buffer; setAnimated lets later
        // newPixels calls update the same image.
        source = new MemoryImageSource(width, height, pixels[0], 0, width);
        source.setAnimated(true);
        scene = createImage(source);
        repaint();
    }

    // Sends the scene's dirty rectangles to the image, then forgets them.
    public void updateScene(Vector rectangles)
    {
        // Holding the Vector's monitor blocks addElement, so no rectangle can be added between
        // sending and clearing.
        synchronized(rectangles)
        {
            for(int i = 0; i < rectangles.size(); i++)
            {
                Rectangle r = (Rectangle)rectangles.elementAt(i);
                source.newPixels(r.x, r.y, r.width, r.height);
            }

            rectangles.removeAllElements();
        }
        repaint();
    }

    public void update(Graphics g)
    {
        // Skips Component.update's background clear before painting.
        paint(g);
    }

    public void paint(Graphics g)
    {
        if(scene != null)
        {
            g.drawImage(scene, 0, 0, this);
            return;
        }
        Dimension size = getSize();
        // For a 120x90 applet the bar is 60 wide at x 30, y 40, and progress 75 fills 45 pixels of
        // it.
        int width = size.width / 2;
        int x = (size.width - width) / 2;
        int y = size.height / 2 - 5;
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.black);
        g.drawRect(x, y, width, 10);
        g.fillRect(x, y, (width * progress) / 100, 10);
    }

    public void send(String name, String value)
    {
        engine.send(name, value);
    }

    /**
     * Package-visible; PlayerTest casts it to ng to inspect the engine.
     */
    NGInterface engine;
    private int progress;
    private MemoryImageSource source;
    private Image scene;
}
