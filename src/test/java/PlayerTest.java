/*
 * Exercises the player, the resource manager and ng's object pool with JUnit. The first test
 * serves archives and a file from a temporary folder through a stub applet environment and feeds
 * the movie through a pipe. It polls until the engine's resource manager holds the fetched file,
 * then checks archive contents and header values. The second builds a resm over in-memory archives
 * and checks lookup by plain name, by name without its '?' suffix, by res/ path, and by fetching
 * from rURL. The third checks that a recycled object comes back from getObject.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Needs a display: run under xvfb-run.
public class PlayerTest
{

    @Test
    public void playerReadsArchivesAndStartsEngineOnMovie() throws Exception
    {
        File dir = folder.newFolder();
        write(dir, "plain.zip", zip("a.txt", "one"));
        // mask XORs every byte, and the test expects the engine to still read b.txt from that
        // archive.
        write(dir, "masked.zip", mask(zip("b.txt", "two")));
        write(dir, "pic.gif", "gif".getBytes());
        // the movie comes through a pipe, so the engine waits for its end until the queued resource is fetched
        final PipedInputStream pipe = new PipedInputStream();
        DataOutputStream movie = new DataOutputStream(new PipedOutputStream(pipe));
        // Serves movie.dat from the pipe; any other path is reopened through a new URL, which uses
        // the default file handler.
        URLStreamHandler handler = new URLStreamHandler()
        {
            protected URLConnection openConnection(URL url) throws IOException
            {
                if(!url.getPath().endsWith("movie.dat"))
                    return new URL(url.toExternalForm()).openConnection();
                return new URLConnection(url)
                {
                    public void connect()
                    {
                    }

                    public InputStream getInputStream()
                    {
                        return pipe;
                    }
                };
            }
        };
        WFPlayer player = new WFPlayer();
        // URLs resolved against this base with the same protocol keep its handler, so WFPlayer's
        // movie URL reaches the pipe; the space after the comma checks the trim.
        player.setStub(new Stub(new URL("file", "", -1, new File(dir, "page.html").getPath(), handler), "plain.zip, masked.zip", "movie.dat"));
        player.setSize(120, 90);
        // Creates the engine and its loading thread, which will block reading the pipe until the
        // bytes below arrive.
        player.start();
        // The assertions below tie the float to v, the first boolean to tryout and the byte to
        // lType; the string names the resource awaited as pic.gif.
        movie.writeFloat(1.5F);
        movie.writeUTF("");
        movie.writeBoolean(true);
        movie.writeBoolean(false);
        movie.writeByte(21);
        movie.writeShort(1);
        movie.writeUTF("res/pic.gif");
        movie.flush();
        ng engine = (ng)player.engine;
        // Polls every 20 ms for up to 10 seconds; rm is checked for null because it may not exist
        // yet.
        for(long end = System.currentTimeMillis() + 10000L; engine.rm == null || engine.rm.resources.get("pic.gif") == null; Thread.sleep(20L))
            assertTrue(System.currentTimeMillis() < end);

        assertEquals("gif", text((res)engine.rm.resources.get("pic.gif")));
        assertEquals("one", text((res)engine.rm.resources.get("a.txt")));
        assertEquals("two", text((res)engine.rm.resources.get("b.txt")));
        assertEquals(1.5F, engine.v, 0F);
        assertTrue(engine.tryout);
        assertEquals(21, engine.lType);
        // Writes the remaining bytes and closes the pipe before destroy stops the engine.
        movie.writeLong(8L);
        movie.writeInt(0);
        movie.close();
        player.destroy();
    }

    @Test
    public void resourceManagerFindsArchivedAliasedAndFetchedResources() throws Exception
    {
        File dir = folder.newFolder();
        write(dir, "pic.gif", "gif".getBytes());
        Vector archives = new Vector();
        archives.addElement(zip("a.txt", "one"));
        archives.addElement(mask(zip("b.txt", "two")));
        // The entry keeps a '?' suffix, yet it is expected below under c.gif.
        archives.addElement(zip("c.gif?3fa2", "three"));
        ng engine = new ng();
        // Resources missing from the archives are fetched relative to rURL, so res/pic.gif reads
        // pic.gif from this folder.
        engine.rURL = dir.toURI().toURL();
        engine.a = new WFPlayer();
        engine.a.setStub(new Stub(dir.toURI().toURL(), null, null));
        resm manager = new resm(engine, archives);
        manager.queueResource("c.gif?3fa2");
        // No such file exists, so both lookups of none.gif below must give null.
        manager.queueResource("none.gif?77");
        assertEquals("one", text(manager.get("a.txt")));
        assertEquals("two", text(manager.get("b.txt")));
        assertEquals("three", text(manager.get("c.gif")));
        assertEquals("gif", text(manager.get("res/pic.gif")));
        assertNull(manager.get("res/none.gif"));
        assertNull(manager.get("none.gif"));
    }

    @Test
    public void objectPoolHandsBackRecycledObject()
    {
        ng engine = new ng();
        Rectangle rectangle = new Rectangle();
        engine.recycleObject(rectangle);
        assertSame(rectangle, engine.getObject(Rectangle.class));
    }

    private static String text(res resource)
    {
        // is() waits until the resource has finished loading, so getData returns the full bytes.
        resource.is();
        return new String(resource.getData());
    }

    private static byte[] zip(String name, String text) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes());
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] mask(byte data[])
    {
        // Changes the array in place and returns that same array.
        for(int i = 0; i < data.length; i++)
            data[i] ^= 170;

        return data;
    }

    private static void write(File dir, String name, byte data[]) throws Exception
    {
        FileOutputStream output = new FileOutputStream(new File(dir, name));
        output.write(data);
        output.close();
    }

    static class Stub
            implements AppletStub
    {

        Stub(URL base, String archives, String movie)
        {
            this.base = base;
            // A null argument leaves the parameter absent, so getParameter returns null for it.
            if(archives != null)
                parameters.put("archives", archives);
            if(movie != null)
                parameters.put("movie", movie);
        }

        public boolean isActive()
        {
            return true;
        }

        public URL getDocumentBase()
        {
            return base;
        }

        public URL getCodeBase()
        {
            return base;
        }

        public String getParameter(String name)
        {
            return (String)parameters.get(name);
        }

        public AppletContext getAppletContext()
        {
            return null;
        }

        public void appletResize(int width, int height)
        {
        }

        private URL base;
        private Hashtable parameters = new Hashtable();
    }

    /**
     * TemporaryFolder gives each test fresh folders and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
}
