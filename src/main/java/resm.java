/*
 * Keeps named resources in a table. The constructor unpacks the preloaded archives into res
 * entries and loads each at once. Other names are queued on the stack d, and the run() thread pops
 * and fetches them until the engine stops. get() returns a known resource, follows aliases between
 * checksummed and plain names, or fetches on demand and starts a thread for the new resource.
 * Unfinished requested resources are tracked in pr.
 */
import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class resm extends Thread
{

    public void printMemUsg()
    {
        // Sizes are in KB cut to two decimals, and the total sums these rounded values.
        double total = 0.0D;
        for(Enumeration enumeration = resources.keys(); enumeration.hasMoreElements();)
        {
            String name = (String)enumeration.nextElement();
            res resource = (res)resources.get(name);
            double size = WFTools.cutDecimals(resource.getData().length / 1024D, 2);
            total += size;
            System.out.println(size + decodeText("") + WFTools.removeCheckSum(name) + "" + name + "");
        }

        System.out.println(WFTools.cutDecimals(total, 2) + decodeText(""));
    }

    protected void queueResource(String s)
    {
        // Links the plain name to the checksummed one so that get() can find it under either.
        d.addElement(s);
        String plain = WFTools.removeCheckSum(s);
        if(!plain.equals(s))
            aliases.put(plain, s);
    }

    public resm(ng engine, Vector vector)
    {
        resources = new Hashtable();
        d = new Stack();
        pr = new Vector();
        failed = new Vector();
        aliases = new Hashtable();
        this.engine = engine;
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            byte data[] = (byte[])enumeration.nextElement();
            // archives that do not start with the zip signature are XOR-masked
            if(data[0] != 80)
            {
                for(int i = 0; i < data.length; i++)
                    data[i] ^= 170;

            }
            try
            {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
                ZipEntry entry;
                while((entry = zip.getNextEntry()) != null) 
                {
                    // Each res reads from the shared zip stream, so load() must finish the entry
                    // before getNextEntry moves on.
                    res resource = new res(engine, zip, this);
                    resources.put(entry.getName(), resource);
                    resource.load();
                }
                zip.close();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    public res get(String s)
    {
        res resource = (res)resources.get(s);
        if(resource == null)
        {
            // The alias is followed only when the name itself is not still queued.
            if(!d.contains(s) && aliases.containsKey(s))
                return get((String)aliases.get(s));
            resource = fetchResource(s);
            if(resource == null)
            {
                // When a checksummed name cannot be fetched, the plain name is tried. The check
                // against the alias stops get() bouncing between a name and its alias.
                String plain = WFTools.removeCheckSum(s);
                if(!plain.equals(s) && !s.equals(aliases.get(plain)))
                    return get(plain);
                else
                    return null;
            }
            (new Thread(resource)).start();
        }
        // pr gets each unfinished resource once, however often it is requested.
        if(!resource.finished && !pr.contains(resource))
            pr.addElement(resource);
        return resource;
    }

    /**
     * Synchronized, so the loader thread and get() callers fetch one at a time. Names with the
     * first marker lose their first four characters and resolve against a parameter base or rURL
     * with caching off. Names holding the second marker resolve against the code base, and all
     * others against rURL. Each failing name is logged only once, and null is returned.
     */
    private synchronized res fetchResource(String s)
    {
        try
        {
            URLConnection connection = null;
            if(s.startsWith(decodeText("")))
            {
                s = s.substring(4);
                URL url = engine.rURL;
                String base = engine.a.getParameter(decodeText(""));
                if(base != null)
                    url = new URL(base);
                connection = (new URL(url, s)).openConnection();
                connection.setUseCaches(false);
            } else
            if(s.indexOf(decodeText("")) != -1)
                connection = (new URL(((Applet)engine.a.getCmp()).getCodeBase(), decodeText("") + s)).openConnection();
            else
                connection = (new URL(engine.rURL, s)).openConnection();
            res resource = new res(engine, new BufferedInputStream(connection.getInputStream()), this);
            resources.put(s, resource);
            return resource;
        }
        catch(Exception exception)
        {
            if(!failed.contains(s))
            {
                failed.addElement(s);
                System.out.println(s + decodeText(""));
            }
        }
        return null;
    }

    /**
     * LIFO order: the last name queued is fetched first. Names already in the table are skipped,
     * and each pass waits 70 ms.
     */
    public void run()
    {
        while(!engine.stop)
        {
            if(d.size() > 0)
            {
                String s = d.pop().toString();
                if(resources.get(s) != null)
                    continue;
                res resource = fetchResource(s);
                if(resource != null)
                    resource.load();
            }
            engine.sleep(70L);
        }
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeText(String s)
    {
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int j;
            switch(i % 5)
            {
            case 0:
                j = 42;
                break;

            case 1:
                j = 95;
                break;

            case 2:
                j = 126;
                break;

            case 3:
                j = 30;
                break;

            default:
                j = 108;
                break;
            }
            chars[i] = (char)(chars[i] ^ j);
        }

        return new String(chars);
    }

    public Hashtable resources;
    private ng engine;
    public Stack d;
    public Vector pr;
    private Vector failed;
    private Hashtable aliases;
}
